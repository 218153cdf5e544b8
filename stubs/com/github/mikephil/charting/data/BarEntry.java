package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart's BarEntry (the chart library is not served): an Entry drawn as a bar.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
