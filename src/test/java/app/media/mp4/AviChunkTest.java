/*
 * Builds little-endian AVI chunk streams by hand and checks that ContainerAtom.parse turns them
 * into typed children. The tests check typed children, the track type that a stream format chunk
 * takes from the header before it, the key-frame bit of index entries and where parsing stops.
 * Both tests clear the one shared buffer first, so each stream starts at position 0.
 */
package app.media.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AviChunkTest {
    /**
     * Static and shared by both tests, so every test must clear it before writing. 512 bytes is
     * all one stream can use.
     */
    private static final ByteBuffer out = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * Reads the four ASCII bytes as a little-endian int, so the first character lands in the low
     * byte, matching the byte order of ids in the stream.
     */
    private static int fourCc(String s) {
        return ByteBuffer.wrap(s.getBytes(StandardCharsets.US_ASCII)).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**
     * Writes the id, then a size of four bytes per int, then the ints. For example, strf with two
     * ints gets size 8.
     */
    private static void chunk(String type, int... ints) {
        out.putInt(fourCc(type)).putInt(ints.length * 4);
        for (int i : ints) {
            out.putInt(i);
        }
    }

    @Test
    public void parsesListIntoChildrenAndStopsAtBadSize() {
        out.clear();
        // The list size is written as 0 and patched once the children are in place. The list type
        // follows the size.
        out.putInt(fourCc("LIST")).putInt(0).putInt(fourCc("strl"));
        // Marks the byte just after the list type.
        int listStart = out.position();
        // strh: auds, scale 1, rate 25, length 100 frames
        chunk("strh", fourCc("auds"), 0, 0, 0, 7, 1, 25, 0, 100, 4096, 0, 0);
        chunk("strf", 1, 2);
        // A junk chunk is expected to be dropped, which is why the list ends up with three
        // children.
        chunk("junk", 9);
        // The size 4 covers the raw bytes of "name", which are not ints, so they are written by
        // hand.
        out.putInt(fourCc("strn")).putInt(4).put("name".getBytes(StandardCharsets.US_ASCII));
        // The size counts the bytes from listStart to the end plus the 4 bytes of "strl".
        out.putInt(listStart - 8, out.position() - listStart + 4);
        // avih entry, key frame flag 0x10 among other bits
        chunk("avih", fourCc("00dc"), 0, 0, 0x13, 512, 0, 64, 0, 0, 0);
        // This strn claims 1000 bytes, far past the end of the data. From here on no chunk reaches
        // the root, so the root holds only LIST and avih.
        out.putInt(fourCc("strn")).putInt(1000);
        out.putInt(fourCc("strn")).putInt(0);
        ParsableByteArray buffer = new ParsableByteArray(java.util.Arrays.copyOf(out.array(), out.position()));

        ContainerAtom root = ContainerAtom.parse(fourCc("hdrl"), buffer);

        assertEquals(2, root.children.size());
        ContainerAtom list = (ContainerAtom) root.children.get(0);
        assertEquals(fourCc("strl"), list.getType());
        assertEquals(3, list.children.size());
        AviStreamHeader header = (AviStreamHeader) list.findChild(AviStreamHeader.class);
        // The stream type "auds" maps to track type 1.
        assertEquals(1, header.getTrackType());
        assertEquals(4_000_000L, header.getDurationUs());
        // The strf that follows an audio strh carries the same track type, 1.
        assertEquals(1, ((StreamFormatChunk) list.findChild(StreamFormatChunk.class)).trackType);
        assertEquals("name", ((StringAtom) list.findChild(StringAtom.class)).value);
        AviIndexEntry entry = (AviIndexEntry) root.findChild(AviIndexEntry.class);
        assertTrue(entry.isKeyFrame());
        assertEquals(512, entry.offset);
        assertEquals(64, entry.size);
        assertNull(root.findChild(StringAtom.class));
    }

    @Test
    public void unknownStreamTypeGivesMinusOneAndFormatKeepsIt() {
        out.clear();
        // A strf with no strh before it gets -2.
        chunk("strf", 0);
        // An unknown stream type, "mids", gives -1, and the strf after it keeps that -1.
        chunk("strh", fourCc("mids"), 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0);
        chunk("strf", 0);
        // 0x0f lacks the 0x10 bit, so this entry is no key frame.
        chunk("avih", 0, 0, 0, 0x0f, 0, 0, 0, 0, 0, 0);
        ContainerAtom list = ContainerAtom.parse(0, new ParsableByteArray(java.util.Arrays.copyOf(out.array(), out.position())));

        assertEquals(-2, ((StreamFormatChunk) list.children.get(0)).trackType);
        assertEquals(-1, ((StreamFormatChunk) list.children.get(2)).trackType);
        assertFalse(((AviIndexEntry) list.children.get(3)).isKeyFrame());
    }
}
