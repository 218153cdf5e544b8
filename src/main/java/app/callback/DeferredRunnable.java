package app.callback;

import action.ActivityAction;
import com.cybelio.homeworkouts.activity.CustomWorkoutActivity;
import media.AudioStats;

import java.util.Objects;

/**
 * Variant 0 applies the stored action to a custom workout activity; any other value passes the
 * audio stats in argument to target.b.
 */
public final class DeferredRunnable implements Runnable {

    public final int variant;
    public final Object target;
    public final Object argument;

    public DeferredRunnable(Object obj, Object obj2, int i) {
        this.variant = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            // target and argument must have the types this variant casts to, or run throws
            // ClassCastException.
            case 0:
                ((ActivityAction) this.argument).apply((CustomWorkoutActivity) this.target);
                return;
            default:
                com.google.android.exoplayer2.audio.a_2.a_3 source = (com.google.android.exoplayer2.audio.a_2.a_3) this.target;
                AudioStats stats = (AudioStats) this.argument;
                Objects.requireNonNull(source);
                // takes the lock once so values written under it are visible here
                synchronized (stats) {
                }
                source.b.v(stats);
                return;
        }
    }
}
