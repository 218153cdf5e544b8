/*
 * Declares the base contract that every chart data set here extends, typed by its Entry subclass.
 * It covers entry lookup by position or x value, min/max recalculation over an x range, colours,
 * legend form, value formatting and fonts, and visibility and highlight switches. It holds no
 * state itself, so implementations decide how lookups and colour indexes map to entries.
 */
package app.chart2;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;

import ga.me0;

import java.util.List;

import s5.i_2;

public interface ChartDataSet<T extends Entry> {
    void calcMinMax(float fromX, float toX);

    i_2.a_2 getAxisDependency();

    int getColor();

    int getColorByIndex(int index);

    List<Integer> getColors();

    float getCircleSize();

    int getEntryCount();

    int getEntryIndexForColor(int index);

    int getEntryPosition(T entry);

    T getEntryForIndex(int index);

    T getEntryForXValue(float xValue, float closestToY);

    T getEntryForXValueRounded(float xValue, float closestToY, t5.h.a_2 rounding);

    List<T> getEntriesForXValue(float xValue);

    me0 getFillFormatter();

    s5.e_2.c_2 getLegendForm();

    float getFormSize();

    float getFormLineWidth();

    float getFormLineWidthValue();

    DashPathEffect getHighlightDashPathEffect();

    String getLabel();

    float getLineWidth();

    float getValueTextSize();

    b6.d_2 getValueFont();

    u5.c_2 getValueFormatter();

    me0 getValueFormatterAt(int index);

    List<me0> getValueFormatters();

    Typeface getValueTypeface();

    boolean isHighlightEnabled();

    boolean isDrawIconsEnabled();

    boolean isInverted();

    boolean isDrawValuesEnabled();

    void setHighlightEnabled(boolean enabled);

    boolean isVisible();

    void setValueFormatter(u5.c_2 formatter);

    void setValueTextColor(int color);

    float getHighlightAlpha();

    /**
     * Returns a boolean so callers can tell whether the entry was removed.
     */
    boolean removeEntry(T entry);
}
