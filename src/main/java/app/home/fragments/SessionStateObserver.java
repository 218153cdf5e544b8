/*
 * Ignores the observed value and hands MainThreadPoster a task for the fragment that invalidates
 * its menu and calls refreshSessionView. Each change therefore redraws from the fragment's own
 * state.
 */
package app.home.fragments;

import androidx.lifecycle.Observer;

public final class SessionStateObserver implements Observer {
    public final SessionsFragment fragment;
    public SessionStateObserver(SessionsFragment sessionsFragment) {
        fragment = sessionsFragment;
    }

    @Override
    public final void onChanged(Object value) {
        SessionsFragment sessionsFragment = fragment;
        // Redraws the sessions view and the menu with the new session state.
        android.support.v4.media.MainThreadPoster.post(sessionsFragment, () -> {
            sessionsFragment.invalidateMenu();
            sessionsFragment.refreshSessionView();
        });
    }
}
