/*
 * Wraps every remaining byte of the buffer, up to its current limit, as a UTF-8 string atom that
 * reports the strn chunk type.
 */
package app.media.mp4;

import com.google.android.exoplayer2.util.ParsableByteArray;

final class StringAtom implements Atom {
    public final String value;

    private StringAtom(String value) {
        this.value = value;
    }

    public static StringAtom parse(ParsableByteArray buffer) {
        return new StringAtom(buffer.readString(buffer.bytesLeft()));
    }

    @Override // app.media.mp4.Atom
    public int getType() {
        return 1852994675;
    }
}
