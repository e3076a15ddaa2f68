package app.media.mp4;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Stream format chunk ('strf'), tagged with the track type of the stream header before it.
 */
final class StreamFormatChunk implements Atom {
    public final int trackType;

    private StreamFormatChunk(int trackType) {
        this.trackType = trackType;
    }

    public static StreamFormatChunk parse(int trackType, ParsableByteArray buffer) {
        return new StreamFormatChunk(trackType);
    }

    @Override
    public int getType() {
        return 1718776947;
    }
}
