package app.home.fragments;

import androidx.lifecycle.Observer;

/**
 * Ignores the emitted value: every change makes the same call with this fragment.
 */
public final class SessionStateObserver implements Observer {
    public final SessionsFragment fragment;
    public SessionStateObserver(SessionsFragment sessionsFragment) {
        fragment = sessionsFragment;
    }

    @Override
    public final void onChanged(Object value) {
        SessionsFragment sessionsFragment = fragment;
        android.support.v4.media.d_2.a(sessionsFragment, new androidx.appcompat.widget.d_2(sessionsFragment, 2));
    }
}
