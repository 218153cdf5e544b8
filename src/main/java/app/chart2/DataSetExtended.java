/*
 * Adds fill drawable, colour, alpha and line width to DashDataSet; LineDataSetInfo extends it with
 * Entry.
 */
package app.chart2;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface DataSetExtended<T extends Entry> extends DashDataSet<T> {
    Drawable getFillDrawable();

    float getFillLineWidth();

    int getFillAlphaValue();

    int getFillColor();

    boolean isDrawFilledArea();
}
