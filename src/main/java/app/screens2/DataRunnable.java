/*
 * Runnable that carries a target and one argument and acts by kind. Kind 0 applies freshly loaded
 * Statistics to a StatsFragment. On first load it rebuilds the list, and while pendingUpdate holds
 * it animates the result views. It then stores the new figures and passes them to applyStats. Kind
 * 1 is what ChangeObserver posts with a session list for SessionsFragment.
 */
package app.screens2;

import app.home.fragments.SessionsFragment;
import model.stats.Statistics;

import java.util.List;

public final class DataRunnable implements Runnable {
    public final int kind;
    public final Object second;
    public final Object target;

    public DataRunnable(Object obj, Object second, int i) {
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
                if (statsFragment.firstLoad) {
                    statsFragment.updateList();
                }
                if (statsFragment.pendingUpdate) {
                    // The animation starts from the stored viewModel.statistics, so it must run
                    // before that field is overwritten on the next line.
                    statsFragment.updateResultViews(statsFragment.viewModel.statistics, statistics);
                }
                statsFragment.viewModel.statistics = statistics;
                statsFragment.applyStats(statistics);
                return;
            case 1:
                SessionsFragment sessionsFragment = (SessionsFragment) this.target;
                // Kind 1 passes the list straight to the calendar as its items, unless the view
                // that held the calendar has been destroyed since.
                if (sessionsFragment.calendarView != null) {
                    sessionsFragment.calendarView.addEvents((List) this.second);
                }
                return;
        }
    }
}
