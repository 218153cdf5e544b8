package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for the Google Mobile Ads native ad, which can't be had here. No ad ever loads here, so
 * there is no implementation; it names the assets the app binds.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract Image getIcon();

    public abstract String getAdvertiser();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getBody();

    public abstract MediaContent getMediaContent();

    public abstract String getCallToAction();

    /** Releases the ad. */
    public abstract void destroy();

    /** An image asset of the ad. */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
