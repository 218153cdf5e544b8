package app.callback;

import com.cybelio.homeworkouts.activity.ExerciseActivity;

/**
 * Variant 0 refreshes the exercise activity's top view; any other value passes target to d_2.d.
 * The target's type must match the variant.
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
                ((ExerciseActivity) this.target).topView.update();
                return;
            default:
                com.yandex.mobile.ads.banner.d_2.d((com.yandex.mobile.ads.banner.d_2) this.target);
                return;
        }
    }
}
