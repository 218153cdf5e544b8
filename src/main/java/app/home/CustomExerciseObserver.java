/*
 * Forwards a fixed exercise to a delegate observer whenever any change arrives; the raw Observer
 * type lets it accept a value of any type, which it ignores.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;

public final class CustomExerciseObserver implements Observer {

    public final Observer<CustomExercise> delegate;

    public final CustomExercise exercise;

    public CustomExerciseObserver(Observer<CustomExercise> delegate, CustomExercise exercise) {
        this.delegate = delegate;
        this.exercise = exercise;
    }

    @Override
    public void onChanged(Object o) {
        if (delegate != null) delegate.onChanged(exercise);
    }
}
