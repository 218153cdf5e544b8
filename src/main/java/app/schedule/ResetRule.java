/*
 * Pairs a ResetMode with commands of type T through BusBase; the one-argument constructor passes
 * only the mode.
 */
package app.schedule;

import app.bus.BusBase;
import app.bus.BusCall;

public class ResetRule<T> extends BusBase<T, ResetRule.ResetMode> {

    public enum ResetMode implements BusCall {
        POST_COMPLETE_UPDATE,
        RESET
    }

    public ResetRule(ResetMode mode, T... commands) {
        super(mode, commands);
    }

    public ResetRule(ResetMode mode) {
        super(mode);
    }
}
