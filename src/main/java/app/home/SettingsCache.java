package app.home;

import body.metrics.MetricType;

import java.util.HashMap;
import java.util.Map;

/**
 * Key value storage of numeric values per metric type.
 * Each stored value can be replaced and the previous one retrieved with a single call.
 */
public class SettingsCache {

    /**
     * Last stored value for each metric type.
     */
    public final Map<MetricType, Object> values = new HashMap<>();

    public SettingsCache() {
    }

    /**
     * Inserts <code>value</code> into the cache associated with the metric type <code>type</code>.
     * Returns the previous mapping if available, or zero otherwise.
     *
     * @param type    The type to store the associated <code>value</code>
     * @param value   The value of type <code>T</code> to store for <code>type</code>
     * @param <T>     The return type. Either integer or float.
     * @return        The previous mapping associated with the pair <code>(type, T)</code> if any,
     *                or zero otherwise.
     */
    public <T extends Number> T replaceValue(MetricType type, T value) {
        Object lastValue = values.get(type);
        // Zero is an Integer only for Integer values. Any other Number, or a null value, yields a
        // Float zero.
        T zero = value instanceof Integer ? (T)Integer.valueOf(0) : (T)Float.valueOf(0.0f);
        values.put(type, value);
        // This cast is unchecked, so a value stored as one numeric type and read back as another
        // fails with ClassCastException at the caller. Keep one numeric type per metric type.
        return lastValue != null ? (T)lastValue : zero;
    }

    public static final class Holder {
        public static final SettingsCache instance = new SettingsCache();
    }
}
