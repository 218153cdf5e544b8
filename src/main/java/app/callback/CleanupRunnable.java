/*
 * Deferred callback holding an untyped target and a variant code fixed at construction; run()
 * casts the target to the type that variant expects, so a target of the wrong type fails with
 * ClassCastException.
 */
package app.callback;

import com.cybelio.homeworkouts.activity.ExerciseActivity;

/**
 * Variant 0 refreshes the toggle icons of the exercise activity's top view.
 */
public final class CleanupRunnable implements Runnable {

    public final int variant;
    public final Object target;

    public CleanupRunnable(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                ((ExerciseActivity) this.target).topView.updateToggleIcons();
                return;
            // Unknown variants return without touching the target.
            default:
                return;
        }
    }
}
