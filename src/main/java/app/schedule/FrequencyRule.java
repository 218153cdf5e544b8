/*
 * Pairs a Frequency, DAILY or SESSION, with any number of commands of type T, passing both to
 * BusBase.
 */
package app.schedule;

import app.bus.BusBase;
import app.bus.BusCall;

public class FrequencyRule<T> extends BusBase<T, FrequencyRule.Frequency> {

    public enum Frequency implements BusCall {
        DAILY,
        SESSION
    }

    @SafeVarargs
    public FrequencyRule(Frequency frequency, T... commands) {
        super(frequency, commands);
    }
}
