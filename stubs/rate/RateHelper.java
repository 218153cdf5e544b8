package rate;

import android.app.Activity;
import android.content.SharedPreferences;

import config.Configuration;

/**
 * Stand-in for the monetization helper's rate dialog, which can't be had here. It shows nothing:
 * show() reports the flow as ended at once.
 */
public class RateHelper {

    /** When the rate dialog may show. */
    public enum RateMode {
        /** On every request. */
        ALL,
        /** Never. */
        NONE,
        /** Only when the stored rate intent ("rate_intent") is "positive". */
        VALIDATE_INTENT
    }

    /** The helper's configuration (whether the dialog is on, and its mode). */
    public final Configuration config;

    /** The helper's stored values, among them the rate intent. */
    public final SharedPreferences preferences;

    public RateHelper(Configuration config, SharedPreferences preferences) {
        this.config = config;
        this.preferences = preferences;
    }

    /** Opens no dialog here; onComplete runs at once, as after a dismissed dialog. */
    public void show(Activity activity, Runnable onComplete) {
        onComplete.run();
    }
}
