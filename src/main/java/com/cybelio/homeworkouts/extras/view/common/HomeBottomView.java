/*
 * Extends BottomNavigationView and, outside the layout editor, runs initAttributes once after
 * construction. That method scans the direct children for a BottomNavigationMenuView and steps
 * through each of its item views.
 */
package com.cybelio.homeworkouts.extras.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.widget.AttributeInitializer;

public class HomeBottomView extends BottomNavigationView implements AttributeInitializer{

    public HomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(isInEditMode()) return;

        initAttributes(attrs, 0, 0);
    }

    /**
     * The attrs and style arguments are not read; the pass only walks child views the superclass
     * constructor already created.
     */
    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if(childAt instanceof BottomNavigationMenuView) {
                BottomNavigationMenuView v = (BottomNavigationMenuView) childAt;
                for (int j = 0; j < v.getChildCount(); j++) {
                    v.getChildAt(j);
                }
            }
        }
    }
}
