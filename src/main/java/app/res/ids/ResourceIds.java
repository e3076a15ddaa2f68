/*
 * Holds lookup tables of attribute id values: 71 int arrays, STYLEABLE_01 to STYLEABLE_71, and int
 * constants STYLEABLE_nn_INDEX_k, each giving a position inside the array with the same nn. A
 * reader uses an array together with one of its own index constants, so
 * STYLEABLE_69[STYLEABLE_69_INDEX_72] yields 2130970055. The class declares no methods and no
 * instance fields; every value is static and set once when the class initializes. Every array
 * lists its values in strictly ascending order, and every index constant is below the length of
 * its own array.
 */
package app.res.ids;

/**
 * Styleable attribute id arrays and attribute positions within them.
 * Each STYLEABLE_nn_INDEX_k holds the position k of an attribute in STYLEABLE_nn.
 */
public abstract class ResourceIds {
  /**
   * Each index constant is a compile-time constant, so the Java compiler copies its value into
   * every class that reads it; after a number here changes, those classes must be recompiled or
   * they keep the old position. STYLEABLE_04 has 28 entries, positions 0 to 27, and position 10
   * holds 2130968687.
   */
  public static final int STYLEABLE_04_INDEX_10 = 10;
  /**
   * A position only means something against its own array, because one id can sit at different
   * places in different arrays: 16843039 is entry 4 of STYLEABLE_10 but entry 0 of STYLEABLE_08
   * and entry 3 of STYLEABLE_51, so reading STYLEABLE_08 with this constant returns 2130968705
   * instead.
   */
  public static final int STYLEABLE_10_INDEX_4 = 4;
  /**
   * STYLEABLE_19 has two entries, so 1 is its last valid position and selects 2130968704; the
   * other entry, 2130968703, is also the only entry of STYLEABLE_21.
   */
  public static final int STYLEABLE_19_INDEX_1 = 1;
  /**
   * Selects 2130969938 from the six entries of STYLEABLE_32; STYLEABLE_32_INDEX_5 selects
   * 2130969949, and that same pair makes up all of STYLEABLE_41 and ends STYLEABLE_60.
   */
  public static final int STYLEABLE_32_INDEX_4 = 4;
  /**
   * STYLEABLE_51 has 38 entries in source rows of 8, 8, 8, 8 and 6, so row four starts at 24 and
   * position 28 holds 2130969453.
   */
  public static final int STYLEABLE_51_INDEX_28 = 28;
  /**
   * STYLEABLE_66 has three entries, 16842754, 16842994 and 16843087, and its constants cover
   * positions 0, 1 and 2.
   */
  public static final int STYLEABLE_66_INDEX_0 = 0;
  /**
   * STYLEABLE_69 is written in rows of 9, then 8 per row, so row three starts at position 17 with
   * 2130968737 and position 18 holds 2130969039.
   */
  public static final int STYLEABLE_69_INDEX_18 = 18;
  /**
   * STYLEABLE_69 has 75 entries, positions 0 to 74; this selects 2130970055, and the constants for
   * 73 and 74 select the last two entries, 2130970056 and 2130970057.
   */
  public static final int STYLEABLE_69_INDEX_72 = 72;
  public static final int STYLEABLE_04_INDEX_11 = 11;
  public static final int STYLEABLE_10_INDEX_5 = 5;
  public static final int STYLEABLE_32_INDEX_5 = 5;
  /**
   * STYLEABLE_42 has two entries; position 0 holds 2130969060 and position 1 holds 2130970039.
   */
  public static final int STYLEABLE_42_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_29 = 29;
  public static final int STYLEABLE_66_INDEX_1 = 1;
  public static final int STYLEABLE_69_INDEX_19 = 19;
  public static final int STYLEABLE_69_INDEX_73 = 73;
  public static final int STYLEABLE_04_INDEX_12 = 12;
  public static final int STYLEABLE_10_INDEX_6 = 6;
  public static final int STYLEABLE_42_INDEX_1 = 1;
  /**
   * Position 32 of STYLEABLE_51 is the first entry of its last source row, 2130970026; the five
   * positions after it run to 37, the array's last.
   */
  public static final int STYLEABLE_51_INDEX_32 = 32;
  public static final int STYLEABLE_66_INDEX_2 = 2;
  public static final int STYLEABLE_69_INDEX_20 = 20;
  /**
   * Position 74 is the last valid position of STYLEABLE_69; reading position 75 would throw
   * ArrayIndexOutOfBoundsException.
   */
  public static final int STYLEABLE_69_INDEX_74 = 74;
  public static final int STYLEABLE_04_INDEX_13 = 13;
  public static final int STYLEABLE_10_INDEX_7 = 7;
  /**
   * STYLEABLE_21 has a single entry, so 0 is its only valid position.
   */
  public static final int STYLEABLE_21_INDEX_0 = 0;
  /**
   * STYLEABLE_33 has eight entries and its constants here cover positions 0, 2, 4 and 7. Its first
   * two values equal the first two of STYLEABLE_32, so those positions agree across the two
   * arrays, but position 2 does not: 2130968844 here against 2130968764 there.
   */
  public static final int STYLEABLE_33_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_33 = 33;
  public static final int STYLEABLE_69_INDEX_21 = 21;
  public static final int STYLEABLE_04_INDEX_14 = 14;
  public static final int STYLEABLE_10_INDEX_8 = 8;
  public static final int STYLEABLE_33_INDEX_2 = 2;
  public static final int STYLEABLE_51_INDEX_34 = 34;
  /**
   * STYLEABLE_67 has 27 entries with a constant for every position from 0 to 26; position 0 holds
   * 2130970071.
   */
  public static final int STYLEABLE_67_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_22 = 22;
  /**
   * STYLEABLE_70 has three entries starting with 16842804, which is also position 0 of
   * STYLEABLE_10, STYLEABLE_45, STYLEABLE_56, STYLEABLE_57 and STYLEABLE_71, so index 0 happens to
   * pick the same value in all of them.
   */
  public static final int STYLEABLE_70_INDEX_0 = 0;
  public static final int STYLEABLE_04_INDEX_15 = 15;
  public static final int STYLEABLE_10_INDEX_9 = 9;
  public static final int STYLEABLE_33_INDEX_4 = 4;
  /**
   * STYLEABLE_44 has five entries, and constants exist for all of positions 0 to 4.
   */
  public static final int STYLEABLE_44_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_35 = 35;
  public static final int STYLEABLE_67_INDEX_1 = 1;
  public static final int STYLEABLE_69_INDEX_23 = 23;
  public static final int STYLEABLE_70_INDEX_1 = 1;
  public static final int STYLEABLE_04_INDEX_16 = 16;
  public static final int STYLEABLE_10_INDEX_10 = 10;
  public static final int STYLEABLE_33_INDEX_7 = 7;
  public static final int STYLEABLE_44_INDEX_1 = 1;
  public static final int STYLEABLE_51_INDEX_36 = 36;
  public static final int STYLEABLE_67_INDEX_2 = 2;
  public static final int STYLEABLE_69_INDEX_24 = 24;
  public static final int STYLEABLE_70_INDEX_2 = 2;
  public static final int STYLEABLE_04_INDEX_17 = 17;
  public static final int STYLEABLE_10_INDEX_11 = 11;
  /**
   * STYLEABLE_24 has three entries, 16843017, 16843264 and 2130969282, covered by positions 0 to
   * 2.
   */
  public static final int STYLEABLE_24_INDEX_0 = 0;
  public static final int STYLEABLE_44_INDEX_2 = 2;
  public static final int STYLEABLE_51_INDEX_37 = 37;
  public static final int STYLEABLE_67_INDEX_3 = 3;
  public static final int STYLEABLE_69_INDEX_25 = 25;
  public static final int STYLEABLE_04_INDEX_18 = 18;
  public static final int STYLEABLE_10_INDEX_12 = 12;
  public static final int STYLEABLE_24_INDEX_1 = 1;
  public static final int STYLEABLE_34_INDEX_1 = 1;
  public static final int STYLEABLE_44_INDEX_3 = 3;
  public static final int STYLEABLE_67_INDEX_4 = 4;
  public static final int STYLEABLE_69_INDEX_26 = 26;
  public static final int STYLEABLE_04_INDEX_19 = 19;
  public static final int STYLEABLE_10_INDEX_13 = 13;
  public static final int STYLEABLE_24_INDEX_2 = 2;
  public static final int STYLEABLE_34_INDEX_2 = 2;
  public static final int STYLEABLE_44_INDEX_4 = 4;
  /**
   * STYLEABLE_52 has one entry, 2130969611, which is also position 1 of STYLEABLE_14.
   */
  public static final int STYLEABLE_52_INDEX_0 = 0;
  public static final int STYLEABLE_67_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_27 = 27;
  public static final int STYLEABLE_04_INDEX_20 = 20;
  public static final int STYLEABLE_10_INDEX_14 = 14;
  public static final int STYLEABLE_34_INDEX_3 = 3;
  public static final int STYLEABLE_67_INDEX_6 = 6;
  public static final int STYLEABLE_69_INDEX_28 = 28;
  public static final int STYLEABLE_04_INDEX_21 = 21;
  public static final int STYLEABLE_10_INDEX_15 = 15;
  public static final int STYLEABLE_34_INDEX_4 = 4;
  /**
   * STYLEABLE_45 shares 16844159 and 2130969551 with STYLEABLE_44, but at positions 1 and 2 here
   * and 2 and 4 there, so STYLEABLE_45_INDEX_1 and STYLEABLE_44_INDEX_2 pick the same value though
   * one is 1 and the other 2.
   */
  public static final int STYLEABLE_45_INDEX_0 = 0;
  public static final int STYLEABLE_67_INDEX_7 = 7;
  public static final int STYLEABLE_69_INDEX_29 = 29;
  public static final int STYLEABLE_04_INDEX_22 = 22;
  public static final int STYLEABLE_10_INDEX_16 = 16;
  public static final int STYLEABLE_34_INDEX_5 = 5;
  public static final int STYLEABLE_45_INDEX_1 = 1;
  /**
   * STYLEABLE_54 has one entry, 2130969415, so only position 0 is valid.
   */
  public static final int STYLEABLE_54_INDEX_0 = 0;
  public static final int STYLEABLE_67_INDEX_8 = 8;
  public static final int STYLEABLE_69_INDEX_30 = 30;
  public static final int STYLEABLE_04_INDEX_23 = 23;
  public static final int STYLEABLE_10_INDEX_17 = 17;
  public static final int STYLEABLE_34_INDEX_7 = 7;
  public static final int STYLEABLE_45_INDEX_2 = 2;
  public static final int STYLEABLE_67_INDEX_9 = 9;
  public static final int STYLEABLE_69_INDEX_31 = 31;
  public static final int STYLEABLE_04_INDEX_24 = 24;
  public static final int STYLEABLE_10_INDEX_18 = 18;
  public static final int STYLEABLE_34_INDEX_8 = 8;
  /**
   * STYLEABLE_55 has one entry, 2130968711.
   */
  public static final int STYLEABLE_55_INDEX_0 = 0;
  public static final int STYLEABLE_67_INDEX_10 = 10;
  public static final int STYLEABLE_69_INDEX_32 = 32;
  public static final int STYLEABLE_04_INDEX_25 = 25;
  public static final int STYLEABLE_10_INDEX_19 = 19;
  public static final int STYLEABLE_34_INDEX_9 = 9;
  public static final int STYLEABLE_67_INDEX_11 = 11;
  public static final int STYLEABLE_69_INDEX_33 = 33;
  public static final int STYLEABLE_04_INDEX_26 = 26;
  public static final int STYLEABLE_10_INDEX_20 = 20;
  /**
   * STYLEABLE_30 has seven entries, with constants for positions 0 to 6; position 0 holds
   * 16843296.
   */
  public static final int STYLEABLE_30_INDEX_0 = 0;
  public static final int STYLEABLE_34_INDEX_10 = 10;
  /**
   * STYLEABLE_47 has five entries, covered by positions 0 to 4.
   */
  public static final int STYLEABLE_47_INDEX_0 = 0;
  public static final int STYLEABLE_67_INDEX_12 = 12;
  public static final int STYLEABLE_69_INDEX_34 = 34;
  public static final int STYLEABLE_04_INDEX_27 = 27;
  public static final int STYLEABLE_10_INDEX_21 = 21;
  public static final int STYLEABLE_30_INDEX_1 = 1;
  public static final int STYLEABLE_47_INDEX_1 = 1;
  public static final int STYLEABLE_67_INDEX_13 = 13;
  public static final int STYLEABLE_69_INDEX_35 = 35;
  public static final int STYLEABLE_10_INDEX_22 = 22;
  public static final int STYLEABLE_30_INDEX_2 = 2;
  /**
   * The first four entries of STYLEABLE_35 equal positions 2 to 5 of STYLEABLE_31, an offset of
   * two, so position 0 here holds 16843191 while STYLEABLE_31_INDEX_2 is needed for the same value
   * there.
   */
  public static final int STYLEABLE_35_INDEX_0 = 0;
  public static final int STYLEABLE_47_INDEX_2 = 2;
  /**
   * STYLEABLE_58 has ten entries with constants for 0 to 9; its values skip 2130969033 between
   * positions 4 and 5, so an entry cannot be worked out as the first value plus the position.
   */
  public static final int STYLEABLE_58_INDEX_0 = 0;
  public static final int STYLEABLE_67_INDEX_14 = 14;
  public static final int STYLEABLE_69_INDEX_36 = 36;
  public static final int STYLEABLE_10_INDEX_23 = 23;
  public static final int STYLEABLE_30_INDEX_3 = 3;
  public static final int STYLEABLE_35_INDEX_1 = 1;
  public static final int STYLEABLE_47_INDEX_3 = 3;
  public static final int STYLEABLE_58_INDEX_1 = 1;
  public static final int STYLEABLE_67_INDEX_15 = 15;
  public static final int STYLEABLE_69_INDEX_37 = 37;
  public static final int STYLEABLE_10_INDEX_24 = 24;
  public static final int STYLEABLE_30_INDEX_4 = 4;
  public static final int STYLEABLE_35_INDEX_2 = 2;
  public static final int STYLEABLE_47_INDEX_4 = 4;
  public static final int STYLEABLE_58_INDEX_2 = 2;
  public static final int STYLEABLE_67_INDEX_16 = 16;
  public static final int STYLEABLE_69_INDEX_38 = 38;
  public static final int STYLEABLE_10_INDEX_25 = 25;
  public static final int STYLEABLE_30_INDEX_5 = 5;
  public static final int STYLEABLE_35_INDEX_3 = 3;
  public static final int STYLEABLE_58_INDEX_3 = 3;
  public static final int STYLEABLE_67_INDEX_17 = 17;
  public static final int STYLEABLE_69_INDEX_39 = 39;
  /**
   * STYLEABLE_08 has 25 entries; its first five match STYLEABLE_60, so both INDEX_4 constants pick
   * 2130968705, but at position 5 they part: 2130968706 here, 2130969027 there.
   */
  public static final int STYLEABLE_08_INDEX_0 = 0;
  public static final int STYLEABLE_10_INDEX_26 = 26;
  public static final int STYLEABLE_30_INDEX_6 = 6;
  public static final int STYLEABLE_35_INDEX_4 = 4;
  public static final int STYLEABLE_58_INDEX_4 = 4;
  public static final int STYLEABLE_67_INDEX_18 = 18;
  public static final int STYLEABLE_69_INDEX_40 = 40;
  public static final int STYLEABLE_08_INDEX_1 = 1;
  public static final int STYLEABLE_10_INDEX_27 = 27;
  public static final int STYLEABLE_35_INDEX_5 = 5;
  public static final int STYLEABLE_58_INDEX_5 = 5;
  public static final int STYLEABLE_67_INDEX_19 = 19;
  public static final int STYLEABLE_69_INDEX_41 = 41;
  public static final int STYLEABLE_08_INDEX_2 = 2;
  public static final int STYLEABLE_10_INDEX_28 = 28;
  /**
   * STYLEABLE_31 has 24 entries in rows of 9, 8 and 7, so valid positions run 0 to 23.
   */
  public static final int STYLEABLE_31_INDEX_0 = 0;
  public static final int STYLEABLE_35_INDEX_6 = 6;
  public static final int STYLEABLE_58_INDEX_6 = 6;
  public static final int STYLEABLE_67_INDEX_20 = 20;
  public static final int STYLEABLE_69_INDEX_42 = 42;
  public static final int STYLEABLE_08_INDEX_3 = 3;
  public static final int STYLEABLE_10_INDEX_29 = 29;
  public static final int STYLEABLE_31_INDEX_1 = 1;
  public static final int STYLEABLE_35_INDEX_7 = 7;
  public static final int STYLEABLE_51_INDEX_1 = 1;
  public static final int STYLEABLE_58_INDEX_7 = 7;
  public static final int STYLEABLE_67_INDEX_21 = 21;
  public static final int STYLEABLE_69_INDEX_43 = 43;
  public static final int STYLEABLE_08_INDEX_4 = 4;
  public static final int STYLEABLE_10_INDEX_30 = 30;
  public static final int STYLEABLE_31_INDEX_2 = 2;
  public static final int STYLEABLE_35_INDEX_8 = 8;
  public static final int STYLEABLE_51_INDEX_2 = 2;
  public static final int STYLEABLE_58_INDEX_8 = 8;
  public static final int STYLEABLE_67_INDEX_22 = 22;
  public static final int STYLEABLE_69_INDEX_44 = 44;
  /**
   * STYLEABLE_01 has nine entries covered by positions 0 to 8; position 0 holds 16842964, which is
   * also position 0 of STYLEABLE_31 and position 1 of STYLEABLE_51.
   */
  public static final int STYLEABLE_01_INDEX_0 = 0;
  public static final int STYLEABLE_08_INDEX_5 = 5;
  public static final int STYLEABLE_10_INDEX_31 = 31;
  public static final int STYLEABLE_31_INDEX_3 = 3;
  public static final int STYLEABLE_35_INDEX_9 = 9;
  public static final int STYLEABLE_51_INDEX_3 = 3;
  public static final int STYLEABLE_58_INDEX_9 = 9;
  public static final int STYLEABLE_67_INDEX_23 = 23;
  public static final int STYLEABLE_69_INDEX_45 = 45;
  public static final int STYLEABLE_01_INDEX_1 = 1;
  public static final int STYLEABLE_08_INDEX_6 = 6;
  public static final int STYLEABLE_10_INDEX_32 = 32;
  public static final int STYLEABLE_31_INDEX_4 = 4;
  public static final int STYLEABLE_51_INDEX_4 = 4;
  public static final int STYLEABLE_67_INDEX_24 = 24;
  public static final int STYLEABLE_69_INDEX_46 = 46;
  public static final int STYLEABLE_01_INDEX_2 = 2;
  public static final int STYLEABLE_08_INDEX_7 = 7;
  public static final int STYLEABLE_10_INDEX_33 = 33;
  public static final int STYLEABLE_31_INDEX_5 = 5;
  public static final int STYLEABLE_51_INDEX_5 = 5;
  public static final int STYLEABLE_67_INDEX_25 = 25;
  public static final int STYLEABLE_69_INDEX_47 = 47;
  public static final int STYLEABLE_01_INDEX_3 = 3;
  public static final int STYLEABLE_08_INDEX_8 = 8;
  public static final int STYLEABLE_10_INDEX_34 = 34;
  public static final int STYLEABLE_31_INDEX_6 = 6;
  /**
   * STYLEABLE_37 has eleven entries; its positions 5 and 10 hold 2130968767 and 2130970291, the
   * two entries of STYLEABLE_40, where they sit at 0 and 1.
   */
  public static final int STYLEABLE_37_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_6 = 6;
  /**
   * STYLEABLE_60 has eight entries, and its constants here cover positions 2 to 6.
   */
  public static final int STYLEABLE_60_INDEX_2 = 2;
  public static final int STYLEABLE_67_INDEX_26 = 26;
  public static final int STYLEABLE_69_INDEX_48 = 48;
  public static final int STYLEABLE_01_INDEX_4 = 4;
  public static final int STYLEABLE_08_INDEX_9 = 9;
  public static final int STYLEABLE_10_INDEX_35 = 35;
  public static final int STYLEABLE_31_INDEX_7 = 7;
  public static final int STYLEABLE_37_INDEX_1 = 1;
  public static final int STYLEABLE_51_INDEX_7 = 7;
  public static final int STYLEABLE_60_INDEX_3 = 3;
  public static final int STYLEABLE_69_INDEX_49 = 49;
  public static final int STYLEABLE_01_INDEX_5 = 5;
  public static final int STYLEABLE_08_INDEX_10 = 10;
  public static final int STYLEABLE_10_INDEX_36 = 36;
  public static final int STYLEABLE_31_INDEX_8 = 8;
  public static final int STYLEABLE_37_INDEX_2 = 2;
  public static final int STYLEABLE_51_INDEX_8 = 8;
  public static final int STYLEABLE_60_INDEX_4 = 4;
  /**
   * STYLEABLE_68 has one entry, 2130970170.
   */
  public static final int STYLEABLE_68_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_50 = 50;
  public static final int STYLEABLE_01_INDEX_6 = 6;
  public static final int STYLEABLE_08_INDEX_11 = 11;
  public static final int STYLEABLE_10_INDEX_37 = 37;
  public static final int STYLEABLE_31_INDEX_9 = 9;
  public static final int STYLEABLE_37_INDEX_3 = 3;
  public static final int STYLEABLE_51_INDEX_9 = 9;
  public static final int STYLEABLE_60_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_51 = 51;
  public static final int STYLEABLE_01_INDEX_7 = 7;
  public static final int STYLEABLE_08_INDEX_12 = 12;
  public static final int STYLEABLE_10_INDEX_39 = 39;
  public static final int STYLEABLE_31_INDEX_10 = 10;
  public static final int STYLEABLE_37_INDEX_4 = 4;
  public static final int STYLEABLE_51_INDEX_10 = 10;
  public static final int STYLEABLE_60_INDEX_6 = 6;
  /**
   * Position 0 of STYLEABLE_69 holds 16842766, the same first value as STYLEABLE_20, STYLEABLE_32,
   * STYLEABLE_33 and STYLEABLE_61.
   */
  public static final int STYLEABLE_69_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_52 = 52;
  public static final int STYLEABLE_01_INDEX_8 = 8;
  public static final int STYLEABLE_08_INDEX_13 = 13;
  public static final int STYLEABLE_10_INDEX_40 = 40;
  public static final int STYLEABLE_31_INDEX_11 = 11;
  public static final int STYLEABLE_37_INDEX_6 = 6;
  public static final int STYLEABLE_51_INDEX_11 = 11;
  public static final int STYLEABLE_69_INDEX_1 = 1;
  public static final int STYLEABLE_69_INDEX_53 = 53;
  public static final int STYLEABLE_08_INDEX_14 = 14;
  public static final int STYLEABLE_10_INDEX_41 = 41;
  public static final int STYLEABLE_31_INDEX_12 = 12;
  public static final int STYLEABLE_37_INDEX_7 = 7;
  public static final int STYLEABLE_51_INDEX_12 = 12;
  public static final int STYLEABLE_69_INDEX_2 = 2;
  public static final int STYLEABLE_69_INDEX_54 = 54;
  public static final int STYLEABLE_08_INDEX_15 = 15;
  public static final int STYLEABLE_31_INDEX_13 = 13;
  public static final int STYLEABLE_37_INDEX_8 = 8;
  public static final int STYLEABLE_51_INDEX_13 = 13;
  public static final int STYLEABLE_69_INDEX_3 = 3;
  public static final int STYLEABLE_69_INDEX_55 = 55;
  /**
   * STYLEABLE_03 has three entries, 2130969539 to 2130969541, covered by positions 0 to 2.
   */
  public static final int STYLEABLE_03_INDEX_0 = 0;
  public static final int STYLEABLE_08_INDEX_16 = 16;
  public static final int STYLEABLE_31_INDEX_14 = 14;
  public static final int STYLEABLE_37_INDEX_9 = 9;
  public static final int STYLEABLE_51_INDEX_14 = 14;
  /**
   * STYLEABLE_63 has ten entries with constants for 0 to 9; position 0 holds 16843039.
   */
  public static final int STYLEABLE_63_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_4 = 4;
  public static final int STYLEABLE_69_INDEX_56 = 56;
  public static final int STYLEABLE_03_INDEX_1 = 1;
  public static final int STYLEABLE_08_INDEX_17 = 17;
  public static final int STYLEABLE_31_INDEX_15 = 15;
  public static final int STYLEABLE_37_INDEX_10 = 10;
  public static final int STYLEABLE_51_INDEX_15 = 15;
  public static final int STYLEABLE_63_INDEX_1 = 1;
  public static final int STYLEABLE_69_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_57 = 57;
  public static final int STYLEABLE_03_INDEX_2 = 2;
  public static final int STYLEABLE_08_INDEX_18 = 18;
  /**
   * STYLEABLE_13 has two entries, 2130968886 and 2130968889.
   */
  public static final int STYLEABLE_13_INDEX_0 = 0;
  public static final int STYLEABLE_31_INDEX_16 = 16;
  public static final int STYLEABLE_51_INDEX_16 = 16;
  public static final int STYLEABLE_63_INDEX_2 = 2;
  public static final int STYLEABLE_69_INDEX_6 = 6;
  public static final int STYLEABLE_69_INDEX_58 = 58;
  public static final int STYLEABLE_08_INDEX_19 = 19;
  public static final int STYLEABLE_13_INDEX_1 = 1;
  public static final int STYLEABLE_31_INDEX_17 = 17;
  public static final int STYLEABLE_51_INDEX_17 = 17;
  public static final int STYLEABLE_63_INDEX_3 = 3;
  public static final int STYLEABLE_69_INDEX_7 = 7;
  public static final int STYLEABLE_69_INDEX_59 = 59;
  /**
   * Position 0 of STYLEABLE_04 holds 2130968655, its smallest value since the array is ascending.
   */
  public static final int STYLEABLE_04_INDEX_0 = 0;
  public static final int STYLEABLE_08_INDEX_20 = 20;
  public static final int STYLEABLE_31_INDEX_18 = 18;
  /**
   * STYLEABLE_39 has five entries; constants here cover positions 0 to 3.
   */
  public static final int STYLEABLE_39_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_18 = 18;
  public static final int STYLEABLE_63_INDEX_4 = 4;
  public static final int STYLEABLE_69_INDEX_8 = 8;
  public static final int STYLEABLE_69_INDEX_60 = 60;
  public static final int STYLEABLE_04_INDEX_1 = 1;
  public static final int STYLEABLE_08_INDEX_21 = 21;
  /**
   * STYLEABLE_14 has three entries covered by positions 0 to 2.
   */
  public static final int STYLEABLE_14_INDEX_0 = 0;
  public static final int STYLEABLE_31_INDEX_19 = 19;
  public static final int STYLEABLE_39_INDEX_1 = 1;
  public static final int STYLEABLE_51_INDEX_19 = 19;
  public static final int STYLEABLE_63_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_9 = 9;
  public static final int STYLEABLE_69_INDEX_61 = 61;
  public static final int STYLEABLE_04_INDEX_2 = 2;
  public static final int STYLEABLE_08_INDEX_22 = 22;
  public static final int STYLEABLE_14_INDEX_1 = 1;
  public static final int STYLEABLE_31_INDEX_21 = 21;
  public static final int STYLEABLE_39_INDEX_2 = 2;
  public static final int STYLEABLE_51_INDEX_20 = 20;
  public static final int STYLEABLE_63_INDEX_6 = 6;
  public static final int STYLEABLE_69_INDEX_10 = 10;
  public static final int STYLEABLE_69_INDEX_62 = 62;
  public static final int STYLEABLE_04_INDEX_3 = 3;
  public static final int STYLEABLE_08_INDEX_24 = 24;
  public static final int STYLEABLE_14_INDEX_2 = 2;
  public static final int STYLEABLE_31_INDEX_22 = 22;
  public static final int STYLEABLE_39_INDEX_3 = 3;
  public static final int STYLEABLE_51_INDEX_21 = 21;
  public static final int STYLEABLE_63_INDEX_7 = 7;
  public static final int STYLEABLE_69_INDEX_11 = 11;
  public static final int STYLEABLE_69_INDEX_65 = 65;
  public static final int STYLEABLE_04_INDEX_4 = 4;
  public static final int STYLEABLE_31_INDEX_23 = 23;
  public static final int STYLEABLE_51_INDEX_22 = 22;
  public static final int STYLEABLE_63_INDEX_8 = 8;
  public static final int STYLEABLE_69_INDEX_12 = 12;
  public static final int STYLEABLE_69_INDEX_66 = 66;
  public static final int STYLEABLE_04_INDEX_5 = 5;
  /**
   * STYLEABLE_09 has eleven entries, 2130968780 through 2130968790, and this is its only index
   * constant in the class.
   */
  public static final int STYLEABLE_09_INDEX_0 = 0;
  /**
   * STYLEABLE_40 has two entries, 2130968767 and 2130970291.
   */
  public static final int STYLEABLE_40_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_23 = 23;
  public static final int STYLEABLE_63_INDEX_9 = 9;
  public static final int STYLEABLE_69_INDEX_13 = 13;
  public static final int STYLEABLE_69_INDEX_67 = 67;
  public static final int STYLEABLE_04_INDEX_6 = 6;
  /**
   * Position 0 of STYLEABLE_32 holds 16842766.
   */
  public static final int STYLEABLE_32_INDEX_0 = 0;
  public static final int STYLEABLE_40_INDEX_1 = 1;
  public static final int STYLEABLE_51_INDEX_24 = 24;
  public static final int STYLEABLE_69_INDEX_14 = 14;
  public static final int STYLEABLE_69_INDEX_68 = 68;
  public static final int STYLEABLE_04_INDEX_7 = 7;
  /**
   * STYLEABLE_10 has 42 entries; constants here cover positions 0, 1, 3 to 37 and 39 to 41.
   */
  public static final int STYLEABLE_10_INDEX_0 = 0;
  public static final int STYLEABLE_32_INDEX_1 = 1;
  public static final int STYLEABLE_51_INDEX_25 = 25;
  /**
   * STYLEABLE_64 has one entry, 2130970319.
   */
  public static final int STYLEABLE_64_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_15 = 15;
  public static final int STYLEABLE_69_INDEX_69 = 69;
  public static final int STYLEABLE_04_INDEX_8 = 8;
  public static final int STYLEABLE_10_INDEX_1 = 1;
  public static final int STYLEABLE_32_INDEX_2 = 2;
  /**
   * STYLEABLE_41 holds only 2130969938 and 2130969949, which are positions 63 and 64 of
   * STYLEABLE_69 and 30 and 31 of STYLEABLE_51.
   */
  public static final int STYLEABLE_41_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_26 = 26;
  public static final int STYLEABLE_69_INDEX_16 = 16;
  public static final int STYLEABLE_69_INDEX_70 = 70;
  public static final int STYLEABLE_04_INDEX_9 = 9;
  public static final int STYLEABLE_10_INDEX_3 = 3;
  public static final int STYLEABLE_19_INDEX_0 = 0;
  public static final int STYLEABLE_32_INDEX_3 = 3;
  public static final int STYLEABLE_41_INDEX_1 = 1;
  public static final int STYLEABLE_51_INDEX_27 = 27;
  public static final int STYLEABLE_69_INDEX_17 = 17;
  public static final int STYLEABLE_69_INDEX_71 = 71;
  /**
   * Unlike the index constants, the arrays are not compile-time constants: callers get a reference
   * to the object built when the class initializes. Inserting a value anywhere must follow the
   * ascending order and shifts every later position by one, so each index constant for a later
   * position of the same array must shift with it.
   */
  public static final int[] STYLEABLE_01 = new int[] {
    16842964, 16843919, 16844096, 2130969138, 2130969172, 2130969547, 2130969548, 2130969549,
    2130970037
  };
  /**
   * Four entries, 2130970028 to 2130970034, none with an index constant in this class.
   */
  public static final int[] STYLEABLE_02 = new int[] {
    2130970028, 2130970029, 2130970033, 2130970034
  };
  public static final int[] STYLEABLE_03 = new int[] {
    2130969539, 2130969540, 2130969541
  };
  /**
   * 28 entries in rows of 8, 8, 8 and 4, so row four starts at position 24 with 2130969744;
   * constants exist for every position.
   */
  public static final int[] STYLEABLE_04 = new int[] {
    2130968655, 2130968668, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683,
    2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692,
    2130968693, 2130968694, 2130968695, 2130969370, 2130969371, 2130969467, 2130969639, 2130969643,
    2130969744, 2130969748, 2130970297, 2130970298
  };
  /**
   * Sixteen entries; 2130969404 sits at position 3 here and also at position 3 of STYLEABLE_27.
   */
  public static final int[] STYLEABLE_05 = new int[] {
    16843065, 2130969351, 2130969401, 2130969404, 2130969409, 2130969671, 2130969963, 2130969965,
    2130970252, 2130970255, 2130970272, 2130970307, 2130970313, 2130970315, 2130970316, 2130970317
  };
  /**
   * Seventeen entries; 2130969774, 2130969776 and 2130969777 sit at positions 13 to 15 here, 18 to
   * 20 in STYLEABLE_08 and 4 to 6 in STYLEABLE_25.
   */
  public static final int[] STYLEABLE_06 = new int[] {
    2130968625, 2130968676, 2130969138, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
    2130969214, 2130969215, 2130969355, 2130969666, 2130969736, 2130969774, 2130969776, 2130969777,
    2130969880
  };
  /**
   * Five entries, ending with 2130969938 and 2130969949 at positions 3 and 4.
   */
  public static final int[] STYLEABLE_07 = new int[] {
    16843072, 2130968982, 2130969427, 2130969938, 2130969949
  };
  /**
   * Rows of 8, 8, 8 and 1 put the lone last entry, 2130969962, at position 24, which
   * STYLEABLE_08_INDEX_24 selects.
   */
  public static final int[] STYLEABLE_08 = new int[] {
    16843039, 16843040, 16843840, 2130968676, 2130968705, 2130968706, 2130968707, 2130968708,
    2130968709, 2130968710, 2130968712, 2130968713, 2130968714, 2130968715, 2130969286, 2130969577,
    2130969578, 2130969579, 2130969774, 2130969776, 2130969777, 2130969781, 2130969938, 2130969949,
    2130969962
  };
  public static final int[] STYLEABLE_09 = new int[] {
    2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787,
    2130968788, 2130968789, 2130968790
  };
  /**
   * The first row holds nine entries, so the second starts at position 9 with 2130968851, the
   * value STYLEABLE_10_INDEX_9 selects.
   */
  public static final int[] STYLEABLE_10 = new int[] {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968846, 2130968847,
    2130968851, 2130968852, 2130968855, 2130968856, 2130968857, 2130968859, 2130968860, 2130968861,
    2130968862, 2130968863, 2130968864, 2130968865, 2130968870, 2130968871, 2130968872, 2130968874,
    2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130969157,
    2130969352, 2130969374, 2130969380, 2130969891, 2130969938, 2130969949, 2130969968, 2130970165,
    2130970180
  };
  public static final int[] STYLEABLE_11 = new int[] {
    2130968845, 2130968866, 2130968867, 2130968868, 2130969935, 2130969992, 2130969994
  };
  public static final int[] STYLEABLE_12 = new int[] {
    2130969400, 2130969403, 2130969405, 2130969407, 2130969408
  };
  public static final int[] STYLEABLE_13 = new int[] {
    2130968886, 2130968889
  };
  public static final int[] STYLEABLE_14 = new int[] {
    2130968887, 2130969611, 2130969936
  };
  /**
   * 33 entries in rows of 8, 8, 8, 8 and 1.
   */
  public static final int[] STYLEABLE_15 = new int[] {
    2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130969022, 2130969183,
    2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
    2130969192, 2130969193, 2130969207, 2130969280, 2130969642, 2130969906, 2130969908, 2130970038,
    2130970049, 2130970051, 2130970221, 2130970223, 2130970224, 2130970231, 2130970232, 2130970235,
    2130970238
  };
  public static final int[] STYLEABLE_16 = new int[] {
    2130969477, 2130969478
  };
  public static final int[] STYLEABLE_17 = new int[] {
    2130968676, 2130969774, 2130969781
  };
  public static final int[] STYLEABLE_18 = new int[] {
    2130968902, 2130969138, 2130969195, 2130969196, 2130969352, 2130969968, 2130969982
  };
  public static final int[] STYLEABLE_19 = new int[] {
    2130968703, 2130968704
  };
  public static final int[] STYLEABLE_20 = new int[] {
    16842766, 2130968676, 2130968677, 2130968719, 2130969138, 2130969157, 2130969216, 2130969217,
    2130969352, 2130969372, 2130969641, 2130969856, 2130969891, 2130969938, 2130969949, 2130969968,
    2130970288
  };
  public static final int[] STYLEABLE_21 = new int[] {
    2130968703
  };
  /**
   * Five entries; positions 1 to 4 equal positions 0 to 3 of STYLEABLE_25, an offset of one.
   */
  public static final int[] STYLEABLE_22 = new int[] {
    2130968676, 2130969575, 2130969577, 2130969578, 2130969579
  };
  public static final int[] STYLEABLE_23 = new int[] {
    2130969366, 2130969552
  };
  public static final int[] STYLEABLE_24 = new int[] {
    16843017, 16843264, 2130969282
  };
  public static final int[] STYLEABLE_25 = new int[] {
    2130969575, 2130969577, 2130969578, 2130969579, 2130969774, 2130969776, 2130969777, 2130969779,
    2130969781
  };
  public static final int[] STYLEABLE_26 = new int[] {
    2130969399, 2130969406, 2130970268, 2130970270, 2130970271
  };
  public static final int[] STYLEABLE_27 = new int[] {
    2130968989, 2130968990, 2130969005, 2130969404, 2130969408
  };
  public static final int[] STYLEABLE_28 = new int[] {
    2130968669, 2130968670, 2130968671, 2130968672, 2130968676
  };
  public static final int[] STYLEABLE_29 = new int[] {
    2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585
  };
  public static final int[] STYLEABLE_30 = new int[] {
    16843296, 16843916, 2130969128, 2130969987, 2130969988, 2130969989, 2130969990
  };
  /**
   * 24 entries; positions 2 to 5 hold 16843191 to 16843194, the first four values of STYLEABLE_35.
   */
  public static final int[] STYLEABLE_31 = new int[] {
    16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968676, 2130968677,
    2130969033, 2130969138, 2130969373, 2130969375, 2130969377, 2130969378, 2130969381, 2130969382,
    2130969765, 2130969891, 2130969938, 2130969949, 2130970040, 2130970041, 2130970237
  };
  public static final int[] STYLEABLE_32 = new int[] {
    16842766, 16843027, 2130968764, 2130969414, 2130969938, 2130969949
  };
  public static final int[] STYLEABLE_33 = new int[] {
    16842766, 16843027, 2130968844, 2130969414, 2130969935, 2130969938, 2130969949, 2130969994
  };
  /**
   * Eleven entries; constants here cover positions 1 to 5 and 7 to 10.
   */
  public static final int[] STYLEABLE_34 = new int[] {
    16843277, 2130968676, 2130969063, 2130969064, 2130969065, 2130969066, 2130969743, 2130969867,
    2130970330, 2130970331, 2130970332
  };
  public static final int[] STYLEABLE_35 = new int[] {
    16843191, 16843192, 16843193, 16843194, 2130969424, 2130969438, 2130969439, 2130969446,
    2130969447, 2130969452
  };
  public static final int[] STYLEABLE_36 = new int[] {
    16843237, 2130968774, 2130968846, 2130968848, 2130968849, 2130968850, 2130968851, 2130969891,
    2130969938, 2130969949, 2130970030, 2130970040, 2130970041
  };
  /**
   * Eleven entries covered by positions 0 to 4 and 6 to 10.
   */
  public static final int[] STYLEABLE_37 = new int[] {
    16843015, 2130968756, 2130968758, 2130968760, 2130968761, 2130968767, 2130968836, 2130968853,
    2130969160, 2130969168, 2130970291
  };
  public static final int[] STYLEABLE_38 = new int[] {
    2130970031, 2130970032
  };
  public static final int[] STYLEABLE_39 = new int[] {
    2130969100, 2130969102, 2130969103, 2130969105, 2130969469
  };
  public static final int[] STYLEABLE_40 = new int[] {
    2130968767, 2130970291
  };
  public static final int[] STYLEABLE_41 = new int[] {
    2130969938, 2130969949
  };
  public static final int[] STYLEABLE_42 = new int[] {
    2130969060, 2130970039
  };
  public static final int[] STYLEABLE_43 = new int[] {
    2130970190, 2130970191, 2130970192, 2130970193, 2130970257, 2130970258, 2130970259
  };
  /**
   * Five entries; positions 2 and 4 hold the values found at positions 1 and 2 of STYLEABLE_45.
   */
  public static final int[] STYLEABLE_44 = new int[] {
    16843958, 16844144, 16844159, 2130969278, 2130969551
  };
  public static final int[] STYLEABLE_45 = new int[] {
    16842804, 16844159, 2130969551
  };
  public static final int[] STYLEABLE_46 = new int[] {
    2130968676, 2130968888, 2130969458
  };
  public static final int[] STYLEABLE_47 = new int[] {
    2130969571, 2130969573, 2130969736, 2130970050, 2130970222
  };
  public static final int[] STYLEABLE_48 = new int[] {
    16843093, 16843097, 16843173, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
    2130969180, 2130969194, 2130969576, 2130969938
  };
  public static final int[] STYLEABLE_49 = new int[] {
    2130968616, 2130968676, 2130969138, 2130969367, 2130969368, 2130969376, 2130969422, 2130969423,
    2130969425, 2130969428, 2130969430, 2130969431, 2130969435, 2130969436, 2130969437, 2130969449,
    2130969450, 2130969451, 2130969452, 2130969462, 2130969463, 2130969466, 2130969646, 2130969665
  };
  public static final int[] STYLEABLE_50 = new int[] {
    2130968901, 2130969014, 2130969172, 2130969179, 2130969181, 2130969182, 2130969342, 2130969343,
    2130969433, 2130969445, 2130969667, 2130969774, 2130969779, 2130969781, 2130969909, 2130969938,
    2130969949, 2130970047
  };
  /**
   * 38 entries, positions 0 to 37, the second longest array after STYLEABLE_69.
   */
  public static final int[] STYLEABLE_51 = new int[] {
    16842931, 16842964, 16842973, 16843039, 2130968722, 2130969102, 2130969103, 2130969126,
    2130969138, 2130969154, 2130969342, 2130969423, 2130969426, 2130969429, 2130969430, 2130969431,
    2130969432, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443,
    2130969444, 2130969448, 2130969450, 2130969452, 2130969453, 2130969665, 2130969938, 2130969949,
    2130970026, 2130970043, 2130970044, 2130970045, 2130970046, 2130970246
  };
  /**
   * One entry, shared with position 1 of STYLEABLE_14.
   */
  public static final int[] STYLEABLE_52 = new int[] {
    2130969611
  };
  public static final int[] STYLEABLE_53 = new int[] {
    2130969672, 2130970295
  };
  public static final int[] STYLEABLE_54 = new int[] {
    2130969415
  };
  public static final int[] STYLEABLE_55 = new int[] {
    2130968711
  };
  public static final int[] STYLEABLE_56 = new int[] {
    16842804, 16843039, 16843087, 16843088, 2130968676, 2130969070, 2130969072, 2130969138,
    2130969281, 2130969353, 2130969547, 2130969548, 2130969736, 2130970040, 2130970041, 2130970162,
    2130970220
  };
  /**
   * 29 entries in rows of 9, 8, 8 and 4.
   */
  public static final int[] STYLEABLE_57 = new int[] {
    16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968640, 2130968641,
    2130968658, 2130968666, 2130968676, 2130968890, 2130968981, 2130969071, 2130969287, 2130969342,
    2130969353, 2130969383, 2130969470, 2130969863, 2130969864, 2130969915, 2130969916, 2130969922,
    2130970048, 2130970058, 2130970290, 2130970305
  };
  public static final int[] STYLEABLE_58 = new int[] {
    2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969034, 2130969035, 2130969036,
    2130969037, 2130969038
  };
  public static final int[] STYLEABLE_59 = new int[] {
    2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969938,
    2130969949, 2130970040, 2130970041
  };
  /**
   * Eight entries whose first five match STYLEABLE_08 position by position.
   */
  public static final int[] STYLEABLE_60 = new int[] {
    16843039, 16843040, 16843840, 2130968676, 2130968705, 2130969027, 2130969938, 2130969949
  };
  /**
   * 41 entries in rows of 9 and then 8 each, so the last row starts at position 33 with
   * 2130970262.
   */
  public static final int[] STYLEABLE_61 = new int[] {
    16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968837, 2130969340, 2130969341,
    2130969461, 2130969464, 2130969673, 2130970187, 2130970188, 2130970189, 2130970194, 2130970195,
    2130970196, 2130970200, 2130970201, 2130970206, 2130970207, 2130970208, 2130970212, 2130970213,
    2130970214, 2130970215, 2130970252, 2130970253, 2130970254, 2130970256, 2130970260, 2130970261,
    2130970262, 2130970263, 2130970264, 2130970265, 2130970266, 2130970267, 2130970269, 2130970271
  };
  public static final int[] STYLEABLE_62 = new int[] {
    2130969999, 2130970000, 2130970001
  };
  public static final int[] STYLEABLE_63 = new int[] {
    16843039, 2130968613, 2130968643, 2130968673, 2130968676, 2130968677, 2130969138, 2130969637,
    2130969938, 2130969949
  };
  public static final int[] STYLEABLE_64 = new int[] {
    2130970319
  };
  /**
   * One entry, 2130970291, which is also position 10 of STYLEABLE_37 and position 1 of
   * STYLEABLE_40.
   */
  public static final int[] STYLEABLE_65 = new int[] {
    2130970291
  };
  public static final int[] STYLEABLE_66 = new int[] {
    16842754, 16842994, 16843087
  };
  /**
   * 27 entries; 2130970093 and 2130970096 are absent, so positions past 21 no longer track the
   * value's offset from 2130970071.
   */
  public static final int[] STYLEABLE_67 = new int[] {
    2130970071, 2130970072, 2130970073, 2130970074, 2130970075, 2130970076, 2130970077, 2130970078,
    2130970079, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084, 2130970085, 2130970086,
    2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970094, 2130970095,
    2130970097, 2130970098, 2130970099
  };
  public static final int[] STYLEABLE_68 = new int[] {
    2130970170
  };
  /**
   * 75 entries in a first row of 9 and then rows of 8, ending with a row of 2; positions 63 and 64
   * hold 2130969938 and 2130969949.
   */
  public static final int[] STYLEABLE_69 = new int[] {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968727, 2130968728,
    2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736,
    2130968737, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969047,
    2130969048, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
    2130969153, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969169,
    2130969170, 2130969178, 2130969347, 2130969348, 2130969349, 2130969350, 2130969359, 2130969360,
    2130969361, 2130969362, 2130969363, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789,
    2130969806, 2130969807, 2130969808, 2130969852, 2130969853, 2130969854, 2130969938, 2130969949,
    2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970024, 2130970025, 2130970055,
    2130970056, 2130970057
  };
  public static final int[] STYLEABLE_70 = new int[] {
    16842804, 2130969155, 2130969156
  };
  /**
   * Nine entries, starting with 16842804 like STYLEABLE_70.
   */
  public static final int[] STYLEABLE_71 = new int[] {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968676, 2130969967
  };
}
