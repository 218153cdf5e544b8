/*
 * Casts each change to a CustomWorkout and passes it to the wrapped observer, doing nothing when
 * that observer is null; a value of another type fails the cast.
 */
package ui.observers;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

public class ForwardWorkoutObserver implements Observer {
    private final Observer observer;

    public ForwardWorkoutObserver(Observer observer) {
        this.observer =  observer;
    }

    @Override
    public void onChanged(Object param) {
        CustomWorkout workout = (CustomWorkout) param;
        Observer observer1 = observer;
        if (observer1 != null)
            observer1.onChanged(workout);
    }
}
