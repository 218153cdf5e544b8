package com.cybelio.homeworkouts.extras.view.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.billingclient.api.x0_2;

import app.ui.widget.AttributeInitializer;

public class HomeTextView extends AppCompatTextView implements AttributeInitializer {

    public HomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }


    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Typeface typeface = getTypeface();
        int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
        // Only plain BOLD selects x0_2.d. Every other style, including BOLD_ITALIC or no typeface,
        // gets x0_2.c.
        setTypeface(typefaceStyle == Typeface.BOLD ? x0_2.d : x0_2.c);
    }

    public HomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }
}
