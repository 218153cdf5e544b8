package app.animator;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * Flips an exercise coin over its X axis, to its picture side. The rotation is cleared when the
 * flip ends (ExerciseAnimationCallback).
 */
public class ShowAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 0f, 180f)
        );
    }
}
