package androidx.core.view.accessibility;

import com.google.android.material.snackbar.Snackbar;

import app.ui.SnackbarHost;

/**
 * Message helpers shared by the app's SnackbarHost screens: every message is a Snackbar on the
 * host's root view.
 */
public final class SnackbarMessages {

    private SnackbarMessages() {
    }

    /**
     * Builds, but does not show, a Snackbar with the message on the host's root view.
     */
    public static Snackbar make(SnackbarHost host, String message, @Snackbar.Duration int duration) {
        return Snackbar.make(host.getRootView(), message, duration);
    }

    /**
     * Shows the message as a short Snackbar of the host.
     */
    public static void show(SnackbarHost host, String message) {
        host.showSnackbar(message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shows the message as a long Snackbar of the host whose action button runs the given action.
     */
    public static void showWithAction(SnackbarHost host, String message, String actionText, Runnable action) {
        host.showSnackbar(message, Snackbar.LENGTH_LONG)
                .setAction(actionText, view -> action.run())
                .show();
    }
}
