package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/*
 * Stand-in for MPAndroidChart's BarLineChartBase (the chart library is not served): a chart with
 * an x axis below and a left value axis. It maps entry x and y values into the content area and
 * draws the axis lines, grid lines and labels; subclasses draw the data. There is no touch
 * handling (zoom, drag and highlight settings are kept only).
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    protected boolean drawBorders;
    protected boolean drawGridBackground = true;
    protected boolean pinchZoom;
    protected boolean highlightPerDragEnabled = true;
    protected boolean scaleEnabled = true;

    protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Content area and the value window shown in it, set before drawData. */
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
        axisPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** Screen x of an entry x. */
    protected float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    /** Screen y of an entry y, scaled by the animation phase. */
    protected float toPixelY(float y) {
        float value = yMin + (y - yMin) * phaseY;
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    /** Text of a value drawn at a point or bar. */
    protected String formatValue(ValueFormatter formatter, float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float margin = Utils.convertDpToPixel(8f);
        labelPaint.setTextSize(xAxis.getTextSize());

        // Value window: x padded by half a step on both sides, y from the axis minimum (or the
        // lowest value) to the highest value plus a tenth.
        xMin = data.getXMin() - 0.5f;
        xMax = data.getXMax() + 0.5f;
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        float top = data.getYMax();
        yMax = top <= yMin ? yMin + 1f : top + (top - yMin) * 0.1f;

        float leftLabelWidth = axisLeft.isEnabled() ? labelPaint.measureText(formatValue(null, yMax)) + margin : 0f;
        float bottomLabelHeight = xAxis.isEnabled() ? labelPaint.getTextSize() * 2.4f + margin : 0f;
        content.set(getPaddingLeft() + margin + leftLabelWidth, getPaddingTop() + margin * 2,
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - bottomLabelHeight);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            axisPaint.setStyle(Paint.Style.FILL);
            axisPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, axisPaint);
        }
        axisPaint.setStyle(Paint.Style.STROKE);
        if (drawBorders) {
            axisPaint.setColor(Color.BLACK);
            canvas.drawRect(content, axisPaint);
        }

        drawLeftAxis(canvas, margin);
        drawXAxis(canvas);
        drawData(canvas);
    }

    private void drawLeftAxis(Canvas canvas, float margin) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        int count = axisLeft.getLabelCount();
        labelPaint.setColor(axisLeft.getTextColor());
        labelPaint.setTypeface(axisLeft.getTypeface());
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float y = content.bottom - content.height() * i / (count - 1);
            if (axisLeft.isDrawGridLinesEnabled()) {
                axisPaint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, axisPaint);
            }
            canvas.drawText(formatAxis(axisLeft, value), content.left - margin / 2, y + labelPaint.getTextSize() / 3, labelPaint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            axisPaint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            axisPaint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
        }
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // One label per step; the step is a whole multiple of the granularity that fits the
        // label count into the x range.
        float first = xMin + 0.5f;
        float last = xMax - 0.5f;
        float step = Math.max(1f, (last - first) / Math.max(1, xAxis.getLabelCount() - 1));
        float granularity = xAxis.getGranularity();
        if (granularity > 0) {
            step = (float) Math.ceil(step / granularity) * granularity;
        }
        for (float x = first; x <= last + 0.001f; x += step) {
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                axisPaint.setColor(Color.LTGRAY);
                canvas.drawLine(px, content.top, px, content.bottom, axisPaint);
            }
            String label = formatAxis(xAxis, x);
            if (label == null) {
                continue;
            }
            // A label may hold two lines.
            float y = content.bottom + labelPaint.getTextSize() * 1.2f;
            for (String line : label.split("\n")) {
                canvas.drawText(line, px, y, labelPaint);
                y += labelPaint.getTextSize() * 1.1f;
            }
        }
    }

    private String formatAxis(AxisBase axis, float value) {
        ValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getAxisLabel(value, axis) : formatValue(null, value);
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);
}
