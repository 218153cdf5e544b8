/*
 * Carries a pending statistics update. WorkoutStatisticObserver creates it with kind 0 and posts
 * it through runOnMainThread; run() then animates the fragment's counters from the stored
 * statistics to the new ones, stores them and refreshes the list.
 */
package app.screens2;

import model.stats.Statistics;

public final class DelegatingRunnable implements Runnable
{
    public final int kind;

    public final Object target;

    public final Object value;

    public DelegatingRunnable(Object target, Object value, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run()
    {
        // Kind 0 applies Statistics to a WorkoutStatisticFragment; no other kind is used.
        switch (kind)
        {
            case 0:
            {
                StatsFragment fragment = (WorkoutStatisticFragment) target;
                Statistics statistics = (Statistics) value;
                fragment.updateResultViews(fragment.viewModel.statistics, statistics);
                fragment.viewModel.statistics = statistics;
                fragment.updateList();
                break;
            }
            default:
                break;
        }
    }

}
