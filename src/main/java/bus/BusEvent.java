package bus;

import app.bus.BusBase;
import app.bus.BusCall;

/**
 * Tells the home dashboard that data it shows has changed. A REMINDER_UPDATE carries the reminder
 * and its ChangeAction; COMPLETE_UPDATE and RESULTS_UPDATE carry the new Complete or Result.
 */
public class BusEvent<T> extends BusBase<T, BusEvent.EventType> {

    public enum EventType implements BusCall {
        REMINDER_UPDATE,
        COMPLETE_UPDATE,
        RESULTS_UPDATE,
        BILLING_CONNECTION_OCCURRED
    }

    @SafeVarargs
    public BusEvent(EventType type, T... items) {
        super(type, items);
    }
}
