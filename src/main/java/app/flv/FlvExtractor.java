/*
 * Splits an FLV stream into audio, video and script-data tags and passes each payload to the
 * reader for that tag type. read() runs a state machine: read the file header, skip to the next
 * tag header, parse the 11-byte tag header, then handle the tag body, looping until a body is
 * consumed or input ends. init() must be called before read(), because the header step creates
 * tracks on the shared output. Script metadata with a duration gives a keyframe seek map.
 * Otherwise the first audio or video tag publishes an unseekable map, and timestamps are rebased
 * so the first sample starts at zero.
 */
package app.flv;

import com.applovin.exoplayer2.g0_2;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.KeyframeSeekMap;
import extractor.PositionHolder;
import extractor.SeekMap;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

import util.Assertions;
import util.ParsableByteArray;

/**
 * Extracts data from the FLV container format.
 */
public final class FlvExtractor implements Extractor {

    // Extractor states.
    private static final int STATE_READ_SIGNATURE = 1;
    private static final int STATE_SKIP_TO_TAG_HEADER = 2;
    private static final int STATE_READ_TAG_HEADER = 3;
    private static final int STATE_READ_TAG_DATA = 4;

    private static final int RESULT_CONTINUE = 0;
    private static final int RESULT_END_OF_INPUT = -1;

    private static final int FLV_HEADER_SIZE = 9;
    // "FLV" as a 24-bit big-endian value.
    private static final int FLV_TAG = 4607062;
    private static final int FLV_RESERVED_MASK = 0xFA;
    private static final int FLV_AUDIO_FLAG = 0x04;
    private static final int FLV_VIDEO_FLAG = 0x01;
    private static final int TAG_HEADER_SIZE = 11;
    private static final int PREV_TAG_SIZE_FIELD_SIZE = 4;

    private static final int TAG_TYPE_AUDIO = 8;
    private static final int TAG_TYPE_VIDEO = 9;
    private static final int TAG_TYPE_SCRIPT_DATA = 18;

    // Buffers.
    public final ParsableByteArray signatureBuffer;
    public final ParsableByteArray headerBuffer;
    public final ParsableByteArray tagHeaderBuffer;
    public final ParsableByteArray tagBuffer;
    public final FlvMetadataReader metadataReader;

    // Extractor outputs.
    public ExtractorOutput extractorOutput;
    /**
     * Set once any seek map has been given to the output; it blocks later unseekable maps and
     * stops further script-data parsing.
     */
    public boolean seekMapSent;

    // Payload readers for video and audio tags.
    public com.google.android.exoplayer2.extractor.flv.b_2 videoReader;
    public com.google.android.exoplayer2.extractor.flv.a_2 audioReader;

    // Tag reading state.
    public boolean firstFrameSeen;
    /**
     * Holds one of the STATE_ constants; read() dispatches on it and each step sets the next
     * state.
     */
    public int state;
    public int tagType;
    public int tagDataSize;
    /**
     * The current tag's timestamp, already converted from milliseconds to microseconds.
     */
    public long timestampUs;
    /**
     * Added to tag timestamps after the first sample. It holds the negated first timestamp when no
     * duration metadata was read, and zero otherwise.
     */
    public long timeOffset;
    /**
     * Bytes to skip before the next tag header: the header padding plus the first
     * previous-tag-size field, or just the four-byte field after a tag.
     */
    public int pendingSkip;

    static {
        // Reading the static field makes sure g0_2 is initialized.
        g0_2 instance = g0_2.f;
    }

    /**
     * The signature buffer holds four bytes, enough for the largest peek in sniff(); tagBuffer is
     * resized on demand by readTagPayload().
     */
    public FlvExtractor() {
        signatureBuffer = new ParsableByteArray(4);
        headerBuffer = new ParsableByteArray(FLV_HEADER_SIZE);
        tagHeaderBuffer = new ParsableByteArray(TAG_HEADER_SIZE);
        tagBuffer = new ParsableByteArray();
        metadataReader = new FlvMetadataReader();
        state = STATE_READ_SIGNATURE;
    }

    /**
     * Only peeks, so the read position is left for the real parse. Each peekFully advances the
     * peek position, so the checks read bytes 0-2, then 3-4 (version and flags), then 5-8 (data
     * offset). Peeking then restarts at the data offset, where the first previous-tag-size field
     * must be zero.
     */
    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Check signature.
        input.peekFully(signatureBuffer.data, 0, 3);
        signatureBuffer.setPosition(0);
        if (signatureBuffer.readUnsignedInt24() != FLV_TAG) {
            return false;
        }

        // Now read flags.
        input.peekFully(signatureBuffer.data, 0, 2);
        signatureBuffer.setPosition(0);
        // The mask covers only the low (flags) byte, so the version is ignored. Any flag bit other
        // than audio (0x04) and video (0x01) rejects the stream.
        if ((signatureBuffer.readUnsignedShort() & FLV_RESERVED_MASK) != 0) {
            return false;
        }

        // Read data offset.
        input.peekFully(signatureBuffer.data, 0, 4);
        signatureBuffer.setPosition(0);
        int dataOffset = signatureBuffer.readInt();
        input.resetPeekPosition();
        input.advancePeekPosition(dataOffset);

        // Read PreviousTagSize and initial empty tag size.
        input.peekFully(signatureBuffer.data, 0, 4);
        signatureBuffer.setPosition(0);
        return signatureBuffer.readInt() == 0;
    }

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
    }

    /**
     * Position zero restarts from the file header and clears first-frame timing, so the offset is
     * recomputed. Any other position is treated as the start of a tag header.
     */
    @Override
    public void seek(long position, long timeUs) {
        if (position == 0) {
            state = STATE_READ_SIGNATURE;
            firstFrameSeen = false;
        } else {
            state = STATE_READ_TAG_HEADER;
        }
        pendingSkip = 0;
    }

    /**
     * Loops through states until a tag body is consumed (RESULT_CONTINUE) or a header read hits
     * end of input. Skipped tags don't return, so one call can pass over several unhandled tags.
     */
    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        assertInitialized();
        while (true) {
            switch (state) {
                case STATE_READ_SIGNATURE:
                    if (!readFlvHeader(input)) {
                        return RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_SKIP_TO_TAG_HEADER:
                    if (!skipToTagHeader(input)) {
                        return RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_READ_TAG_HEADER:
                    if (!readTagHeader(input)) {
                        return RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_READ_TAG_DATA:
                    if (readTagData(input)) {
                        return RESULT_CONTINUE;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public void release() {
        // Do nothing.
    }

    /**
     * Attempts to read the flv header.
     *
     * @param input The {@link ExtractorInput} to read from
     * @return {@code true} iff the FLV header was successfully read
     */
    private boolean readFlvHeader(ExtractorInput input) throws IOException {
        // End of input is allowed here, so an empty stream returns false instead of throwing, and
        // read() reports it as end of input.
        if (!input.readFully(headerBuffer.data, 0, FLV_HEADER_SIZE, true)) {
            return false;
        }

        headerBuffer.setPosition(0);
        headerBuffer.skipBytes(4); // Skip signature and version.
        int flags = headerBuffer.readUnsignedByte();
        boolean hasAudio = (flags & FLV_AUDIO_FLAG) != 0;
        boolean hasVideo = (flags & FLV_VIDEO_FLAG) != 0;

        // Readers are created only if missing, so re-reading the header after a seek to zero keeps
        // the existing tracks. The track ids reuse the tag type values.
        if (hasAudio && audioReader == null) {
            audioReader = new com.google.android.exoplayer2.extractor.flv.a_2(extractorOutput.track(TAG_TYPE_AUDIO, 1));
        }
        if (hasVideo && videoReader == null) {
            videoReader = new com.google.android.exoplayer2.extractor.flv.b_2(extractorOutput.track(TAG_TYPE_VIDEO, 2));
        }
        extractorOutput.endTracks();

        // Skips any header bytes past the nine already read, plus the first previous-tag-size
        // field. With the usual data offset of 9, this is 9 - 9 + 4 = 4.
        pendingSkip = headerBuffer.readInt() - FLV_HEADER_SIZE + PREV_TAG_SIZE_FIELD_SIZE;
        state = STATE_SKIP_TO_TAG_HEADER;
        return true;
    }

    private boolean skipToTagHeader(ExtractorInput input) throws IOException {
        // Skip remainder of previous tag.
        input.skipFully(pendingSkip);
        pendingSkip = 0;
        state = STATE_READ_TAG_HEADER;
        return true;
    }

    private boolean readTagHeader(ExtractorInput input) throws IOException {
        if (!input.readFully(
                tagHeaderBuffer.data, 0, TAG_HEADER_SIZE, true)) {
            // We reached the end of the stream.
            return false;
        }

        tagHeaderBuffer.setPosition(0);
        tagType = tagHeaderBuffer.readUnsignedByte();
        tagDataSize = tagHeaderBuffer.readUnsignedInt24();
        timestampUs = tagHeaderBuffer.readUnsignedInt24();
        // The extended byte supplies bits 24-31 of the millisecond timestamp, and the result is
        // scaled to microseconds. For example, 0x000010 with extension 0 gives 16 ms, which is
        // 16000 us.
        timestampUs = (tagHeaderBuffer.readUnsignedByte() << 24 | timestampUs) * 1000L;
        tagHeaderBuffer.skipBytes(3); // streamId
        state = STATE_READ_TAG_DATA;
        return true;
    }

    private boolean readTagData(ExtractorInput input) throws IOException {
        boolean wasConsumed = true;
        boolean hasAudioOrVideo;
        // Before the first sample, the position is zero when the duration is unknown and the raw
        // timestamp otherwise; after it, timeOffset is added.
        long positionUs = firstFrameSeen
                ? timeOffset + timestampUs
                : (metadataReader.durationUs == FlvMetadataReader.TIME_UNSET ? 0 : timestampUs);

        if (tagType == TAG_TYPE_AUDIO && audioReader != null) {
            // Publishes an unseekable map if none was sent yet, so a seek map always comes before
            // the first audio sample.
            outputSeekMap();
            hasAudioOrVideo = audioReader.a(readTagPayload(input), positionUs);

        } else if (tagType == TAG_TYPE_VIDEO && videoReader != null) {
            // Same as for audio: the seek map must be out before the first video payload is handed
            // on.
            outputSeekMap();
            hasAudioOrVideo = videoReader.a(readTagPayload(input), positionUs);

        } else if (tagType == TAG_TYPE_SCRIPT_DATA && !seekMapSent) {
            // Metadata is parsed only while no seek map exists. Once audio or video has sent the
            // unseekable map, later script tags fall through to the skip branch.
            hasAudioOrVideo = metadataReader.a(readTagPayload(input), positionUs);
            // A keyframe map needs a duration. Without one, the parsed arrays go unused and an
            // unseekable map is sent with the first sample.
            if (metadataReader.durationUs != FlvMetadataReader.TIME_UNSET) {
                extractorOutput.seekMap(
                        new KeyframeSeekMap(
                                metadataReader.keyframePositions,
                                metadataReader.keyframeTimesUs,
                                metadataReader.durationUs));
                seekMapSent = true;
            }

        } else {
            // Skip the tag.
            input.skipFully(tagDataSize);
            hasAudioOrVideo = false;
            // Returning false makes read() go on to the next tag instead of returning to its
            // caller.
            wasConsumed = false;
        }

        if (!firstFrameSeen && hasAudioOrVideo) {
            // The first sample fixes the timestamp offset.
            firstFrameSeen = true;
            // Without duration metadata, timestamps are rebased to the first sample. A first tag
            // at 5000000 us gives an offset of -5000000, so a later tag at 5040000 us maps to
            // 40000 us.
            timeOffset = metadataReader.durationUs == FlvMetadataReader.TIME_UNSET ? -timestampUs : 0;
        }

        // Each tag is followed by a four-byte previous-tag-size field, which is skipped before the
        // next header.
        pendingSkip = PREV_TAG_SIZE_FIELD_SIZE;
        state = STATE_SKIP_TO_TAG_HEADER;
        return wasConsumed;
    }

    /**
     * Fill tagBuffer (and its wrapping array) with this tag's payload.
     *
     * @param input The {@link ExtractorInput} to use.
     * @return The filled tagBuffer.
     * @throws IOException When reading from the {@link ExtractorInput} fails.
     */
    public ParsableByteArray readTagPayload(ExtractorInput input) throws IOException {
        // Growth at least doubles the array to limit reallocations. For example, a 300-byte array
        // receiving a 400-byte tag becomes 600 bytes. Position and limit are reset for the new
        // array.
        if (tagDataSize > tagBuffer.data.length) {
            tagBuffer.data = new byte[Math.max(tagBuffer.data.length * 2, tagDataSize)];
            tagBuffer.limit = 0;
            tagBuffer.position = 0;
        } else {
            tagBuffer.setPosition(0);
        }
        // Limit the buffer to this tag's payload.
        tagBuffer.setLimit(tagDataSize);
        // This read does not allow end of input, so a truncated payload ends in an exception
        // rather than a false result.
        input.readFully(tagBuffer.data, 0, tagDataSize);
        return tagBuffer;
    }

    /**
     * Sends a map with unknown duration that cannot seek, and does so once; later calls do nothing
     * because seekMapSent stays set.
     */
    @RequiresNonNull("extractorOutput")
    public void outputSeekMap() {
        if (!seekMapSent) {
            extractorOutput.seekMap(new SeekMap.UnseekableSeekMap(FlvMetadataReader.TIME_UNSET, 0));
            seekMapSent = true;
        }
    }

    /**
     * Fails fast when init() has not supplied an output.
     */
    private void assertInitialized() {
        Assertions.checkNotNull(extractorOutput);
    }
}
