/*
 * Runs when the enable or disable animation of an exercise coin ends. It applies the final enabled
 * state through the adapter, animates the progress ring from zero back to the value saved before
 * the animation, and fades the content back in after FadeOutCallback faded it out.
 */
package app.view;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class ExerciseAnimationCallback implements YoYo.AnimatorCallback {

	public final boolean enabled;
	public final float progress;
	public final View contentView;
	public final ExercisePagerAdapter adapter;
	public final View itemView;
	public final CircularProgressBar progressBar;

	@Override
	public final void call(Animator animator) {
		adapter.applyEnabledState(enabled, itemView);
		itemView.setRotationX(0.0F);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0.0F);
		// For example, a saved progress of 3 refills from 0 to 3 over 400 ms.
		progressBar.setProgressWithAnimation(progress, 400L);
		YoYo.with(Techniques.FadeIn).duration(400L).playOn(contentView);
	}

	public ExerciseAnimationCallback(final ExercisePagerAdapter adapter, final boolean enabled, final View itemView, final CircularProgressBar progressBar, final float progress, final View contentView) {
		this.adapter = adapter;
		this.enabled = enabled;
		this.itemView = itemView;
		this.progressBar = progressBar;
		this.progress = progress;
		this.contentView = contentView;
	}
}
