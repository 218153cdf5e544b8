/*
 * Builds its Handler and a PendingNotifyTask for this toggle up front. setActive stores the flag
 * before posting the task or removing its waiting posts. Both steps are skipped if task or handler
 * has been set to null.
 */
package app.ui;

import android.os.Handler;

import androidx.lifecycle.Observer;

/**
 * Posts its task to a handler while active and removes it when inactive.
 */
public class DelayedToggle {

    public final long delayMillis;
    public Runnable task;
    public Handler handler;
    public Observer<Boolean> listener;

    public boolean active = false;

    public DelayedToggle(final long delayMillis, Observer<Boolean> listener) {
        this.delayMillis = delayMillis;
        this.listener = listener;
        // The no-argument Handler binds to the constructing thread's Looper, so this must be built
        // on a thread that has one, such as the main thread.
        handler = new Handler();
        task = new PendingNotifyTask(this);
    }

    public void setActive(boolean active) {
        this.active = active;
        if(task != null && handler != null) {
            if(this.active) {
                // post() adds no delay here; delayMillis is not used by this call.
                handler.post(task);
            }
            else {
                handler.removeCallbacks(task);
            }
        }
    }

}
