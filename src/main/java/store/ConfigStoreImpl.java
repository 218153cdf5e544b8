package store;

import android.content.Context;

/**
 * The registered ConfigStore, bound to the application context.
 */
public class ConfigStoreImpl implements ConfigStore {

    public final Context context;

    public ConfigStoreImpl(Context context) {
        this.context = context;
    }
}
