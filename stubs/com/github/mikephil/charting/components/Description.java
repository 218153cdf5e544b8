package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart's Description (the chart library is not served). The chart draws no
 * description text; the app only switches it off.
 */
public class Description extends ComponentBase {
}
