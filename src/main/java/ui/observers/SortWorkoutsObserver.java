/*
 * Sorts a delivered list of CustomWorkouts with CustomWorkout.Sorter and stores a LinkedList copy
 * as the controller's workouts. It then appends wrapped items tagged 48 to the controller's models
 * and notifies the observer with the stored list.
 */
package ui.observers;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.custom.CustomWorkoutController;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ui.adapter.ItemWrapper;

public class SortWorkoutsObserver implements Observer {
    private final CustomWorkoutController controller;
    private final Observer observer;

    public SortWorkoutsObserver(CustomWorkoutController controller, Observer observer) {
        this.controller = controller;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object param) {
        List<CustomWorkout> workouts = (List<CustomWorkout>) param;
        // The incoming list is sorted in place before it is copied, so the caller's list is
        // reordered too.
        Collections.sort(workouts, new CustomWorkout.Sorter());
        LinkedList<CustomWorkout> sorted = new LinkedList<>(workouts);
        controller.workouts = sorted;
        controller.models.addAll(ItemWrapper.wrapAll(48, sorted));
        observer.onChanged(controller.workouts);
    }
}
