/*
 * Runnable that carries a target and one argument and acts by kind. Kind 0 applies newly loaded
 * Statistics to a StatsFragment: it animates the result views from the previous figures, records
 * the new ones, then refreshes the list.
 */
package app.screens2;

import model.stats.Statistics;

public final class ArgRunnable implements Runnable {
    public final int kind;
    public final Object second;
    public final Object target;

    public ArgRunnable(Object obj, Object second, int i) {
        this.kind = i;
        this.target = obj;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                StatsFragment statsFragment = (StatsFragment) this.target;
                Statistics statistics = (Statistics) this.second;
                statsFragment.updateResultViews(statsFragment.viewModel.previousStatistics, statistics);
                // Storing the new figures after the animation makes the next run animate from
                // these values.
                statsFragment.viewModel.previousStatistics = statistics;
                statsFragment.updateList();
                return;
        }
    }
}
