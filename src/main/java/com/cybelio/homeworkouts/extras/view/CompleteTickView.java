package com.cybelio.homeworkouts.extras.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.home.workouts.professional.R;

/**
 * A tick drawn as two strokes that meet at its bottom point: a short one from the left and a long
 * one to the upper right. CompleteTickAnimation moves the stroke lengths; both start at 0, so the
 * tick is hidden until it is animated.
 */
public class CompleteTickView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** While true, the first stroke grows from its left end toward the bottom point. */
    public boolean firstPhase = true;
    public float firstStrokeLength;
    public float secondStrokeLength;

    public float firstStrokeMinLength;
    public float firstStrokeMaxLength;
    public float firstStrokeEndLength;
    public float secondStrokeMaxLength;
    public float secondStrokeEndLength;

    /** The bottom point of the tick. */
    public float pivotX;
    public float pivotY;

    public CompleteTickView(Context context) {
        this(context, null);
    }

    public CompleteTickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float unit = Math.min(width, height);
        float left = (width - unit) / 2f;
        float top = (height - unit) / 2f;
        paint.setStrokeWidth(unit / 10f);
        pivotX = left + unit * 0.42f;
        pivotY = top + unit * 0.72f;
        // The left arm runs 0.22 units up and left, the right arm 0.36 units up and right.
        firstStrokeEndLength = (float) (unit * 0.22f * Math.sqrt(2));
        secondStrokeEndLength = (float) (unit * 0.36f * Math.sqrt(2));
        firstStrokeMaxLength = firstStrokeEndLength * 1.2f;
        firstStrokeMinLength = firstStrokeEndLength * 0.5f;
        secondStrokeMaxLength = secondStrokeEndLength * 1.15f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float diagonal = (float) (1 / Math.sqrt(2));
        if (firstStrokeLength > 0) {
            if (firstPhase) {
                // Grows from the left end of the arm toward the bottom point.
                float startX = pivotX - firstStrokeEndLength * diagonal;
                float startY = pivotY - firstStrokeEndLength * diagonal;
                canvas.drawLine(startX, startY, startX + firstStrokeLength * diagonal,
                        startY + firstStrokeLength * diagonal, paint);
            } else {
                canvas.drawLine(pivotX, pivotY, pivotX - firstStrokeLength * diagonal,
                        pivotY - firstStrokeLength * diagonal, paint);
            }
        }
        if (secondStrokeLength > 0) {
            canvas.drawLine(pivotX, pivotY, pivotX + secondStrokeLength * diagonal,
                    pivotY - secondStrokeLength * diagonal, paint);
        }
    }
}
