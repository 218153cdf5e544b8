package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart's Entry (the chart library is not served): one chart point with an
 * x value, a y value and a free data object. Only the members the app calls.
 */
public class Entry {

    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
