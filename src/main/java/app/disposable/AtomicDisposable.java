/*
 * Holds one Cancellable and cancels it on dispose(), at most once even when several threads call
 * it; an exception from cancel() is passed to ErrorLog.checkFatal and ErrorReporter.report instead
 * of reaching the caller.
 */
package app.disposable;

import common.ErrorLog;
import errors.ErrorReporter;
import functions.Cancellable;
import reactive.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Cancellable> implements Disposable {
    public AtomicDisposable(Cancellable cancellable) {
        super(cancellable);
    }

    @Override // reactive.Disposable
    public void dispose() {
        // The plain read skips the atomic swap once disposed, and getAndSet(null) hands the value
        // to exactly one caller, so cancel() runs no more than once.
        if (get() != null) {
            Cancellable andSet = getAndSet(null);
            if (andSet != null) {
                try {
                    andSet.cancel();
                } catch (Exception e) {
                    ErrorLog.checkFatal(e);
                    ErrorReporter.report(e);
                }
            }
        }
    }
}
