package com.cybelio.homeworkouts.extras.view;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui2.ArcProgressUpdateListener;

/**
 * Stack of concentric progress arcs, one per model from the outside in. Each arc shows its
 * background sweep, its progress sweep (grown by the progress animation) and its title and
 * percentage at the start of the arc.
 */
public class ArcProgressStackView extends View {

    public final static int DEFAULT_VALUE = 0;

    /**
     * One arc: title, progress in percent (0..100), background and progress colours.
     */
    public static class Model {

        public final String title;
        public float progress;
        public final int bgColor;
        public final int progressColor;

        public Model(String title, float progress, int bgColor, int progressColor) {
            this.title = title;
            this.progress = progress;
            this.bgColor = bgColor;
            this.progressColor = progressColor;
        }

        public void setProgress(float progress) {
            this.progress = Math.max(0f, Math.min(100f, progress));
        }
    }

    public final List<Model> models = new ArrayList<>();

    /** Whether progress changes are animated through progressAnimator. */
    public boolean animated = true;
    public final ValueAnimator progressAnimator;
    public long animationDuration = 800L;
    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public Animator.AnimatorListener animatorListener;
    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
    /** Share of each progress drawn, from 0 to 1, moved by the animator. */
    public float animatedProgress = 1f;
    public int touchedModelIndex = -2;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.addUpdateListener(new ArcProgressUpdateListener(this));
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = models.size();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (count == 0 || size <= 0) {
            return;
        }
        // Each arc gets an equal band of the radius; the stroke fills most of its band.
        float band = size / 2f / (count + 1);
        float stroke = band * 0.8f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(stroke * 0.5f);
        for (int i = 0; i < count; i++) {
            Model model = models.get(i);
            float radius = size / 2f - band * i - stroke / 2f;
            arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            arcPaint.setColor(model.bgColor);
            canvas.drawArc(arcBounds, 270f, 360f, false, arcPaint);
            float sweep = 360f * model.progress / 100f * animatedProgress;
            if (sweep > 0f) {
                arcPaint.setColor(model.progressColor);
                canvas.drawArc(arcBounds, 270f, sweep, false, arcPaint);
            }
            // Title and percentage sit left of the arc's start at the top.
            String text = model.title + "  " + String.format(Locale.getDefault(), "%d%%",
                    Math.round(model.progress * animatedProgress));
            float baseline = centerY - radius - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, centerX - stroke, baseline, textPaint);
        }
    }
}
