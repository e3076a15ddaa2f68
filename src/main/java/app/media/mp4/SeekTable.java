/*
 * Keeps a per-stream table of key-frame chunk indices and file offsets, and turns chunk counts
 * into timestamps. While the index is read, the caller calls addEntry for each key chunk and
 * bumpCounter for each chunk, then trim. After that, seekPoints and seekTo map times and offsets
 * to key frames. During playback, setTotalSize starts a chunk, and readSample copies its bytes to
 * the TrackOutput and, once the chunk is complete, writes metadata and advances currentChunkIndex.
 * Every time is durationUs spread evenly over chunkCount chunks.
 */
package app.media.mp4;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Arrays;

final class SeekTable {
    private final long durationUs;
    protected final TrackOutput output;
    private final int chunkCount;
    /**
     * Parallel arrays where entry i holds the offset and chunk index of the i-th key frame;
     * indices ascend because indexedChunkCount only grows, and the offset searches assume
     * ascending offsets too.
     */
    private long[] keyFrameOffsets;
    private int[] keyFrameIndices;
    private int keyFrameCount;
    private final int chunkId;
    private final int alternativeChunkId;
    /**
     * Playback position, advanced by nextSample; it is separate from indexedChunkCount, which
     * counts chunks while the index is built.
     */
    private int currentChunkIndex;
    private int indexedChunkCount;
    private int bytesRemaining;
    private int chunkSize;

    /**
     * trackType must be 1 or 2, otherwise checkArgument throws IllegalArgumentException; only type
     * 2 gets a second accepted chunk identifier.
     */
    public SeekTable(int streamId, int trackType, long durationUs, int chunkCount, TrackOutput output) {
        boolean validType;
        if (trackType != 1 && trackType != 2) {
            validType = false;
        } else {
            validType = true;
        }

        Assertions.checkArgument(validType);
        this.durationUs = durationUs;
        this.chunkCount = chunkCount;
        this.output = output;
        this.chunkId = packIdentifier(streamId, trackType == 2 ? 1667497984 : 1651965952);
        int alternativeId;
        if (trackType == 2) {
            alternativeId = packIdentifier(streamId, 1650720768);
        } else {
            alternativeId = -1;
        }

        this.alternativeChunkId = alternativeId;
        this.keyFrameOffsets = new long[512];
        this.keyFrameIndices = new int[512];
    }

    private SeekPoint seekPointAt(int index) {
        return new SeekPoint((long)this.keyFrameIndices[index] * this.chunkDurationUs(), this.keyFrameOffsets[index]);
    }

    // Two-digit stream number as ASCII in the low bytes, chunk suffix in the high bytes.
    private static int packIdentifier(int streamId, int suffix) {
        // Example: streamId 12 gives 49 in the low byte and 50 in the next, so 12849 before the
        // suffix is ORed in; ids above 99 don't fit two digits.
        return (streamId / 10 + 48 | (streamId % 10 + 48) << 8 | suffix) & -1;
    }

    /**
     * Spreads durationUs evenly over chunkCount: with 10,000,000 us and 250 chunks, index 3 maps
     * to 120,000 us. chunkCount must not be zero, or the long division throws ArithmeticException.
     */
    private long sampleTimeUs(int index) {
        return this.durationUs * (long)index / (long)this.chunkCount;
    }

    public void nextSample() {
        ++this.currentChunkIndex;
    }

    public void addEntry(long offset) {
        // Full arrays grow by half before the append, for example from 512 to 768 entries.
        if (this.keyFrameCount == this.keyFrameIndices.length) {
            long[] offsets = this.keyFrameOffsets;
            this.keyFrameOffsets = Arrays.copyOf(offsets, offsets.length * 3 / 2);
            int[] indices = this.keyFrameIndices;
            this.keyFrameIndices = Arrays.copyOf(indices, indices.length * 3 / 2);
        }

        this.keyFrameOffsets[this.keyFrameCount] = offset;
        // Stores the number of chunks bumped so far, so calling this before bumpCounter for the
        // same chunk records that chunk's zero-based index.
        this.keyFrameIndices[this.keyFrameCount] = this.indexedChunkCount;
        ++this.keyFrameCount;
    }

    /**
     * Must run once the index is complete, because seekPoints bounds by keyFrameOffsets.length and
     * isKeyframe searches all of keyFrameIndices; unused trailing slots would otherwise be treated
     * as entries.
     */
    public void trim() {
        long[] offsets = this.keyFrameOffsets;
        offsets = Arrays.copyOf(offsets, this.keyFrameCount);
        this.keyFrameOffsets = offsets;
        this.keyFrameIndices = Arrays.copyOf(this.keyFrameIndices, this.keyFrameCount);
    }

    public long currentTimeUs() {
        return this.sampleTimeUs(this.currentChunkIndex);
    }

    public long chunkDurationUs() {
        return this.sampleTimeUs(1);
    }

    /**
     * Example with 40,000 us chunks and key frames at chunk indices 0, 25 and 50: timeUs 1,100,000
     * gives target 27, the floor entry 25, and points at 1,000,000 and 2,000,000 us. An exact hit
     * or the last key frame yields a single point.
     */
    public SeekMap.SeekPoints seekPoints(long timeUs) {
        int targetIndex = (int)(timeUs / this.chunkDurationUs());
        // The floor search stays in bounds, so a target before the first key frame still maps to
        // entry 0.
        int index = Util.binarySearchFloor(this.keyFrameIndices, targetIndex, true, true);
        SeekMap.SeekPoints result;
        if (this.keyFrameIndices[index] == targetIndex) {
            result = new SeekMap.SeekPoints(this.seekPointAt(index));
        } else {
            SeekPoint before = this.seekPointAt(index);
            ++index;
            if (index < this.keyFrameOffsets.length) {
                result = new SeekMap.SeekPoints(before, this.seekPointAt(index));
            } else {
                result = new SeekMap.SeekPoints(before);
            }
        }

        return result;
    }

    public boolean matchesType(int type) {
        boolean matches;
        if (this.chunkId != type && this.alternativeChunkId != type) {
            matches = false;
        } else {
            matches = true;
        }

        return matches;
    }

    public void bumpCounter() {
        ++this.indexedChunkCount;
    }

    public boolean isKeyframe() {
        boolean keyframe;
        if (Arrays.binarySearch(this.keyFrameIndices, this.currentChunkIndex) >= 0) {
            keyframe = true;
        } else {
            keyframe = false;
        }

        return keyframe;
    }

    /**
     * Call after setTotalSize; it may need repeated calls and returns false while bytes of the
     * chunk remain. On completion it emits metadata only for a non-empty chunk, but it always
     * advances to the next chunk.
     */
    public boolean readSample(ExtractorInput input) throws IOException {
        boolean done = true;
        this.bytesRemaining -= this.output.sampleData(input, this.bytesRemaining, false);
        if (this.bytesRemaining != 0) {
            done = false;
        }

        if (done) {
            if (this.chunkSize > 0) {
                long timeUs = this.currentTimeUs();
                byte flags = 0;
                if (this.isKeyframe()) {
                    // Flag 1 marks the sample as a key frame for the TrackOutput.
                    flags = 1;
                }

                this.output.sampleMetadata(timeUs, flags, this.chunkSize, 0, null);
            }

            this.nextSample();
        }

        return done;
    }

    /**
     * Starts a new chunk: the size is kept for the metadata, and the remaining count is consumed
     * by readSample.
     */
    public void setTotalSize(int size) {
        this.chunkSize = size;
        this.bytesRemaining = size;
    }

    /**
     * Maps a byte offset to the chunk index of the key frame at or before it; without any key
     * frames, playback restarts at chunk 0.
     */
    public void seekTo(long offset) {
        if (this.keyFrameCount == 0) {
            this.currentChunkIndex = 0;
        } else {
            int index = Util.binarySearchFloor(this.keyFrameOffsets, offset, true, true);
            this.currentChunkIndex = this.keyFrameIndices[index];
        }
    }
}
