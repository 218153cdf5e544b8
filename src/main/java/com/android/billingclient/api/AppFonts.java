package com.android.billingclient.api;

import android.graphics.Typeface;

/**
 * The app's two text typefaces, loaded once from the assets by HomeApplication and read by the
 * views, dialogs and charts that set their own fonts.
 */
public final class AppFonts {

    /**
     * Roboto Light: body text.
     */
    public static Typeface light;

    /**
     * Roboto Regular: titles and bold text.
     */
    public static Typeface regular;

    private AppFonts() {
    }
}
