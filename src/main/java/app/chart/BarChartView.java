/*
 * Contract for bar chart views: bar data, shadow and full-bar highlight flags.
 */
package app.chart;

import app.chart.data.BarData;

public interface BarChartView extends ChartView {

    public BarData getBarData();

    public boolean isBarShadowEnabled();

    public boolean isHighlightFullBarEnabled();
}
