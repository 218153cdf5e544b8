/*
 * A start callback for the coin enable and disable animation in ExercisePagerAdapter: it fades its
 * target out over 400 ms, and ExerciseAnimationCallback later fades it back in.
 */
package app.view;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Animation start callback that fades the target View out.
 */
public final class FadeOutCallback implements YoYo.AnimatorCallback {
	public final Object target;

	public FadeOutCallback(final Object target) {
		this.target = target;
	}

	@Override
	public void call(Animator animator) {
		// target must be a View; the cast happens only when the animation starts.
		final View itemView = (View)this.target;
		YoYo.with(Techniques.FadeOut).duration(400).playOn(itemView);
	}
}
