/*
 * Animates CompleteTickView's two tick strokes over three windows of interpolated time, writing
 * the lengths and firstPhase into the view and invalidating it; before 0.54, nothing is changed.
 */
package app.ui2;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cybelio.homeworkouts.extras.view.CompleteTickView;

public class CompleteTickAnimation extends Animation {
    public final CompleteTickView tickView;

    public CompleteTickAnimation(CompleteTickView view) {
        tickView = view;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        double i = interpolatedTime;
        // In the window from 0.54 to 0.7, the first stroke grows linearly to its max, so t 0.62
        // gives half the max. The second stroke grows over a span of 0.19 from 0.65 and reaches
        // its max at 0.84.
        if(0.54 < i && 0.7 >= i) {
            // Grow the first stroke; the second stroke starts after 0.65.
            tickView.firstPhase = true;
            tickView.firstStrokeLength = ((interpolatedTime - 0.54f) / 0.16f) * tickView.firstStrokeMaxLength;
            if(0.65 < i) {
                tickView.secondStrokeLength = ((interpolatedTime - 0.65f) / 0.19f) * tickView.secondStrokeMaxLength;
            }
            tickView.invalidate();
        } else if(0.7 < i && 0.84 >= i) {
            // Shrink the first stroke down to its minimum while the second keeps growing.
            tickView.firstPhase = false;
            // Falls linearly from the max at 0.7 toward zero at 0.84, held at firstStrokeMinLength
            // by the next line. The second stroke keeps the same formula as in the first window.
            tickView.firstStrokeLength = (1 - ((interpolatedTime - 0.7f) / 0.14f)) * tickView.firstStrokeMaxLength;
            if(tickView.firstStrokeLength < tickView.firstStrokeMinLength) tickView.firstStrokeLength = tickView.firstStrokeMinLength;
            tickView.secondStrokeLength = ((interpolatedTime - 0.65f) / 0.19f) * tickView.secondStrokeMaxLength;
            tickView.invalidate();
        } else if(0.84 < i && 1 >= i) {
            // Settle both strokes at their end lengths.
            tickView.firstPhase = false;
            // At t 0.92 the fraction is 0.5, so the first stroke is halfway from min to end and
            // the second is halfway from max down to end.
            tickView.firstStrokeLength = tickView.firstStrokeMinLength + (tickView.firstStrokeEndLength - tickView.firstStrokeMinLength) * ((interpolatedTime - 0.84f) / 0.16f);
            tickView.secondStrokeLength = tickView.secondStrokeEndLength + ((1 - ((interpolatedTime - 0.84f) / 0.16f)) * (tickView.secondStrokeMaxLength - tickView.secondStrokeEndLength));
            tickView.invalidate();
        }
    }
}
