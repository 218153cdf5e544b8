/*
 * Pairs a window's display label with its start and end times in milliseconds.
 */
package app.stats.chart;

import androidx.core.util.Pair;

public class ChartWindow {
    public final String label;
    public final Pair<Long, Long> bounds;

    public ChartWindow(String label, Pair<Long, Long> bounds) {
        this.label = label;
        this.bounds = bounds;
    }
}
