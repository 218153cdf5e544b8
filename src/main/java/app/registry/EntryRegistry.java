package app.registry;

import androidx.annotation.NonNull;

import app.encoding.Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains an ordered list of entries that map a Java type to an {@link Encoder}.
 */
public class EntryRegistry {

    /**
     * Pairs a type with the encoder for it.
     */
    public static final class TypedEntry<T> {
        public final Class<T> type;
        public final Encoder<T> encoder;

        public TypedEntry(@NonNull Class<T> type, @NonNull Encoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }

    /**
     * A plain list with no locking of its own; entries stay in the order they were added.
     */
    public final List<TypedEntry<?>> entries = new ArrayList<>();
}
