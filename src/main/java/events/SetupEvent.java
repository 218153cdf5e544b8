package events;

import app.bus.BusBase;
import app.bus.BusCall;

/**
 * Steps of the first start: the catalogue load is done (the item is the finished job), the setup
 * screen is to be shown, or the profile setup is finished.
 */
public class SetupEvent<T> extends BusBase<T, SetupEvent.EventType> {

    public enum EventType implements BusCall {
        SETUP,
        SETUP_FINISHED,
        LOAD_DONE
    }

    @SafeVarargs
    public SetupEvent(EventType type, T... items) {
        super(type, items);
    }
}
