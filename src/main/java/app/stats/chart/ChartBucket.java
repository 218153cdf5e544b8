/*
 * Holds one chart window's label and its entries, and records whether those entries are only
 * placeholders.
 */
package app.stats.chart;

import com.github.mikephil.charting.data.Entry;

import java.util.LinkedList;

public class ChartBucket<T extends Entry> {
    public final String label;
    public final LinkedList<T> entries;
    public boolean filled;

    public ChartBucket(String label) {
        this.label = label;
        entries = new LinkedList<>();
    }

    public int size() {
        return entries.size();
    }
}
