/*
 * Draws each visible, non-empty line set directly: it builds the path, adds the optional fill,
 * then draws circles and values point by point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/*
 * Stand-in for MPAndroidChart's LineChart (the chart library is not served): joins each set's
 * entries (sorted by x) with straight or cubic lines, optionally fills below the line with the
 * set's drawable, and draws circles and values on the points.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0 || !set.isVisible()) {
                continue;
            }
            Path line = new Path();
            Entry previous = null;
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = toPixelX(entry.getX());
                float y = toPixelY(entry.getY());
                if (previous == null) {
                    line.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float px = toPixelX(previous.getX());
                    float py = toPixelY(previous.getY());
                    float mid = (px + x) / 2f;
                    // The control points sit at the horizontal midpoint between the two points,
                    // unlike the library, which derives them from the neighbouring points scaled
                    // by the set's cubic intensity.
                    line.cubicTo(mid, py, mid, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                previous = entry;
            }

            Drawable fill = set.getFillDrawable();
            if (set.isDrawFilledEnabled() && fill != null) {
                Path area = new Path(line);
                // The fill is closed down to the content bottom, whereas the library's default
                // fill formatter closes it at a fill line taken from the data and axis range.
                area.lineTo(toPixelX(previous.getX()), content.bottom);
                area.lineTo(toPixelX(set.getEntryForIndex(0).getX()), content.bottom);
                area.close();
                canvas.save();
                canvas.clipPath(area);
                fill.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                fill.draw(canvas);
                canvas.restore();
            }

            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(line, linePaint);

            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(set.getValueTextSize());
            valuePaint.setTypeface(set.getValueTypeface());
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = toPixelX(entry.getX());
                float y = toPixelY(entry.getY());
                float radius = 0f;
                if (set.isDrawCirclesEnabled()) {
                    radius = set.getCircleRadius();
                    circlePaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, radius, circlePaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        circlePaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(x, y, set.getCircleHoleRadius(), circlePaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(formatValue(set.getValueFormatter(), entry.getY()), x, y - radius - valuePaint.getTextSize() * 0.5f, valuePaint);
                }
            }
        }
    }
}
