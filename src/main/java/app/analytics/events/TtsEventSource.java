/*
 * Bus message whose only event constant names opening the text-to-speech engine settings, with
 * optional arguments.
 */
package app.analytics.events;

import app.bus.BusBase;
import app.bus.BusCall;

public class TtsEventSource<T> extends BusBase<T,TtsEventSource.TtsEvent> {
    public TtsEventSource(TtsEvent call, T... args) {
        super(call, args);
    }

    public enum TtsEvent implements BusCall {
        OPEN_TTS_ENGINE_SETTINGS;
    }
}
