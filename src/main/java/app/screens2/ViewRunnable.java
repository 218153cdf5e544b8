/*
 * Runnable whose kind 0 scrolls StatsFragment's recycler to its first row with zero offset.
 * updateList posts it so it runs after the data change. It needs the LinearLayoutManager that
 * bindRecycler sets.
 */
package app.screens2;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((LinearLayoutManager)
                        ((StatsFragment) this.target).recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(0, 0);
                return;
        }
    }
}
