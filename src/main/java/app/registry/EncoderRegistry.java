/*
 * Groups converter entries into lists under string keys and records the order in which keys were
 * first requested. getOrCreateEncoders hands out the live list for a key, which callers fill.
 * findConverters then walks the keys in that order and collects each distinct target type among
 * entries able to convert from a source to a target. Both methods lock on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;

import app.encoding.Converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thread safe registry of converter entries, grouped by key in insertion order.
 */
public class EncoderRegistry {

    public static class ConverterEntry<T, R> {
        public final Class<T> sourceType;
        public final Class<R> targetType;

        public final Converter<T, R> converter;

        public ConverterEntry(@NonNull Class<T> sourceType, @NonNull Class<R> targetType,
                       Converter<T, R> converter) {
            this.sourceType = sourceType;
            this.targetType = targetType;
            this.converter = converter;
        }

        /**
         * Source side is contravariant and target side covariant. For example, an Object-to-String
         * entry handles the pair Integer and CharSequence, but not the pair String and Integer.
         */
        public boolean handles(@NonNull Class<?> sourceType, @NonNull Class<?> targetType) {
            return this.sourceType.isAssignableFrom(sourceType)
                    && targetType.isAssignableFrom(this.targetType);
        }
    }

    /**
     * Keeps first-request order, which the HashMap below does not give; findConverters relies on
     * it.
     */
    public final List<String> keys = new ArrayList<>();
    public final Map<String, List<ConverterEntry<?, ?>>> encodersByKey = new HashMap<>();

    @NonNull
    public final synchronized List<ConverterEntry<?, ?>> getOrCreateEncoders(
            @NonNull String key) {
        List<ConverterEntry<?, ?>> encoders;
        // A linear search keeps each key listed only once, however often it is requested.
        if (!keys.contains(key)) {
            keys.add(key);
        }
        encoders = encodersByKey.get(key);
        if (encoders == null) {
            encoders = new ArrayList<>();
            encodersByKey.put(key, encoders);
        }
        return encoders;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> findConverters(
            @NonNull Class<T> source, @NonNull Class<R> target) {
        List<Class<R>> result = new ArrayList<>();
        for (String key : keys) {
            List<ConverterEntry<?, ?>> converterEntries = encodersByKey.get(key);
            // Skips a listed key that has no entry list in the map.
            if (converterEntries == null) {
                continue;
            }
            for (ConverterEntry<?, ?> entry : converterEntries) {
                if (entry.handles(source, target)) {
                    // A target type reached through several entries or keys is listed once, at the
                    // position where it was first found.
                    if (!result.contains(entry.targetType)) {
                        result.add((Class<R>) entry.targetType);
                    }
                }
            }
        }
        return result;
    }
}
