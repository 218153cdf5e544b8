/*
 * Wraps a fragment and a load result in a Runnable whose run applies that result. A missing or
 * false result shows the error message. A true one refreshes the menu, hooks the fragment's
 * layout-change listener onto its container and then requests a new layout.
 */
package app.home.fragments;

import com.home.workouts.professional.R;

/**
 * Applies the sessions load result of a SessionsFragment (id 0) on the main thread.
 */
public final class DispatchRunnable implements Runnable {
    public final int id;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int id) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Only id 0 is handled; any other id makes run do nothing.
        switch (id) {
            case 0: {
                SessionsFragment sessionsFragment = (SessionsFragment) this.target;
                Boolean loaded = (Boolean) this.argument;
                if (loaded == null || !loaded.booleanValue()) {
                    androidx.core.view.accessibility.SnackbarMessages.show(sessionsFragment, sessionsFragment.getString(R.string.error_occurred));
                    return;
                }
                sessionsFragment.invalidateMenu();
                // The listener is attached before requestLayout so that the layout pass it
                // triggers reaches the listener.
                sessionsFragment.container.addOnLayoutChangeListener(sessionsFragment.layoutChangeListener);
                sessionsFragment.container.requestLayout();
                return;
            }
        }
    }
}
