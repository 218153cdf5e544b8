package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart's YAxis (the chart library is not served): a value axis on the left
 * or right side.
 */
public class YAxis extends AxisBase {

    /** The side a data set is measured against. */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }
}
