package events;

import app.bus.BusBase;
import app.bus.BusCall;

/**
 * Asks the home screen to act: select or preview a workout, open details, the paywall and so on.
 * The items carry what the call needs, such as the Category, or the Category and the Difficulty.
 */
public class ActionEvent<T> extends BusBase<T, ActionEvent.Type> {

    public enum Type implements BusCall {
        SELECT_WORKOUT,
        SELECT_WORKOUT_WITH_DIFFICULTY,
        OPEN_DAILY,
        HOME_STATE,
        PREVIEW_WORKOUT,
        DETAILS,
        ADD_REMINDER,
        INFORMATION,
        PREMIUM,
        REMOTE_CONFIG_BLOCKED
    }

    @SafeVarargs
    public ActionEvent(Type type, T... items) {
        super(type, items);
    }
}
