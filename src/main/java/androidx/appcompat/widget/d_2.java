package androidx.appcompat.widget;

import android.view.View;

import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;

/**
 * Runnable whose body kind selects. Kind 3 runs on an ExerciseFooterView shortly after an exercise
 * is completed: the coin of the current exercise is shown completed.
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                ExerciseFooterView footerView = (ExerciseFooterView) target;
                View coin = footerView.pagerAdapter.views.get(footerView.pager.getCurrentItem());
                if (coin != null) {
                    footerView.pagerAdapter.markComplete(coin);
                }
                return;
            }
            default:
                return;
        }
    }
}
