package events;

import app.bus.BusBase;
import app.bus.BusCall;

/**
 * A custom workout picked in the list, to edit or to start; the item is the CustomWorkout.
 */
public class WorkoutEvent<T> extends BusBase<T, WorkoutEvent.Action> {

    public enum Action implements BusCall {
        EDIT,
        SELECT
    }

    @SafeVarargs
    public WorkoutEvent(Action action, T... items) {
        super(action, items);
    }
}
