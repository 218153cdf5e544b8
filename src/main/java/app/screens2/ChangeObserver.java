/*
 * Observer whose kind decides which fragment it targets and how it reacts to a delivered value.
 * Kind 0 casts the value to Statistics and posts an ArgRunnable to StatsFragment's main thread.
 * Kind 1 rebuilds DetailsFragment's pagers. Any other kind treats the target as a SessionsFragment
 * and posts a DataRunnable of kind 1 that carries the session list.
 */
package app.screens2;

import androidx.lifecycle.Observer;

import app.home.fragments.SessionsFragment;
import app.info.ui.DetailsFragment;
import app.workout.BaseFragment;
import model.stats.Statistics;

import java.util.List;

public final class ChangeObserver implements Observer {
    public final int kind;
    public final Object target;

    public ChangeObserver(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.target = baseFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                StatsFragment statsFragment = (StatsFragment) this.target;
                Statistics statistics = (Statistics) obj;
                // A null value is dropped, so the result views keep showing their last figures.
                if (statistics != null) {
                    statsFragment.runOnMainThread(new ArgRunnable(statsFragment, statistics, 0));
                }
                return;
            case 1:
                DetailsFragment detailsFragment = (DetailsFragment) this.target;
                List list = (List) obj;
                detailsFragment.setupPagers();
                return;
            default:
                SessionsFragment sessionsFragment = (SessionsFragment) this.target;
                List sessions = (List) obj;
                android.support.v4.media.MainThreadPoster.post(sessionsFragment, new DataRunnable(sessionsFragment, sessions, 1));
        }
    }
}
