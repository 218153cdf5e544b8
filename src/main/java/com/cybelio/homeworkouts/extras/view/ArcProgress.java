/*
 * Draws a 270-degree progress gauge. onSizeChanged sizes the stroke, text and arc bounds from the
 * view's smaller side. onDraw paints a gray track, then the filled part, then the formatted value.
 * Each setter updates its public field and invalidates, so the next draw shows the change.
 */
package com.cybelio.homeworkouts.extras.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.home.workouts.professional.R;

import java.util.Locale;

/**
 * An open arc (270 degrees) filled in proportion to progress / max, with the progress as text in
 * its middle: formatted with the progress format, followed by the suffix. An inactive arc is drawn
 * in gray.
 */
public class ArcProgress extends View {

    public static final float SWEEP = 270f;

    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public float max = 100f;
    public float progress = 0f;
    public String suffixText = "%";
    public String progressFormat = "%.0f";
    public boolean active = true;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setMax(float max) {
        // A zero or negative max is ignored, which keeps the division in onDraw from ever dividing
        // by zero.
        if (max > 0f) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // Negative progress is clamped to 0, but a value above max is kept. Only the drawn sweep
        // is capped, and the text still shows the full value.
        this.progress = Math.max(0f, progress);
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText == null ? "" : suffixText;
        invalidate();
    }

    public void setProgressFormat(String progressFormat) {
        this.progressFormat = progressFormat;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Example: a 240x120 view gives size 120, stroke 10 and text 24. The bounds are 65..175 by
        // 5..115, a centred square inset by half a stroke so the stroke stays inside the view.
        float size = Math.min(width, height);
        float stroke = size / 12f;
        arcPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 5f);
        float left = (width - size) / 2f + stroke / 2f;
        float top = (height - size) / 2f + stroke / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The start is 135 degrees, measured clockwise from three o'clock, so the arc ends at 45
        // and its 90-degree gap sits at the bottom.
        float start = 270f - SWEEP / 2f;
        // Example: progress 50 of max 100 fills 135 degrees, while progress 150 is capped at the
        // full 270.
        float filled = Math.min(progress / max, 1f) * SWEEP;
        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.grayTrans30));
        canvas.drawArc(bounds, start, SWEEP, false, arcPaint);
        if (filled > 0f) {
            arcPaint.setColor(ContextCompat.getColor(getContext(),
                    active ? R.color.colorAccent : R.color.grayTrans30));
            canvas.drawArc(bounds, start, filled, false, arcPaint);
        }
        String text = String.format(Locale.getDefault(), progressFormat, progress) + suffixText;
        // Shifting by half of ascent plus descent centres the text vertically on the arc's centre.
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }
}
