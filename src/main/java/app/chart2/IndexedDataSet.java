/*
 * Adds a data-set index to ChartDataSet; the bar and dashed contracts extend it.
 */
package app.chart2;

import com.github.mikephil.charting.data.Entry;

public interface IndexedDataSet<T extends Entry> extends ChartDataSet<T> {
    int getDataSetIndex();
}
