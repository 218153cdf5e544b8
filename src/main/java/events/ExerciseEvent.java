package events;

import app.bus.BusBase;
import app.bus.BusCall;

/**
 * Changes to the exercises of a custom workout. UPDATE carries the CustomExercise and its
 * ChangeAction; the other actions carry the exercise or row they act on, APPLY and LIST nothing.
 */
public class ExerciseEvent<T> extends BusBase<T, ExerciseEvent.Action> {

    public enum Action implements BusCall {
        SELECT,
        LIST,
        EDIT,
        UPDATE,
        COPY,
        REMOVE,
        APPLY
    }

    @SafeVarargs
    public ExerciseEvent(Action action, T... items) {
        super(action, items);
    }
}
