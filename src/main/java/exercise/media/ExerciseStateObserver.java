/*
 * Observes a Boolean and copies it into the controller's paused flag, treating null as false so
 * that a missing value never pauses the exercise.
 */
package exercise.media;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.exercise.ExerciseController;

/**
 * Copies the observed state into the controller's paused flag.
 */
public final class ExerciseStateObserver implements Observer<Boolean> {

    public final ExerciseController controller;

    public ExerciseStateObserver(ExerciseController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(Boolean state) {
        controller.paused = state != null && state;
    }

}
