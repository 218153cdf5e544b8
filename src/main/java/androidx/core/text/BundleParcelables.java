package androidx.core.text;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Reads back a Parcelable that was put into a Bundle under its class's canonical name, as the
 * app's screens do for their controllers in onSaveInstanceState and in fragment arguments.
 */
public final class BundleParcelables {

    private BundleParcelables() {
    }

    /**
     * @return the Parcelable stored under type's canonical name, or null when the bundle is null
     * or holds no such entry.
     */
    public static <T extends Parcelable> T get(Bundle bundle, Class<T> type) {
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(type.getCanonicalName());
    }
}
