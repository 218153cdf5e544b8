/*
 * Repeating tick for a DelayedToggle. While the toggle is active, it sends true to the listener
 * and reposts the toggle's task after the toggle's delay.
 */
package app.ui;

import androidx.lifecycle.Observer;

public final class PendingNotifyTask implements Runnable {

    public final DelayedToggle state;
    
    public PendingNotifyTask(DelayedToggle state) {
        this.state = state;
    }

    @Override
    public final void run() {
        DelayedToggle state = this.state;
        if (!state.active) return;
        Observer<Boolean> observer = state.listener;
        if (observer != null) observer.onChanged(true);
        // Checked again after the callback, since the listener may have deactivated the toggle;
        // this ends the loop.
        if (state.active) {
            // schedule the task again to repeat the loop
            state.handler.postDelayed(
                    state.task,
                    state.delayMillis
            );
        }
    }

}
