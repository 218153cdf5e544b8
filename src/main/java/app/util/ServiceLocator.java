package app.util;

import java.util.concurrent.ConcurrentHashMap;

import app.log.Log2;
import app.ui.util.AppUtils;

public class ServiceLocator {
    public static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * The first registration wins, and later calls for the same api return silently without
     * logging.
     */
    public static <T> void register(Class<T> api, T impl) {
        if (services.containsKey(api)) {
            return;
        }
        // ConcurrentHashMap rejects nulls, so a null impl throws NullPointerException here.
        services.put(api, impl);
        Log2.info("Registered api: " + api.getCanonicalName());
    }

    public static <T> T get(Class<T> api) {
        // Retrieve the service implementation as an Object
        Object service = services.get(api);
        // Check if the service is registered
        if (!AppUtils.isNotNull(service)) {
            // Reached when nothing is registered for api.
            throw new RuntimeException("No implementation provided.");
        }
        // Cast and return the service implementation
        return api.cast(service);
    }
}
