/*
 * A Toolbar that, outside the layout editor, calls initAttributes with its AttributeSet once after
 * construction; the override's body is empty, so the superclass setup stands.
 */
package com.cybelio.homeworkouts.extras.view.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import app.ui.widget.AttributeInitializer;

public class HomeToolbar extends Toolbar implements AttributeInitializer {

    public HomeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(isInEditMode()) return;

        initAttributes(attrs, 0, 0);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }
}
