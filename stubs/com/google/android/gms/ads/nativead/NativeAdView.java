package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads native ad container view, which can't be had here: a plain
 * FrameLayout that keeps the asset views it is given and the ad it shows.
 */
public class NativeAdView extends FrameLayout {

    private View headlineView;
    private View iconView;
    private View storeView;
    private View advertiserView;
    private View starRatingView;
    private View bodyView;
    private MediaView mediaView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setStoreView(View view) {
        this.storeView = view;
    }

    public void setAdvertiserView(View view) {
        this.advertiserView = view;
    }

    public void setStarRatingView(View view) {
        this.starRatingView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setMediaView(MediaView view) {
        this.mediaView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    /** Shows the ad: set it after the asset views. */
    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    /** Lets go of the ad. */
    public void destroy() {
        this.nativeAd = null;
    }
}
