/*
 * Tests SeekTable, which matches chunk ids to one stream, indexes key-frame positions as chunks
 * are counted, answers seek queries and reads samples through a TrackOutput. The Output stub takes
 * data in short pieces, so reading one sample takes several readSample calls, each returning false
 * until the sample is complete.
 */
package app.media.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekTableTest {
    /** Takes at most 3 bytes a call and records each sample's time, flags and size. */
    static class Output implements TrackOutput {
        final List<String> samples = new ArrayList<>();

        @Override
        public void format(Format format) {
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) {
            // Taking at most 3 bytes means a 7-byte sample needs 3 + 3 + 1, that is three calls,
            // with only the last returning true.
            return Math.min(length, 3);
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int part) {
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            samples.add(timeUs + "/" + flags + "/" + size);
        }
    }

    private static int id(String s) {
        // Packs the low byte first, so "03dc" has '0' in bits 0 to 7, as the ids appear in a
        // stream.
        return s.charAt(0) | s.charAt(1) << 8 | s.charAt(2) << 16 | s.charAt(3) << 24;
    }

    @Test
    public void indexesKeyFramesSeeksAndReadsSamples() throws Exception {
        Output output = new Output();
        // 250 chunks over 10 s: 40,000 us a chunk; stream 3 is video
        SeekTable table = new SeekTable(3, C.TRACK_TYPE_VIDEO, 10_000_000L, 250, output);
        // A video stream accepts the "dc" and "db" suffixes but not "wb".
        assertTrue(table.matchesType(id("03dc")));
        assertTrue(table.matchesType(id("03db")));
        assertFalse(table.matchesType(id("03wb")));
        // a key frame every 25th chunk, 600 of them, past the first capacity of 512
        for (int chunk = 0; chunk < 15000; chunk++) {
            if (chunk % 25 == 0) {
                table.addEntry(1000L + chunk * 100L);
            }
            // Entries are added before the count moves on, so each one belongs to its own chunk.
            // Chunk 25 gives time 25 × 40,000 = 1,000,000 us and position 1000 + 25 × 100 = 3500.
            table.bumpCounter();
        }
        table.trim();

        SeekMap.SeekPoints exact = table.seekPoints(1_000_000L);
        assertEquals(exact.first, exact.second);
        assertEquals(1_000_000L, exact.first.timeUs);
        assertEquals(3500L, exact.first.position);
        // 1.5 s lies between the entries at chunk 25 (1.0 s) and chunk 50 (2.0 s).
        SeekMap.SeekPoints between = table.seekPoints(1_500_000L);
        assertEquals(1_000_000L, between.first.timeUs);
        assertEquals(2_000_000L, between.second.timeUs);
        // Past the last entry both points are the same.
        SeekMap.SeekPoints last = table.seekPoints(600_000_000L);
        assertEquals(last.first, last.second);

        // 3550 lies between position 3500 (chunk 25) and 6000 (chunk 50). The seek lands on the
        // chunk-25 entry, at 1,000,000 us.
        table.seekTo(3550L);
        assertEquals(1_000_000L, table.currentTimeUs());
        table.setTotalSize(7);
        // A null input is enough because Output.sampleData never touches the DataReader.
        ExtractorInput input = null;
        assertFalse(table.readSample(input));
        assertFalse(table.readSample(input));
        assertTrue(table.readSample(input));
        // A sample of size 0 completes at once and records nothing, yet time still advances by one
        // chunk: 1,000,000 + 2 × 40,000 = 1,080,000 for the next sample, which has flags 0.
        table.setTotalSize(0);
        assertTrue(table.readSample(input));
        table.setTotalSize(5);
        while (!table.readSample(input)) {
        }
        assertEquals(List.of("1000000/1/7", "1080000/0/5"), output.samples);
    }

    @Test
    public void emptyIndexSeeksToStartAndOtherTrackTypesAreRefused() {
        SeekTable audio = new SeekTable(1, C.TRACK_TYPE_AUDIO, 1_000_000L, 10, new Output());
        assertTrue(audio.matchesType(id("01wb")));
        // With no entries, a seek goes to time 0 whatever the position.
        audio.nextSample();
        audio.seekTo(5000L);
        assertEquals(0L, audio.currentTimeUs());
        try {
            // Only audio and video are accepted, and a text track throws IllegalArgumentException.
            new SeekTable(1, C.TRACK_TYPE_TEXT, 1L, 1, new Output());
            throw new AssertionError("text track accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
