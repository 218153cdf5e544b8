package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.encoding.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread safe ordered list of {@link ResourceEncoder}s.
 */
public class DecoderRegistry {

    public static final class EncoderEntry<T> {
        public final Class<T> type;
        public final ResourceEncoder<T> encoder;

        public EncoderEntry(@NonNull Class<T> type, @NonNull ResourceEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }

    /**
     * Collection of entries.
     */
    public final List<EncoderEntry<?>> entries = new ArrayList<>();

    /**
     * Returns an encoder for the given type if one is available.
     *
     * @param type The type to find an encoder for.
     * @param <Z>  The type the encoder will encode.
     * @return The first matching encoder or {@code null} if none exists.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public synchronized <Z> ResourceEncoder<Z> findEncoder(@NonNull Class<Z> type) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry<?> entry = entries.get(i);
            // The first assignable entry wins. More specific types must therefore be added before
            // their supertypes; an Object entry placed ahead of String would shadow it.
            if (entry.type.isAssignableFrom(type)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }
        return null;
    }
}
