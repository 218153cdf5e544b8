/*
 * Axis chart view contract: axis data, per-side value transformers, highlight checks and highest
 * visible x.
 */
package app.chart;

import app.chart.axis.ValueAxis;

import app.chart.data.AxisChartData;

import app.chart.util.ValueTransformer;

public interface ChartView extends ChartSettings {

    /**
     * This override narrows ChartSettings.getData, so AxisChartData must be a Callback subtype.
     */
    AxisChartData getData();

    ValueTransformer getTransformer(ValueAxis.Side axis);

    boolean isHighlighted(ValueAxis.Side highlight);


    float getHighestVisibleX();

}
