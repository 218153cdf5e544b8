/*
 * Keeps typed key/value pairs in one app-private SharedPreferences file. The typed getter or
 * setter is chosen from the runtime class of the value or default. Only String, Integer, Boolean,
 * Long and Float are handled; any other type throws a RuntimeException. Writes use apply(), which
 * updates the in-memory copy at once and saves to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class SharedPreferenceStore implements PreferenceStore {

    public final SharedPreferences preferences;

    public SharedPreferenceStore(Context context) {
        String key = "com.home.workouts.professional.preferences";
        preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    @Override
    public void remove2(String key) {
        // Removing an absent key is harmless; later get calls for it return the default.
        preferences.edit().remove(key).apply();
    }

    @Override
    public <T> void put(@NonNull String key, @NonNull T value) {
        Class<?> klass = value.getClass();
        Object typed = klass.cast(value);
        SharedPreferences.Editor editor = preferences.edit();
        if(typed instanceof String) {
            editor.putString(key, (String) value);
        }
        else if(typed instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        else if(typed instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        else if(typed instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        else if(typed instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        else {
            // Thrown before apply(), so an unsupported value such as a Double writes nothing.
            throw new RuntimeException("Data type is not supported.");
        }
        editor.apply();
    }

    @Override
    public <T> T get(@NonNull String key, T defaultVal) {
        if(defaultVal == null) {
            // A null default carries no type, so the key is read as a String; a stored int or
            // boolean under that key makes getString throw ClassCastException.
            return (T) preferences.getString(key, null);
        }

        Class klass = defaultVal.getClass();
        Object typed = klass.cast(defaultVal);
        if(typed instanceof String) {
            String result = preferences.getString(key, (String) typed);
            return (T) klass.cast(result);
        }
        else if(typed instanceof Integer) {
            // For example get("count", 0) boxes 0 as an Integer, reads with getInt and returns the
            // stored int or 0.
            int result = preferences.getInt(key, (Integer) typed);
            return (T) klass.cast(result);
        }
        else if(typed instanceof Boolean) {
            boolean result = preferences.getBoolean(key, (Boolean) typed);
            return (T) klass.cast(result);
        }
        else if(typed instanceof Long) {
            long result = preferences.getLong(key, (Long) typed);
            return (T) klass.cast(result);
        }
        else if(typed instanceof Float) {
            float result = preferences.getFloat(key, (Float) typed);
            return (T) klass.cast(result);
        }
        throw new RuntimeException("Data type is not supported.");
    }
}
