/*
 * Holds a map from cache keys to load paths and an atomic reference to a current key. It also
 * holds a shared EMPTY load path whose three types are all Object, with a single decode entry that
 * has no decoders and an identity transformer.
 */
package app.registry;

import androidx.collection.ArrayMap;

import app.keys.CacheKey;

import app.load.DecodeEntry;
import app.load.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.transcode.IdentityTransformer;

public class ResourceCache {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final LoadPath<?, ?, ?> EMPTY =
            new LoadPath(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new DecodeEntry(Object.class, Object.class, Object.class,
                                    Collections.emptyList(),
                                    new IdentityTransformer(), null)),
                    null);

    public final ArrayMap<CacheKey, LoadPath<?, ?, ?>> decoders = new ArrayMap<>();

    public final AtomicReference<CacheKey> currentKey = new AtomicReference<>();
}
