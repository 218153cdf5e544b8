package app.view;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.entity.ExerciseSet;

import app.task.ResetTask;

import app.executor.TaskRunner;

/**
 * Plays two roles. As an animation start callback, target must be a View. As a task, target must
 * be a ResetTask. Any other type throws ClassCastException.
 */
public final class FadeOutCallback implements YoYo.AnimatorCallback, TaskRunner.Task {
	public final Object target;

	public FadeOutCallback(final Object target) {
		this.target = target;
	}

	@Override
	public void call(Animator animator) {
		final View itemView = (View)this.target;
		YoYo.with(Techniques.FadeOut).duration(400).playOn(itemView);
	}

	@Override
	public Object execute() {
		ResetTask exercisePair = (ResetTask)this.target;
		for(ExerciseSet exerciseSet : exercisePair.source.getSets()) {
			// Every set of the source is passed to update() with the value 1.
			exercisePair.updater.update(exerciseSet, 1);
		}
		return null;
	}
}
