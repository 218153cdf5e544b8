package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart's XAxis (the chart library is not served). Labels are drawn below
 * the chart whatever the position.
 */
public class XAxis extends AxisBase {

    /** Where the labels go. */
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
