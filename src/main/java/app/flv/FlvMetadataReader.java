/*
 * Decodes AMF0-encoded FLV script tags and keeps the onMetaData duration and keyframe tables for
 * the extractor's seek map. c() checks that the payload starts with the string onMetaData followed
 * by an ECMA array. It decodes that array through the recursive readAmf helpers, then copies out
 * the duration and the keyframe positions and times. Results are kept in public fields that the
 * extractor reads after each script tag. The reader is built with a stub track output.
 */
package app.flv;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

import extractor.TrackOutputStub;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ParsableByteArray;

/**
 * Parses script metadata FLV tags.
 */
public final class FlvMetadataReader extends TagPayloadReader {

    static final long TIME_UNSET = -9223372036854775807L;

    // AMF types
    private static final int AMF_TYPE_NUMBER = 0;
    private static final int AMF_TYPE_BOOLEAN = 1;
    private static final int AMF_TYPE_STRING = 2;
    private static final int AMF_TYPE_OBJECT = 3;
    private static final int AMF_TYPE_ECMA_ARRAY = 8;
    private static final int AMF_TYPE_END_MARKER = 9;
    private static final int AMF_TYPE_STRICT_ARRAY = 10;
    private static final int AMF_TYPE_DATE = 11;

    /**
     * The duration of the media in microseconds, or {@link #TIME_UNSET} if unset.
     */
    public long durationUs;

    /**
     * The positions of each keyframe in the file.
     */
    public long[] keyframePositions;

    /**
     * The times of each keyframe in microseconds.
     */
    public long[] keyframeTimesUs;

    public FlvMetadataReader() {
        super(new TrackOutputStub());
        durationUs = TIME_UNSET;
        keyframePositions = new long[0];
        keyframeTimesUs = new long[0];
    }

    /**
     * Accepts every payload regardless of its content.
     */
    @Override
    public boolean b(ParsableByteArray data) {
        return true;
    }

    /**
     * A mismatch in the leading type, the name or the container type returns early and leaves the
     * previous fields untouched. Every path returns false.
     */
    @Override
    public boolean c(ParsableByteArray data, long timeUs) {
        if (readAmfType(data) != AMF_TYPE_STRING || !"onMetaData".equals(readAmfString(data))
                || readAmfType(data) != AMF_TYPE_ECMA_ARRAY) {
            return false;
        }

        HashMap<String, Object> metadata = readAmfMap(data);

        Object durationValue = metadata.get("duration");
        if (durationValue instanceof Double) {
            double durationSeconds = (Double) durationValue;
            // Non-positive durations are ignored. For example, 12.5 s becomes 12500000 us.
            if (durationSeconds > 0) {
                durationUs = (long) (durationSeconds * 1000_000);
            }
        }

        Object keyframesValue = metadata.get("keyframes");
        if (keyframesValue instanceof Map) {
            Map<?, ?> keyframes = (Map<?, ?>) keyframesValue;
            Object positionsValue = keyframes.get("filepositions");
            Object timesValue = keyframes.get("times");
            if (positionsValue instanceof List && timesValue instanceof List) {
                List<?> positions = (List<?>) positionsValue;
                List<?> times = (List<?>) timesValue;
                // The tables are cut to the shorter list so that positions and times stay paired
                // by index.
                int keyframeCount = Math.min(times.size(), positions.size());
                keyframeTimesUs = new long[keyframeCount];
                keyframePositions = new long[keyframeCount];
                for (int i = 0; i < keyframeCount; i++) {
                    Object position = positions.get(i);
                    Object time = times.get(i);
                    // A single non-number entry discards the whole table and leaves both arrays
                    // empty.
                    if (!(time instanceof Double) || !(position instanceof Double)) {
                        keyframeTimesUs = new long[0];
                        keyframePositions = new long[0];
                        break;
                    }
                    keyframeTimesUs[i] = (long) ((Double) time * 1000_000);
                    // Positions arrive as doubles and are truncated toward zero to long.
                    keyframePositions[i] = ((Double) position).longValue();
                }
            }
        }

        return false;
    }

    /**
     * Dispatches on a type byte the caller has already read. Unsupported types return null, and
     * the map, object and array readers leave null values out.
     */
    @Nullable
    public static Object readAmfData(ParsableByteArray data, int type) {
        switch (type) {
            case AMF_TYPE_NUMBER:
                return readAmfDouble(data);
            case AMF_TYPE_BOOLEAN:
                return readAmfBoolean(data);
            case AMF_TYPE_STRING:
                return readAmfString(data);
            case AMF_TYPE_OBJECT:
                return readAmfObject(data);
            case AMF_TYPE_ECMA_ARRAY:
                return readAmfMap(data);
            case AMF_TYPE_STRICT_ARRAY:
                return readAmfArray(data);
            case AMF_TYPE_DATE:
                return readAmfDate(data);
            default:
                // Others aren't supported, so return null.
                return null;
        }
    }

    private static int readAmfType(ParsableByteArray data) {
        return data.readUnsignedByte();
    }

    private static Boolean readAmfBoolean(ParsableByteArray data) {
        // Any byte other than 1 is read as false.
        return data.readUnsignedByte() == 1;
    }

    private static Double readAmfDouble(ParsableByteArray data) {
        // Eight big-endian bytes are reinterpreted as an IEEE 754 double.
        return Double.longBitsToDouble(data.readLong());
    }

    /**
     * The length is an unsigned 16-bit prefix. The bytes are decoded with the platform default
     * charset, and the position moves past them.
     */
    public static String readAmfString(ParsableByteArray data) {
        int size = data.readUnsignedShort();
        int position = data.position;
        data.skipBytes(size);
        return new String(data.data, position, size);
    }

    // Reads key/value pairs until the end marker.
    private static HashMap<String, Object> readAmfObject(ParsableByteArray data) {
        HashMap<String, Object> map = new HashMap<>();
        while (true) {
            String key = readAmfString(data);
            // The key is read before the type, so the end marker is detected only after its
            // preceding key string has been consumed.
            int type = readAmfType(data);
            if (type == AMF_TYPE_END_MARKER) {
                return map;
            }
            Object value = readAmfData(data, type);
            if (value != null) {
                map.put(key, value);
            }
        }
    }

    /**
     * Unlike readAmfObject, entries are bounded by a leading 32-bit count rather than by the end
     * marker.
     */
    public static HashMap<String, Object> readAmfMap(ParsableByteArray data) {
        int entryCount = data.readUnsignedIntToInt();
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < entryCount; i++) {
            String key = readAmfString(data);
            Object value = readAmfData(data, readAmfType(data));
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * A 32-bit count comes before the values. Elements of unsupported types are left out, so the
     * list can be shorter than the count.
     */
    private static ArrayList<Object> readAmfArray(ParsableByteArray data) {
        int count = data.readUnsignedIntToInt();
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object value = readAmfData(data, readAmfType(data));
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    private static Date readAmfDate(ParsableByteArray data) {
        // The double holds milliseconds since the epoch and is truncated to long; the two timezone
        // bytes after it are ignored.
        Date date = new Date((long) readAmfDouble(data).doubleValue());
        data.skipBytes(2); // Skip the timezone.
        return date;
    }
}
