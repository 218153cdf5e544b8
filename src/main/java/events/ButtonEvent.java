package events;

import app.bus.BusBase;
import app.bus.BusCall;

/**
 * The button a confirmation dialog was closed with; the item is the dialog's fragment tag.
 */
public class ButtonEvent<T> extends BusBase<T, ButtonEvent.Kind> {

    public enum Kind implements BusCall {
        OK,
        CANCEL
    }

    @SafeVarargs
    public ButtonEvent(Kind kind, T... items) {
        super(kind, items);
    }
}
