/*
 * Pie data sets take the base contract unchanged, typed to PieEntry.
 */
package app.chart2;

import com.github.mikephil.charting.data.PieEntry;

public interface PieChartDataSet extends ChartDataSet<PieEntry> {
}
