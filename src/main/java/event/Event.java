package event;

import app.bus.BusBase;
import app.bus.BusCall;

/**
 * Event of the exercise and rest screens. The call says what happened; the items carry its data,
 * such as speech items, a details info, a subscription source or the proceed flag.
 */
public class Event<T> extends BusBase<T, Event.EventType> {

    public enum EventType implements BusCall {
        START,
        POST_START,
        STOP,
        SPEECH,
        FORCE_COMPLETE,
        COMPLETE,
        AUTO_NEXT,
        NEXT,
        PREVIOUS,
        FINISH,
        COUNT,
        PROCEED,
        MUSIC_EMPTY,
        MUSIC_CHANGE,
        VOICE_CHANGE,
        DETAILS,
        SUBSCRIBE,
        MARK_COMPLETE,
        SHARE
    }

    public Event(EventType type, T... items) {
        super(type, items);
    }

    /**
     * An event type can be given on its own, with no items attached.
     */
    public Event(EventType type) {
        super(type);
    }
}
