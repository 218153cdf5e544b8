/*
 * Adds decreasing and neutral colours to DashDataSet for CandleEntry values.
 */
package app.chart2;

import com.github.mikephil.charting.data.CandleEntry;

public interface CandleDataSetInfo extends DashDataSet<CandleEntry> {
    int getDecreasingColor();

    int getNeutralColor();
}
