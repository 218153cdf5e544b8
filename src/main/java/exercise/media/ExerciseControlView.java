package exercise.media;

import com.cybelio.homeworkouts.model.exercise.ExerciseModel;

/**
 * The exercise screen as a player sees it: it is told of every counted rep or second.
 */
public interface ExerciseControlView {

    /**
     * Called after the player counted one more rep or second on the model. Returns true while the
     * exercise goes on, false once it is completed (or its count is invalid), when counting stops.
     */
    boolean isComplete(ExerciseModel model);
}
