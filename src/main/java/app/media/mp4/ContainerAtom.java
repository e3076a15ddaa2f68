/*
 * Parses a RIFF-style list body into an immutable tree of atoms. parse reads little-endian type
 * and size headers in a loop and narrows the buffer limit to each chunk. It recurses into nested
 * LIST chunks and hands every other chunk to createAtom, which builds one of four known chunk
 * kinds and ignores the rest. A stream-header atom updates the track type passed to later format
 * chunks in the same list. findChild then looks up a parsed child by its exact class.
 */
package app.media.mp4;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.collect.ImmutableList;

import java.util.Iterator;

final class ContainerAtom implements Atom {
    public final ImmutableList<Atom> children;
    private final int type;

    private ContainerAtom(int type, ImmutableList<Atom> children) {
        this.type = type;
        this.children = children;
    }

    // Chunk types are little-endian FourCCs: strf, avih, strh, strn.
    private static Atom createAtom(int chunkType, int streamType, ParsableByteArray buffer) {
        if (chunkType == 1718776947) {
            return StreamFormatChunk.parse(streamType, buffer);
        }
        if (chunkType == 1751742049) {
            return AviIndexEntry.parse(buffer);
        }
        if (chunkType == 1752331379) {
            return AviStreamHeader.parse(buffer);
        }
        // Any other chunk type yields null, and parse skips it without adding a child.
        if (chunkType != 1852994675) {
            return null;
        }
        return StringAtom.parse(buffer);
    }

    public static ContainerAtom parse(int listType, ParsableByteArray buffer) {
        ImmutableList.Builder<Atom> atomContainerBuilder = new ImmutableList.Builder<>();
        // Limit of the whole list, restored after each child so the next header is read against
        // the full list.
        int start = buffer.limit();
        // Stays -2 until a stream header is seen, so format chunks before one are parsed with that
        // value.
        int currentStreamType = -2;
        // Stops when 8 or fewer bytes remain, so a trailing partial header is ignored.
        while (buffer.bytesLeft() > 8) {
            int atomType = buffer.readLittleEndianInt();
            int atomSize = buffer.readLittleEndianInt();
            // A negative or overlong size ends the loop, and the children parsed so far are still
            // returned.
            if (atomSize < 0 || atomSize > buffer.bytesLeft()) {
                break;
            }
            int atomSizeOffset = buffer.getPosition();
            int end = atomSizeOffset + atomSize;
            buffer.setLimit(end);
            Atom atom;
            // 1414744396 is the "LIST" FourCC.
            if (atomType == 1414744396) {
                atom = parse(buffer.readLittleEndianInt(), buffer);
            } else {
                atom = createAtom(atomType, currentStreamType, buffer);
            }
            if (atom != null) {
                if (atom.getType() == 1752331379) {
                    currentStreamType = ((AviStreamHeader) atom).getTrackType();
                }
                atomContainerBuilder.add(atom);
            }
            // Jumps to the chunk end whatever the child consumed, which keeps the next header
            // aligned.
            buffer.setPosition(end);
            buffer.setLimit(start);
        }
        return new ContainerAtom(listType, atomContainerBuilder.build());
    }

    /**
     * Returns the first child whose runtime class equals atomType exactly; subclasses don't match,
     * and null means no child matched.
     */
    public Atom findChild(Class atomType) {
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            Atom atom = (Atom) iterator.next();
            if (atom.getClass() == atomType) {
                return atom;
            }
        }
        return null;
    }

    @Override
    public int getType() {
        return this.type;
    }
}
