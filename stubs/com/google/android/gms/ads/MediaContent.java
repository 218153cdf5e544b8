package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads media content of an ad (its video or main image), which can't
 * be had here.
 */
public interface MediaContent {
}
