package app.home;

import app.prefs.PreferenceStore;
import app.util.ServiceLocator;

/**
 * Joins string parts into colon separated keys.
 */
public class KeyJoiner {

    public final PreferenceStore store;

    public static final KeyJoiner instance = new KeyJoiner();

    public KeyJoiner() {
        store = ServiceLocator.get(PreferenceStore.class);
    }

    /**
     * Concatenates the varargs string parameter <code>parts</code>, each part preceded by the
     * colon (":") character.
     *
     * @param parts The parts to join with ":"
     * @return      The joined string
     */
    public final String join(String... parts) {
        // Every part gets a leading colon, so ("a", "b") gives ":a:b". No parts give an empty
        // string, and a null part appends "null".
        StringBuilder sb = new StringBuilder();
        for (int i = 0, partsSize = parts.length; i < partsSize; i++) {
            String part = parts[i];
            sb.append(":")
              .append(part);
        }
        return sb.toString();
    }
}
