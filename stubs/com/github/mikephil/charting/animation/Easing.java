package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/*
 * Stand-in for MPAndroidChart's Easing (the chart library is not served): the easing the app uses.
 */
public class Easing {

    /** An easing curve over the animation's fraction. */
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = input -> input;
}
