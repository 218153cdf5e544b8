package app.screens2;

import com.yandex.mobile.ads.impl.a3_2;
import com.yandex.mobile.ads.impl.w2_2;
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
                // Animates from the stored previous values to the new ones, then stores the new
                // ones. Swapping these two lines would animate from the new values to themselves.
                statsFragment.updateResultViews(statsFragment.viewModel.previousStatistics, statistics);
                statsFragment.viewModel.previousStatistics = statistics;
                // The list is refreshed after the stored values have been updated.
                statsFragment.updateList();
                return;
            case 1:
                com.google.android.exoplayer2.drm.a_2.a_3 handler =
                        (com.google.android.exoplayer2.drm.a_2.a_3) this.target;
                ((com.google.android.exoplayer2.drm.a_2) this.second).r(handler.a, handler.b);
                return;
            default:
                w2_2.b((w2_2) this.target, (a3_2) this.second);
        }
    }
}
