/*
 * Read-only chart settings: max visible count, max highlight distance and data.
 */
package app.chart;

import app.chart.data.Callback;

public interface ChartSettings {

    int getMaxVisibleCount();

    float getMaxHighlightDistance();

    Callback getData();
}
