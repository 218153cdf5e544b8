/*
 * Attaches the Exercise held since construction to each delivered CustomExercise, changing that
 * object in place, and then forwards the same object to the wrapped observer when it is not null.
 */
package ui.observers;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;

public class SetExerciseObserver implements Observer {
    private final Exercise exercise;
    private final Observer observer;

    public SetExerciseObserver(Exercise exercise, Observer observer) {
        this.exercise = exercise;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object param) {
        CustomExercise result = (CustomExercise) param;
        Exercise exercise1 = exercise;
        result.setExercise(exercise1);
        if (observer != null)
            observer.onChanged(result);
    }
}
