/*
 * Swaps a TextView's typeface for one of the AppFonts faces right after construction, choosing by
 * the style of the typeface the superclass built from the XML attributes. Both constructors run
 * initAttributes after super, so CountAnimationView, which uses the three-argument form, gets the
 * same font.
 */
package com.cybelio.homeworkouts.extras.view.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.billingclient.api.AppFonts;

import app.ui.widget.AttributeInitializer;

public class HomeTextView extends AppCompatTextView implements AttributeInitializer {

    public HomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }


    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The attrs and style arguments are not read; only the current typeface decides.
        Typeface typeface = getTypeface();
        int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
        // Only plain BOLD selects AppFonts.regular. Every other style, including BOLD_ITALIC or no
        // typeface, gets AppFonts.light.
        setTypeface(typefaceStyle == Typeface.BOLD ? AppFonts.regular : AppFonts.light);
    }

    public HomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }
}
