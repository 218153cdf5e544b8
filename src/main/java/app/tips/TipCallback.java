package app.tips;

import com.getkeepsafe.taptargetview.TapTarget;

/**
 * Schedules tip groups for a screen and gives every tip the screen's look.
 */
public interface TipCallback {

    /**
     * Applies the common look to the tip and returns it.
     */
    TapTarget applyTipStyle(TapTarget tipStyle);

    /**
     * Shows the tip group after the delay in milliseconds, unless it was already seen.
     */
    void scheduleTip(TipKey type, long delay);

    boolean hasSeenTip(TipKey type);
}
