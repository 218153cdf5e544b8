/*
 * Adds bar border, highlight colour and stack details to the indexed data-set contract for
 * BarEntry.
 */
package app.chart2;

import com.github.mikephil.charting.data.BarEntry;

public interface BarDataSetInfo extends IndexedDataSet<BarEntry> {
    float getBarBorderWidth();

    int getBarBorderColor();

    int getHighlightColor();

    int getStackCount();

    String[] getStackLabels();

    int getStackSize();

    boolean isStacked();
}
