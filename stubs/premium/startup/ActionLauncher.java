package premium.startup;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the monetization helper's launcher of actions that leave the app (such as sharing),
 * which can't be had here. It runs the action on the main thread after the delay, unless the
 * activity is finishing by then.
 */
public final class ActionLauncher {

    private ActionLauncher() {
    }

    /** code has no use here. */
    public static void launch(AppCompatActivity activity, int code, long delayMillis, Function0<?> action) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                action.invoke();
            }
        }, delayMillis);
    }
}
