package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/*
 * Stand-in for MPAndroidChart's ValueFormatter (the chart library is not served): turns drawn
 * values and axis positions into text. By default both give the value with one decimal.
 */
public abstract class ValueFormatter {

    /** Text of a value drawn at a point or bar. */
    public String getFormattedValue(float value) {
        return String.format("%.1f", value);
    }

    /** Text of an axis label at this position. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
