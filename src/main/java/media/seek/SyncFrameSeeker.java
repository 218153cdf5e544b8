/*
 * Wires a p_2 format into the b7.a_2 base. The base gets a method reference to format.g, a
 * SyncFrameSeekFinder, and sizes and positions taken from the format and the input bounds. The
 * nested finder scans peeked bytes for a two-byte sync word, checks each candidate header with
 * m_2.b, and reads a value from the header it finds. Its a method compares two such values around
 * a target, one from the current peek spot and one from past the next frame, and picks one of
 * three e_2 results.
 */
package media.seek;

import b7.i_2;
import b7.k_2;
import b7.m_2;
import b7.p_2;

import i8.n_2;

import java.io.IOException;

public final class SyncFrameSeeker extends b7.a_2 {

    public SyncFrameSeeker(p_2 format, int syncWord, long firstFrameOffset, long inputLength) {
        // The second-to-last argument is an estimate built from the format. If d > 0, it is (d +
        // c) / 2 + 1, so d=10 and c=20 give 16. Otherwise a is used when it equals b and is
        // positive, else 4096; that is multiplied by g and h, divided by 8, and 64 is added. With
        // 4096, g=2 and h=16 this gives 16448. The cast and 4096L keep the math in long.
        super(
                format::g,
                new SyncFrameSeekFinder(format, syncWord),
                format.d(),
                0,
                format.j,
                firstFrameOffset,
                inputLength,
                format.d > 0
                        ? ((long) format.d + format.c) / 2 + 1
                        : ((format.a == format.b && format.a > 0)
                                ? format.a
                                : 4096L) * format.g * format.h / 8 + 64,
                Math.max(6, format.c));
    }

    public static final class SyncFrameSeekFinder implements f_2 {

        public final p_2 format;

        public final int syncWord;

        public final m_2.a_2 frameHeader;

        public SyncFrameSeekFinder(p_2 format, int syncWord) {
            this.format = format;
            this.syncWord = syncWord;
            this.frameHeader = new m_2.a_2();
        }

        @Override
        public e_2 a(i_2 input, long targetTimestamp) throws IOException {
            // Remembered so the result for a target before the first frame can point back to where
            // this search began.
            long startPosition = input.getPosition();
            long prevFrameOffset = findSyncFrame(input);
            long searchEndPosition = input.getPeekPosition();
            // Advance beyond the next frame.
            input.advancePeekPosition(Math.max(6, format.c));
            long nextFrameOffset = findSyncFrame(input);
            long searchNextPosition = input.getPeekPosition();
            // If the target falls between the two frame values, the result uses the peek position
            // after the first frame. If it is at or past the second frame, the search continues
            // from there. Otherwise the result points back to the start.
            if (prevFrameOffset <= targetTimestamp && nextFrameOffset > targetTimestamp) {
                return e_2.b(searchEndPosition);
            } else if (nextFrameOffset <= targetTimestamp) {
                return e_2.c(nextFrameOffset, searchNextPosition);
            } else {
                return e_2.a(prevFrameOffset, startPosition);
            }
        }

        public final long findSyncFrame(i_2 input) throws IOException {
            // The last six bytes are never checked as a header start; this loop condition is what
            // tells a real match apart from running out of input.
            while (input.getPeekPosition() < input.getLength() - 6) {
                long peekPosition = input.getPeekPosition();
                byte[] syncBytes = new byte[2];
                boolean frameFound = false;
                input.peekFully(syncBytes, 0, 2);
                // Joins the two bytes big-endian. The & 0xff masks stop sign extension, so bytes
                // 0xFF and 0xF8 give 0xFFF8.
                if (((syncBytes[0] & 0xff) << 8 | syncBytes[1] & 0xff) != syncWord) {
                    input.resetPeekPosition();
                    // Reset moves the peek position back to the read position, and this advance
                    // returns it to the candidate byte, undoing the two-byte peek before the
                    // one-byte step below.
                    input.advancePeekPosition((int) (peekPosition - input.getPosition()));
                } else {
                    // Peek the rest of the frame header and check it.
                    n_2 scratch = new n_2(16);
                    System.arraycopy(syncBytes, 0, scratch.a, 0, 2);
                    // Up to 14 more bytes fill the 16-byte scratch after the sync bytes; the count
                    // returned by k_2.a goes to scratch.A before m_2.b reads the buffer.
                    scratch.A(k_2.a(input, scratch.a, 2, 14));
                    input.resetPeekPosition();
                    // The peek position is rewound again so that a match leaves it on the first
                    // sync byte.
                    input.advancePeekPosition((int) (peekPosition - input.getPosition()));
                    // On success, m_2.b also fills frameHeader, and its field a becomes this
                    // method's result.
                    frameFound = m_2.b(scratch, format, syncWord, frameHeader);
                }
                if (frameFound) {
                    break;
                }
                // Advance one byte.
                input.advancePeekPosition(1);
            }
            if (input.getPeekPosition() >= input.getLength() - 6) {
                // We reached the end of the input without finding the sync frame header. Seek to the end
                // of the input and return the end of the stream.
                input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
                // When no header is found, the peek position is moved to the end and format.j is
                // returned in place of a header value.
                return format.j;
            }
            return frameHeader.a;
        }

        @Override
        public void b() {
            // Do nothing.
        }
    }
}
