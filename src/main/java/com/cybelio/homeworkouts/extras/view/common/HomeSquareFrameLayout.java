/*
 * Measures a FrameLayout square from one side's spec, chosen by the orientation attribute read
 * once in the constructor. Orientation.byValue maps the attribute's 0 or 1 and throws for anything
 * else, and a missing attribute gives VERTICAL.
 */
package com.cybelio.homeworkouts.extras.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cybelio.homeworkouts.R;

/**
 * Will be squared view depending on orientation
 **/
public class HomeSquareFrameLayout extends FrameLayout {

    public enum Orientation {
        VERTICAL(0), HORIZONTAL(1);
        public int value;

        Orientation(int value) {
            this.value = value;
        }

        public static Orientation byValue(int value) {
            for (Orientation o : values()) {
                if (o.value == value) {
                    return o;
                }
            }
            throw new IllegalArgumentException("No such value");
        }
    }

    public Orientation orientation;

    public HomeSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.square_layout, 0, 0);
        orientation = Orientation.byValue(typedArray.getInt(R.styleable.square_layout_orientation, 0));
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // HORIZONTAL puts the height spec in both slots, so a 400-pixel height gives 400 by 400.
        // For VERTICAL with width EXACTLY 300, an AT_MOST 500 height turns both specs into the
        // width spec, giving 300 by 300. An EXACTLY 200 height is kept, giving 300 by 200.
        int widthMeasureSpec1 = orientation == Orientation.VERTICAL ? widthMeasureSpec : heightMeasureSpec;
        // Height takes the width spec when it is unbounded or its size is not smaller.
        int heightMeasureSpec1 = orientation == Orientation.VERTICAL && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) >= MeasureSpec.getSize(widthMeasureSpec1)) ? widthMeasureSpec1 : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec1, heightMeasureSpec1);
    }
}
