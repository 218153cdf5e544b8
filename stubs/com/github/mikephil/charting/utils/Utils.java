package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/*
 * Stand-in for MPAndroidChart's Utils (the chart library is not served): dp conversion by the
 * system display metrics.
 */
public class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
