/*
 * A YoYo animator callback for an ExerciseFooterView: when its animation ends, the footer's
 * previous button is made GONE.
 */
package androidx.activity.result;

import android.animation.Animator;
import android.view.View;

import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;
import com.daimajia.androidanimations.library.YoYo;

/**
 * End of the footer's previous button slide-out: the button is then hidden.
 */
public final class HidePreviousButtonCallback implements YoYo.AnimatorCallback {
    public final ExerciseFooterView footerView;

    public HidePreviousButtonCallback(ExerciseFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void call(Animator animator) {
        // GONE, not INVISIBLE, so the button also gives up its space in the layout.
        footerView.previousButton.setVisibility(View.GONE);
    }
}
