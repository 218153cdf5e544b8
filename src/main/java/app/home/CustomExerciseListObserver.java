/*
 * Adapts an Observer of Integer into one that forwards a fixed list: each change logs the received
 * count, then hands the list captured at construction to the delegate, if one is set.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;

import app.log.Log2;

import java.util.List;

public final class CustomExerciseListObserver implements Observer<Integer> {

    public final Observer<List<CustomExercise>> delegate;

    public final List<CustomExercise> exercises;

    public CustomExerciseListObserver(Observer<List<CustomExercise>> delegate,
                               List<CustomExercise> exercises) {
        this.delegate = delegate;
        this.exercises = exercises;
    }

    @Override
    public void onChanged(Integer integer) {
        Log2.infoFormatted("Updated custom exercises: %d", integer);
        if (delegate != null) delegate.onChanged(exercises);
    }
}
