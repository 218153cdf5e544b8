/*
 * Parses AC-3 and E-AC-3 audio headers, the two syntaxes named by the mime strings it sets. Two
 * methods build a v_2 from a few leading fields read through a y_2, and a(x_2) walks a whole sync
 * frame header bit by bit into an a_2 record. The byte-array and ByteBuffer helpers read frame
 * size, sample count or a shifted count straight from fixed byte offsets. All of them share the
 * static tables, and each E-AC-3 test here checks whether the 5-bit value after bit 40 is greater
 * than 10.
 */
package com.applovin.exoplayer2.b;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.l.ai_2;

import java.nio.ByteBuffer;

public final class b_2 {

    /**
     * Blocks per frame, indexed by the two-bit block-count code; a(x_2) and a(ByteBuffer) multiply
     * the pick by 256 to get the sample count, e.g. code 3 gives 6 × 256 = 1536.
     */
    private static final int[] a = {1, 2, 3, 6};

    /**
     * Sample rates indexed by the two-bit rate code; a(x_2) and the private frame-size helper
     * treat code 3 apart instead of indexing it.
     */
    private static final int[] b = {48000, 44100, 32000};

    /**
     * Rates used by the E-AC-3 branch when the rate code is 3, picked by the next two bits; the
     * block count is then fixed at six.
     */
    private static final int[] c = {24000, 22050, 16000};

    /**
     * Channel count for each three-bit channel mode, before the separately flagged extra channel
     * is added.
     */
    private static final int[] d = {2, 1, 2, 3, 3, 4, 4, 5};

    /**
     * Bitrates indexed by half the six-bit frame-size code; the helper turns one into a frame size
     * by multiplying by 4 at 48000 Hz or by 6 at 32000 Hz.
     */
    private static final int[] e = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};

    /**
     * Frame sizes for 44100 Hz with the same indexing; an odd frame-size code adds one before the
     * value is doubled.
     */
    private static final int[] f = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    /**
     * Header fields read by a(x_2): mime type (null for an AC-3 rate code of 3), stream type (-1
     * for AC-3 or an unlisted code), sample rate, channel count, frame size and samples per frame.
     */
    public static final class a_2 {
        @Nullable
        public final String a;
        public final int b;
        public final int c;
        public final int d;
        public final int e;
        public final int f;

        /**
         * Parameter order differs from field order: c receives the sample rate and d the channel
         * count.
         */
        private a_2(@Nullable String mimeType, int streamType, int channelCount, int sampleRate, int frameSize, int sampleCount) {
            this.a = mimeType;
            this.b = streamType;
            this.d = channelCount;
            this.c = sampleRate;
            this.e = frameSize;
            this.f = sampleCount;
        }
    }

    /**
     * Builds an AC-3 v_2 from two h() results: the top two bits of the first pick the rate from b,
     * bits 3–5 of the second pick the mode in d, and bit 2 adds a channel; e.g. a second value of
     * 0x3C gives mode 7, five channels, plus one for six.
     */
    public static com.applovin.exoplayer2.v_2 a(com.applovin.exoplayer2.l.y_2 data, String id, String language, @Nullable com.applovin.exoplayer2.d.e_2 drmData) {
        // A top-two-bit value of 3 would index past b's three rates, so the header must carry a
        // rate code of 0 to 2.
        int sampleRate = b[(data.h() & 192) >> 6];
        int flags = data.h();
        int channelCount = d[(flags & 56) >> 3];
        if ((flags & 4) != 0) {
            channelCount++;
        }
        return new com.applovin.exoplayer2.v_2.a_2().a(id).f("audio/ac3").k(channelCount).l(sampleRate).a(drmData).c(language).a();
    }

    /**
     * After e(2), the rate comes from the top two bits of the next h() result and the channel mode
     * from bits 1–3 of the one after, with bit 0 adding one channel.
     */
    public static com.applovin.exoplayer2.v_2 b(com.applovin.exoplayer2.l.y_2 data, String id, String language, @Nullable com.applovin.exoplayer2.d.e_2 drmData) {
        data.e(2);
        int sampleRate = b[(data.h() & 192) >> 6];
        int flags = data.h();
        int channelCount = d[(flags & 14) >> 1];
        if ((flags & 1) != 0) {
            channelCount++;
        }
        // Two more channels are added only when one h() result has nonzero bits 1–4 and the
        // following one has bit 1 set; the mime test below then uses a() and a further h() result,
        // so these calls keep a fixed order.
        if (((data.h() & 30) >> 1) > 0 && (2 & data.h()) != 0) {
            channelCount += 2;
        }
        return new com.applovin.exoplayer2.v_2.a_2().a(id).f((data.a() <= 0 || (data.h() & 1) == 0) ? "audio/eac3" : "audio/eac3-joc").k(channelCount).l(sampleRate).a(drmData).c(language).a();
    }

    /**
     * Skips 40 bits and reads 5 to choose the syntax, then rewinds to the start so both branches
     * count their skips from the frame start; the reader is left inside the header, not at its
     * start.
     */
    public static a_2 a(com.applovin.exoplayer2.l.x_2 data) {
        int initialPosition = data.b();
        data.b(40);
        boolean isEac3 = data.c(5) > 10;
        data.a(initialPosition);
        int streamType = -1;
        int frameSize;
        int sampleRate;
        int sampleCount;
        int channelCount;
        String mimeType;
        if (isEac3) {
            // Only codes 0–2 set a stream type; code 3 leaves -1, so every later stream-type check
            // fails for it.
            data.b(16);
            int streamTypeCode = data.c(2);
            if (streamTypeCode == 0) {
                streamType = 0;
            } else if (streamTypeCode == 1) {
                streamType = 1;
            } else if (streamTypeCode == 2) {
                streamType = 2;
            }
            data.b(3);
            // The 11-bit field holds the size minus one in two-byte units, e.g. 1023 gives (1023 +
            // 1) × 2 = 2048.
            frameSize = (data.c(11) + 1) * 2;
            int sampleRateCode = data.c(2);
            int blockCount;
            int blockCountCode;
            // Rate code 3 switches to the reduced table c and forces six blocks, so blockCountCode
            // is set to 3 to stay consistent with a[3].
            if (sampleRateCode == 3) {
                sampleRate = c[data.c(2)];
                blockCount = 6;
                blockCountCode = 3;
            } else {
                blockCountCode = data.c(2);
                blockCount = a[blockCountCode];
                sampleRate = b[sampleRateCode];
            }
            // E.g. block code 1 gives a[1] = 2 blocks and 512 samples.
            sampleCount = blockCount * 256;
            int channelMode = data.c(3);
            boolean lfeOn = data.e();
            // The flag bit adds one channel, e.g. mode 0 with the flag set gives 2 + 1 = 3.
            channelCount = d[channelMode] + (lfeOn ? 1 : 0);
            // Skips the optional header fields up to the extension flag
            data.b(10);
            if (data.e()) {
                data.b(8);
            }
            if (channelMode == 0) {
                data.b(5);
                if (data.e()) {
                    data.b(8);
                }
            }
            if (streamType == 1 && data.e()) {
                data.b(16);
            }
            if (data.e()) {
                if (channelMode > 2) {
                    data.b(2);
                }
                if ((channelMode & 1) != 0 && channelMode > 2) {
                    data.b(6);
                }
                if ((channelMode & 4) != 0) {
                    data.b(6);
                }
                if (lfeOn && data.e()) {
                    data.b(5);
                }
                if (streamType == 0) {
                    if (data.e()) {
                        data.b(6);
                    }
                    if (channelMode == 0 && data.e()) {
                        data.b(6);
                    }
                    if (data.e()) {
                        data.b(6);
                    }
                    int mixDataType = data.c(2);
                    if (mixDataType == 1) {
                        data.b(5);
                    } else if (mixDataType == 2) {
                        data.b(12);
                    } else if (mixDataType == 3) {
                        // The 5-bit size sets a trailing skip of (mixDataSize + 2) × 8 bits after
                        // the flagged fields, e.g. 3 skips 40 bits.
                        int mixDataSize = data.c(5);
                        if (data.e()) {
                            data.b(5);
                            if (data.e()) {
                                data.b(4);
                            }
                            if (data.e()) {
                                data.b(4);
                            }
                            if (data.e()) {
                                data.b(4);
                            }
                            if (data.e()) {
                                data.b(4);
                            }
                            if (data.e()) {
                                data.b(4);
                            }
                            if (data.e()) {
                                data.b(4);
                            }
                            if (data.e()) {
                                data.b(4);
                            }
                            if (data.e()) {
                                if (data.e()) {
                                    data.b(4);
                                }
                                if (data.e()) {
                                    data.b(4);
                                }
                            }
                        }
                        if (data.e()) {
                            data.b(5);
                            if (data.e()) {
                                data.b(7);
                                if (data.e()) {
                                    data.b(8);
                                }
                            }
                        }
                        data.b((mixDataSize + 2) * 8);
                        data.f();
                    }
                    if (channelMode < 2) {
                        if (data.e()) {
                            data.b(14);
                        }
                        if (channelMode == 0 && data.e()) {
                            data.b(14);
                        }
                    }
                    if (data.e()) {
                        if (blockCountCode == 0) {
                            data.b(5);
                        } else {
                            // With more than one block, each block carries its own flag and
                            // optional 5-bit field, so the loop must follow blockCount.
                            for (int block = 0; block < blockCount; block++) {
                                if (data.e()) {
                                    data.b(5);
                                }
                            }
                        }
                    }
                }
            }
            if (data.e()) {
                data.b(5);
                if (channelMode == 2) {
                    data.b(4);
                }
                if (channelMode >= 6) {
                    data.b(2);
                }
                if (data.e()) {
                    data.b(8);
                }
                if (channelMode == 0 && data.e()) {
                    data.b(8);
                }
                if (sampleRateCode < 3) {
                    data.d();
                }
            }
            if (streamType == 0 && blockCountCode != 3) {
                data.d();
            }
            if (streamType == 2 && (blockCountCode == 3 || data.e())) {
                data.b(6);
            }
            // Because && short-circuits, the 6-bit and 8-bit reads happen only when the earlier
            // tests pass; both values must be 1 for the joint-object mime.
            mimeType = data.e() && data.c(6) == 1 && data.c(8) == 1 ? "audio/eac3-joc" : "audio/eac3";
        } else {
            data.b(32);
            // A rate code of 3 yields a null mime and, through the helper and the guard below, -1
            // for both frame size and sample rate.
            int sampleRateCode = data.c(2);
            mimeType = sampleRateCode == 3 ? null : "audio/ac3";
            frameSize = a(sampleRateCode, data.c(6));
            data.b(8);
            int channelMode = data.c(3);
            // These two-bit skips all come before the flag read for channelCount, so their order
            // and conditions must match the header layout.
            if ((channelMode & 1) != 0 && channelMode != 1) {
                data.b(2);
            }
            if ((channelMode & 4) != 0) {
                data.b(2);
            }
            if (channelMode == 2) {
                data.b(2);
            }
            sampleRate = sampleRateCode < b.length ? b[sampleRateCode] : -1;
            sampleCount = 1536;
            channelCount = d[channelMode] + (data.e() ? 1 : 0);
            streamType = -1;
        }
        return new a_2(mimeType, streamType, channelCount, sampleRate, frameSize, sampleCount);
    }

    // Returns the offset of the first sync word (F8 72 6F BA or BB) from the buffer's position, or -1.
    public static int b(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        // Stopping 10 bytes short of the limit keeps every index up to i + 9 inside the buffer;
        // masking off the lowest bit lets two values of the four-byte read match.
        int limit = byteBuffer.limit() - 10;
        for (int i = position; i <= limit; i++) {
            if ((ai_2.a(byteBuffer, i + 4) & -2) == -126718022) {
                return i - position;
            }
        }
        return -1;
    }

    /**
     * Returns 0 unless bytes 4–7 match the fixed pattern, with byte 7 allowed either value that
     * differs only in bit 0; otherwise 40 is shifted left by bits 4–6 of byte 9 when byte 7 is
     * 187, else of byte 8, e.g. 3 gives 320.
     */
    public static int b(byte[] bytes) {
        return bytes[4] != -8 || bytes[5] != 114 || bytes[6] != 111 || (bytes[7] & 254) != 186 ? 0 : 40 << ((bytes[(bytes[7] & 255) == 187 ? 9 : 8] >> 4) & 7);
    }

    /**
     * For fewer than six bytes returns -1; for E-AC-3 the size is byte 2's low three bits and byte
     * 3 as an 11-bit value, plus one, doubled (e.g. 511 gives 1024); otherwise the AC-3 helper
     * gets byte 4's top two bits and low six bits.
     */
    public static int a(byte[] bytes) {
        if (bytes.length < 6) {
            return -1;
        }
        return (((bytes[5] & 248) >> 3) > 10 ? 1 : 0) != 0 ? ((((bytes[2] & 7) << 8) | (bytes[3] & 255)) + 1) * 2 : a((bytes[4] & 192) >> 6, bytes[4] & 63);
    }

    /**
     * For E-AC-3, a rate code of 3 in byte 4 forces block code 3, else bits 4–5 give it, e.g. code
     * 2 gives 3 × 256 = 768; AC-3 always gives 1536.
     */
    public static int a(ByteBuffer byteBuffer) {
        int read = androidx.constraintlayout.core.parser.a_2.a(byteBuffer, 5) & 248;
        if (((read >> 3) > 10 ? 1 : 0) != 0) {
            int blockCountCode = (androidx.constraintlayout.core.parser.a_2.a(byteBuffer, 4) & 192) >> 6 != 3
                    ? (androidx.constraintlayout.core.parser.a_2.a(byteBuffer, 4) & 48) >> 4 : 3;
            return a[blockCountCode] * 256;
        }
        return 1536;
    }

    public static int a(ByteBuffer byteBuffer, int offset) {
        // Same shift rule as b(byte[]), but read at offset from the buffer's position with
        // absolute gets, so the position does not move, and with no pattern check.
        return 40 << ((byteBuffer.get(byteBuffer.position() + offset + ((byteBuffer.get(byteBuffer.position() + offset + 7) & 255) == 187 ? (char) 9 : '\b')) >> 4) & 7);
    }

    /**
     * Returns -1 for a rate code outside 0–2 or a size index of 19 or more; e.g. code 8 gives
     * index 4, so 64 × 4 = 256 at 48000 Hz, 64 × 6 = 384 at 32000 Hz, and code 9 at 44100 Hz gives
     * (139 + 1) × 2 = 280.
     */
    private static int a(int sampleRateCode, int frameSizeCode) {
        int index = frameSizeCode / 2;
        if (sampleRateCode < 0 || sampleRateCode >= b.length || frameSizeCode < 0 || index >= f.length) {
            return -1;
        }
        int sampleRate = b[sampleRateCode];
        if (sampleRate == 44100) {
            return (f[index] + (frameSizeCode % 2)) * 2;
        }
        int bitrate = e[index];
        return sampleRate == 32000 ? bitrate * 6 : bitrate * 4;
    }
}
