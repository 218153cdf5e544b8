package androidx.constraintlayout.helper.widget;

import app.finish.ui.RestFragment;
import com.cybelio.homeworkouts.view.exercise.RestCountView;

/**
 * Runnable whose body kind selects. Kind 4 runs on a RestFragment after the last exercise's result
 * is stored: the rest countdown stops, so it neither speaks nor proceeds again while the finish
 * screen comes in.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                // On a DebugFragment once the decrypted log is uploaded.
                androidx.core.view.accessibility.SnackbarMessages.show((app.upload.DebugFragment) target, "Log uploaded.");
                return;
            case 4: {
                RestCountView countView = ((RestFragment) target).countView;
                if (countView != null) {
                    countView.overtime = true;
                    countView.handler.removeCallbacks(countView.tickRunnable);
                }
                return;
            }
            default:
                return;
        }
    }
}
