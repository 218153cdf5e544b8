/*
 * Counts a displayed number from one value to another over one second, driving a single shared
 * ValueAnimator and rewriting the text on every frame. animateFloat or animateInt loads the range
 * and starts the animator unless animationLocked is set. Each update then runs
 * setText(ValueAnimator), which formats the animated value using the flags below. The animator is
 * cancelled when the view leaves the window, and setDumText writes raw text with no formatting.
 */
package com.cybelio.homeworkouts.extras.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cybelio.homeworkouts.extras.view.common.HomeTextView;

import java.util.Locale;

import app.ui2.CountAnimationListener;

public class CountAnimationView extends HomeTextView {
    public ValueAnimator animator;
    public boolean animationLocked = false;
    public boolean abbreviateThousands = true;
    public boolean showSign;
    public boolean leadingZero;
    public boolean zeroPadded;

    public CountAnimationView(Context context, AttributeSet attrs) {
        // Uses the three-argument HomeTextView constructor with defStyleAttr 0, so the app
        // typeface is still applied.
        super(context, attrs, 0);

        animator = new ValueAnimator();
        animator.addUpdateListener((a) -> setText(a));
        animator.addListener(new CountAnimationListener(this));
        animator.setDuration(1000);  // 1s
    }

    private void setText(ValueAnimator a) {
        String valueAsText = null;

        // The value's type follows the last animateFloat or animateInt call; any other type leaves
        // valueAsText null, and null is what gets set.
        Object o = a.getAnimatedValue();
        if (o instanceof Float) {
            float f = (float) o;
            // Abbreviation needs strictly more than 1000: 1500.0 gives 1.50K but 1000.0 gives
            // 1000.00, and leadingZero turns 5.0 into 05.00.
            if (f > 1000 && abbreviateThousands) {
                valueAsText = String.format(Locale.getDefault(), "%.02fK", f / 1000);
            } else {
                valueAsText = String.format(Locale.getDefault(), "%.02f", f);
                if (leadingZero && f < 10) {
                    valueAsText = "0" + valueAsText;
                }
            }
        } else if (o instanceof Integer) {
            int v = (int) o;
            // zeroPadded is checked first and wins over abbreviation and sign, so 7 gives 07 and
            // 2500 stays 2500. Otherwise 2500 gives 2.5K, and with showSign 5 gives +5 while -5
            // and 0 stay as they are.
            if (zeroPadded) {
                valueAsText = String.format(Locale.getDefault(), "%02d", o);
            } else if (v > 1000 && abbreviateThousands) {
                valueAsText = String.format(Locale.getDefault(), "%.01fK", (float) v / 1000);
            } else {
                String sign = (showSign && v > 0 ? "+" : "");
                valueAsText = (showSign ? sign : "") + o;
            }
        }

        super.setText(valueAsText);
    }

    public void animateFloat(float from, float to) {
        // While locked, the call returns before touching the values, so a running count keeps its
        // old range.
        if(animationLocked) return;
        animator.setFloatValues(from, to);
        animator.start();
    }

    public void animateInt(int from, int to) {
        if(animationLocked) return;
        animator.setIntValues(from, to);
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setDumText(String text) {
        if(TextUtils.isEmpty(text)) return;
        super.setText(text);
    }
}
