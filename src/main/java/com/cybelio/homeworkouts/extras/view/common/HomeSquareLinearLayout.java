/*
 * Derives a LinearLayout's height spec from its width spec, with an optional width scale and a
 * random extra height in pixels, both read from the squaredLayout attributes.
 */
package com.cybelio.homeworkouts.extras.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cybelio.homeworkouts.R;

import java.util.Random;

/**
 * Squared view: height follows the (optionally scaled) width spec plus a random offset
 **/
public class HomeSquareLinearLayout extends LinearLayout {

    public int randomRange = 0;
    public final Random random = new Random();
    public float aspectRatio = 0;

    public HomeSquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.squaredLayout, 0, 0);
        randomRange = (int) typedArray.getDimension(R.styleable.squaredLayout_randomRange, 0);
        aspectRatio = typedArray.getFloat(R.styleable.squaredLayout_aspectRatio, 0);

        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A new offset from 0 to randomRange minus 1 is drawn on every measure pass, so repeated
        // passes can give different heights.
        int random = (randomRange > 0) ? this.random.nextInt(randomRange) : 0;
        int widthMeasureSpec1 = aspectRatio != 0 ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * aspectRatio),
                MeasureSpec.getMode(widthMeasureSpec)) : widthMeasureSpec;
        // A MeasureSpec keeps its size in the low bits, so adding the offset raises the size and
        // keeps the mode. Width EXACTLY 400 with aspectRatio 0.5 gives a width spec of EXACTLY
        // 200, and an offset of 15 then gives a height spec of EXACTLY 215.
        super.onMeasure(widthMeasureSpec1, widthMeasureSpec1 + random);
    }
}
