/*
 * Adds dashed-line and highlight-line settings to IndexedDataSet; CandleDataSetInfo and
 * DataSetExtended build on it.
 */
package app.chart2;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface DashDataSet<T extends Entry> extends IndexedDataSet<T> {
    float getDashLineWidth();

    DashPathEffect getDashPathEffectLine();

    boolean isDashedLine();

    boolean isDrawHighlightLines();
}
