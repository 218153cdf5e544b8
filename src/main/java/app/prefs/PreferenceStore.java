package app.prefs;

import androidx.annotation.NonNull;

/**
 * Represents the communication layer with the device's local data.
 */
public interface PreferenceStore {

    /**
     * Removes the stored value, so later get calls return their default.
     */
    void remove2(String key);

    /** Persist a generic value. */
    <T> void put(@NonNull String key, @NonNull T value);

    /** Retrieve a generic value, or the default if none is stored. */
    <T> T get(@NonNull String key, T defaultVal);

}
