/*
 * Runs a deferred UI action chosen by kind. For kind 0 it casts first to DebugFragment and second
 * to String and shows that string in a snackbar on the fragment. Any other kind does nothing.
 */
package app.upload;

/**
 * Kind 0 shows a message on a DebugFragment; no other kind is used.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 : {
                DebugFragment owner = (DebugFragment) first;
                // A second value that is not a String throws ClassCastException here.
                String errorMessage = (String) second;
                String[] clickKeys = DebugFragment.clickKeys;
                androidx.core.view.accessibility.SnackbarMessages.show(owner, errorMessage);
                return;
            }
        }
    }
}
