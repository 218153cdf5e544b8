package app.animator;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * Flips an exercise coin over its X axis the other way, to its count side. The rotation is cleared
 * when the flip ends (ExerciseAnimationCallback).
 */
public class HideAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 0f, -180f)
        );
    }
}
