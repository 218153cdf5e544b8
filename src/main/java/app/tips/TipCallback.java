package app.tips;

import tooltip.TipStyle;

/**
 * Schedules tip groups for a screen and gives every tip the screen's look.
 */
public interface TipCallback {

    /**
     * Applies the common look to the tip and returns it.
     */
    TipStyle applyTipStyle(TipStyle tipStyle);

    /**
     * Shows the tip group after the delay in milliseconds, unless it was already seen.
     */
    void scheduleTip(TipKey type, long delay);

    boolean hasSeenTip(TipKey type);
}
