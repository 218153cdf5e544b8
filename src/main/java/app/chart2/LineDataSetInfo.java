/*
 * Line-chart contract over plain Entry values, adding fill formatter, circle colours and radius,
 * cubic mode and intensity, and fill dash settings to DataSetExtended.
 */
package app.chart2;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface LineDataSetInfo extends DataSetExtended<Entry> {
    ga.d_2 getFillFormatterLine();

    int getCircleColor(int index);

    int getCircleColorCount();

    float getCircleRadius();

    float getCubicIntensity();

    DashPathEffect getDashPathEffectFill();

    float getLineWidthFill();

    t5.j.a_2 getModeCubic();

    boolean isDrawCircles();

    boolean isDrawCubic();

    boolean isDrawFilled();

    int getFillAlpha();
}
