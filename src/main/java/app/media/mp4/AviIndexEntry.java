/*
 * Reads one fixed-layout, little-endian record from a ParsableByteArray into an immutable entry of
 * chunk id, flags, offset and size. It also offers a key-frame test on the flags.
 */
package app.media.mp4;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Fixed-size header chunk of an AVI file.
 */
/* package */ final class AviIndexEntry implements Atom {

  public final int chunkId;

  public final int flags;

  public final int offset;

  public final int size;

  private AviIndexEntry(int chunkId, int flag, int offset, int size) {
    this.chunkId = chunkId;
    this.flags = flag;
    this.offset = offset;
    this.size = size;
  }

  /**
   * Consumes 40 bytes in all: four ints, plus 8, 4 and 12 skipped bytes. This leaves the source
   * positioned just after the record.
   */
  public static AviIndexEntry parse(ParsableByteArray source) {
    int chunkId = source.readLittleEndianInt();
    source.skipBytes(8);
    int flags = source.readLittleEndianInt();
    int offset = source.readLittleEndianInt();
    source.skipBytes(4);
    int size = source.readLittleEndianInt();
    source.skipBytes(12);

    return new AviIndexEntry(chunkId, flags, offset, size);
  }

  /**
   * Tests only bit 0x10 and ignores the other bits. For example, flags 0x11 gives true and 0x01
   * gives false.
   */
  public boolean isKeyFrame() {
    return (flags & 0x10) == 0x10;
  }

  @Override
  public int getType() { return 1751742049; } // 0x68697661
}
