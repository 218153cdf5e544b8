/*
 * Receives Statistics from an observed source and posts a kind 0 DelegatingRunnable through the
 * fragment's runOnMainThread, which animates the counters to them.
 */
package app.screens2;

import androidx.lifecycle.Observer;

import model.stats.Statistics;

public final class WorkoutStatisticObserver implements Observer
{
    public final WorkoutStatisticFragment fragment;

    @Override
    public final void onChanged(Object value)
    {
        fragment.runOnMainThread(new DelegatingRunnable(fragment, (Statistics) value, 0));
    }

    public WorkoutStatisticObserver(WorkoutStatisticFragment fragment)
    {
        this.fragment = fragment;
    }

}
