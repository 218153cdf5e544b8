/*
 * Deferred callback that pairs a target with an argument under a variant code; run() casts both
 * fields only for variant 0, so mismatched types fail with ClassCastException, and other variants
 * do nothing.
 */
package app.callback;

import action.ActivityAction;
import com.cybelio.homeworkouts.activity.CustomWorkoutActivity;

/**
 * Variant 0 applies the stored action to a custom workout activity.
 */
public final class DeferredRunnable implements Runnable {

    public final int variant;
    public final Object target;
    public final Object argument;

    /**
     * The variant is the last constructor parameter although it is stored as the first field.
     */
    public DeferredRunnable(Object obj, Object obj2, int i) {
        this.variant = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                ((ActivityAction) this.argument).apply((CustomWorkoutActivity) this.target);
                return;
            default:
                return;
        }
    }
}
