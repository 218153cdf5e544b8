/*
 * Rebuilds the create/edit controller's lists from loaded custom workout details, then notifies
 * the observer, if any, with true. models gets an optional reminder item tagged 22 first and then
 * one item per exercise tagged 50, while exercises holds the same exercises unwrapped; reminder is
 * replaced even when the new one is null.
 */
package ui.observers;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.custom.CustomCreateEditController;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import java.util.LinkedList;

import ui.adapter.ItemWrapper;
import app.task.CustomWorkoutDetailsTask;

public class ExerciseListObserver implements Observer {
    private final CustomCreateEditController model;
    private final Observer observer;

    public ExerciseListObserver(CustomCreateEditController controller, Observer observer) {
        this.model = controller;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object param) {
        CustomWorkoutDetailsTask.Details info = (CustomWorkoutDetailsTask.Details) param;
        model.models.clear();
        // Assigning a new list instead of clearing the old one leaves any earlier reference to the
        // old list unchanged.
        model.exercises = new LinkedList<>();
        final Reminder reminder = info.reminder;
        model.reminder = reminder;
        if (reminder != null)
            model.models.add(new ItemWrapper<>(reminder, 22));
        model.exercises.addAll(info.exercises);
        model.models.addAll(ItemWrapper.wrapAll(50, model.exercises));
        if (observer != null) {
            observer.onChanged(true);
        }
    }
}
