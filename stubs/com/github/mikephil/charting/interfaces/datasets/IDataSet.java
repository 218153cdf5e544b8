package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/*
 * Stand-in for MPAndroidChart's IDataSet (the chart library is not served): what the charts read
 * from one data set, and what the app sets on it.
 */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    boolean addEntry(T entry);

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    int getValueTextColor();

    float getValueTextSize();

    Typeface getValueTypeface();

    boolean isDrawValuesEnabled();

    void setHighlightEnabled(boolean enabled);

    boolean isVisible();

    void setValueTextColor(int color);

    ValueFormatter getValueFormatter();

    void setValueFormatter(ValueFormatter formatter);
}
