/*
 * Runs the given reset action whenever a value arrives, then reports true to the callback and logs
 * that the reset finished.
 */
package controller.observer;

import androidx.lifecycle.Observer;

import app.log.Log2;

public final class ResetCompletedObserver implements Observer{
    public final Observer callback;
    public final Runnable resetAction;

    public ResetCompletedObserver(Runnable resetAction, Observer callback) {
        this.resetAction = resetAction;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        Runnable runnable = this.resetAction;
        Observer callback = this.callback;
        Boolean bool = (Boolean) obj;
        // The action runs before the callback, so the receiver sees the reset already applied;
        // callback must not be null here.
        runnable.run();
        callback.onChanged(true);
        Log2.info("Reset of completed finished (Deep clean).");
    }
}
