/*
 * Runnable that clicks the top view's controlButton through callOnClick, which runs the button's
 * click listener directly on the thread calling run.
 */
package app.exercise.listeners;

import com.cybelio.homeworkouts.view.exercise.top.ExerciseTopBaseView;

public final class ButtonClickRunnable implements Runnable {

    public final ExerciseTopBaseView exerciseTopView;

    public ButtonClickRunnable(ExerciseTopBaseView exerciseTopView) {
        this.exerciseTopView = exerciseTopView;
    }

    @Override
    public final void run() {
        exerciseTopView.controlButton.callOnClick();
    }
}
