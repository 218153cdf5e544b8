/*
 * Locks a CountAnimationView while an Animator runs and unlocks it at the end, requesting a new
 * layout so the view measures its final state.
 */
package app.ui2;

import android.animation.Animator;

import com.cybelio.homeworkouts.extras.view.CountAnimationView;

public class CountAnimationListener implements Animator.AnimatorListener {
    public final CountAnimationView view;

    public CountAnimationListener(CountAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        view.animationLocked = true;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        view.animationLocked = false;
        // A cancelled Animator still calls onAnimationEnd, so the lock is also released on cancel.
        view.requestLayout();
    }

    @Override
    public void onAnimationCancel(final Animator animation) { }

    @Override
    public void onAnimationRepeat(final Animator animation) { }
}
