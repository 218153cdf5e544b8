/*
 * Observer that ignores the emitted value and, on each change, pauses the top view with speech
 * only if the exercise is not completed and has no done sets yet.
 */
package app.exercise.listeners;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.view.exercise.top.ExerciseTopBaseView;

public final class ExerciseObserver implements Observer {

    public final ExerciseTopBaseView exerciseTopView;
    public final ExerciseModel exercise;

    public ExerciseObserver(ExerciseTopBaseView exerciseTopView, ExerciseModel exercise) {
        this.exerciseTopView = exerciseTopView;
        this.exercise = exercise;
    }

    @Override
    public final void onChanged(Object o) {
        ExerciseTopBaseView exerciseTopView = this.exerciseTopView;
        ExerciseModel exercise = this.exercise;
        // Both conditions must hold: with doneSets at 2, or with the exercise completed, the
        // change does nothing.
        if (!exercise.isCompleted() && exercise.doneSets == 0) {
            exerciseTopView.pauseWithSpeech();
        }
    }
}
