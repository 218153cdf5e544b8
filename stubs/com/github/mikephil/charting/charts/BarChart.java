/*
 * Draws each visible data set's entries as bars of the data's bar width, centred on x, from the
 * axis minimum up to the animated value, with an optional shadow and value text; the base class
 * fixes the value window before drawData.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/*
 * Stand-in for MPAndroidChart's BarChart (the chart library is not served): draws each entry as a
 * bar from the axis minimum to its value, with its value above or inside the bar.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean highlightFullBarEnabled;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBarEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        float base = toPixelY(yMin);
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            barPaint.setColor(set.getColor());
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(set.getValueTextSize());
            valuePaint.setTypeface(set.getValueTypeface());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = toPixelX(entry.getX() - half);
                float right = toPixelX(entry.getX() + half);
                if (drawBarShadow) {
                    barPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, content.top, right, base, barPaint);
                    barPaint.setColor(set.getColor());
                }
                float top = toPixelY(entry.getY());
                canvas.drawRect(left, top, right, base, barPaint);
                if (set.isDrawValuesEnabled()) {
                    float offset = valuePaint.getTextSize() * 0.4f;
                    float y = drawValueAboveBar ? top - offset : top + valuePaint.getTextSize() + offset;
                    canvas.drawText(formatValue(set.getValueFormatter(), entry.getY()), (left + right) / 2f, y, valuePaint);
                }
            }
        }
    }
}
