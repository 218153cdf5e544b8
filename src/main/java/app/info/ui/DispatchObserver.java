/*
 * Forwards LiveData values to a fragment chosen by kind: kind 0 hands a list to an
 * EntriesFragment's setEntries, and any other kind posts a Boolean to a SessionsFragment through
 * the main-thread poster.
 */
package app.info.ui;

import androidx.lifecycle.Observer;

import java.util.List;

import app.workout.BaseStateFragment;
import app.home.fragments.SessionsFragment;

/** Forwards observed values to the target fragment chosen by the kind. */
public final class DispatchObserver implements Observer {

    public final int kind;
    public final Object target;

    public DispatchObserver(BaseStateFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object observable) {
        // The target and the value are both cast according to kind, so a kind that does not match
        // the target type fails with a ClassCastException.
        switch (kind) {
            case 0: {
                final EntriesFragment fragment = (EntriesFragment) target;
                final List data = (List) observable;
                fragment.setEntries(data);
                return;
            }
            default: {
                final SessionsFragment fragment = (SessionsFragment) target;
                final Boolean value = (Boolean) observable;
                android.support.v4.media.MainThreadPoster.post(fragment, new app.home.fragments.DispatchRunnable(fragment, value, 0));
                return;
            }
        }
    }
}
