/*
 * Parses a fixed-layout, little-endian stream header from a ParsableByteArray into immutable
 * fields. From those fields it derives a duration in microseconds (length, scale and rate) and an
 * integer track type (the stream-type code).
 */
package app.media.mp4;

import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

/**
 * Represents a stream header atom in an AVI file.
 */
/* package */ final class AviStreamHeader implements Atom {

  /** The type of the AVI stream. */
  public final int streamType;

  public final int handler;

  public final int scale;

  public final int rate;

  public final int length;

  public final int bufferSize;

  private AviStreamHeader(int streamType, int handler, int scale, int rate, int length,
                          int bufferSize) {
    this.streamType = streamType;
    this.handler = handler;
    this.scale = scale;
    this.rate = rate;
    this.length = length;
    this.bufferSize = bufferSize;
  }

  /**
   * Consumes 48 bytes: streamType, 12 skipped, then handler, scale and rate, 4 skipped, then
   * length and bufferSize, and 8 skipped at the end.
   */
  public static AviStreamHeader parse(ParsableByteArray source) {
    int streamType = source.readLittleEndianInt();
    source.skipBytes(12);
    int handler = source.readLittleEndianInt();
    int scale = source.readLittleEndianInt();
    int rate = source.readLittleEndianInt();
    source.skipBytes(4);
    int length = source.readLittleEndianInt();
    int bufferSize = source.readLittleEndianInt();
    source.skipBytes(8);

    return new AviStreamHeader(streamType, handler, scale, rate, length, bufferSize);
  }

  public long getDurationUs() {
    // Computes length * scale * 1,000,000 / rate through Util.scaleLargeTimestamp; scale is
    // widened to long before multiplying. For example, length 300, scale 1 and rate 30 give
    // 10,000,000 microseconds.
    return Util.scaleLargeTimestamp(length, scale * 1000000L, rate);
  }

  public int getTrackType() {
    // Starts at -1, so any unrecognised stream type returns -1 after the warning is logged.
    int trackType = -1;
    switch (streamType) {
      case 0x73647561: // auds
        trackType = 1;
        break;
      case 0x73646976: // vids
        trackType = 2;
        break;
      case 0x73747874: // txts
        trackType = 3;
        break;
      default:
        Log.w("AviStreamHeaderChunk",
            "Found unsupported streamType fourCC: " + Integer.toHexString(streamType));
        break;
    }
    return trackType;
  }

  @Override
  public int getType() { return 1752331379; } // 0x68727473
}
