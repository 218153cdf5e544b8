package androidx.appcompat.app;

import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;

/**
 * Runnable whose body kind selects. Kind 1 is posted on an ExerciseFooterView's pager after its
 * current item is set: once the pages are laid out, the current page is treated as selected, which
 * starts its prepare circle.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                ExerciseFooterView footerView = (ExerciseFooterView) target;
                footerView.onPageSelected(footerView.pager.getCurrentItem());
                return;
            }
            default:
                return;
        }
    }
}
