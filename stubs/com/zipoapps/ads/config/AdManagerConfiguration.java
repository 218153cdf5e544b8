/*
 * Each Builder setter stores one ad-unit id and returns the builder for chaining. build copies all
 * six into a configuration that cannot be changed afterwards, and a setter never called leaves its
 * getter returning null.
 */
package com.zipoapps.ads.config;

import java.util.Collection;

/**
 * Stand-in for the ad manager's ad-unit configuration, which can't be had here. It holds the unit
 * ids it is built with; no ad is loaded from them.
 */
public class AdManagerConfiguration {

    private final String banner;
    private final String interstitial;
    private final String rewarded;
    private final String nativeAd;
    private final String exitBanner;
    private final String exitNative;

    private AdManagerConfiguration(Builder builder) {
        this.banner = builder.banner;
        this.interstitial = builder.interstitial;
        this.rewarded = builder.rewarded;
        this.nativeAd = builder.nativeAd;
        this.exitBanner = builder.exitBanner;
        this.exitNative = builder.exitNative;
    }

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getNative() {
        return nativeAd;
    }

    public String getRewarded() {
        return rewarded;
    }

    public String getExit_banner() {
        return exitBanner;
    }

    public String getExit_native() {
        return exitNative;
    }

    /** The builder takes no test devices, so there are none. */
    public Collection<String> getTestAdvertisingIds() {
        return null;
    }

    public static final class Builder {

        private String banner;
        private String interstitial;
        private String rewarded;
        private String nativeAd;
        private String exitBanner;
        private String exitNative;

        public Builder bannerAd(String unitId) {
            this.banner = unitId;
            return this;
        }

        public Builder interstitialAd(String unitId) {
            this.interstitial = unitId;
            return this;
        }

        public Builder rewardedAd(String unitId) {
            this.rewarded = unitId;
            return this;
        }

        public Builder nativeAd(String unitId) {
            this.nativeAd = unitId;
            return this;
        }

        public Builder exitBannerAd(String unitId) {
            this.exitBanner = unitId;
            return this;
        }

        public Builder exitNativeAd(String unitId) {
            this.exitNative = unitId;
            return this;
        }

        public AdManagerConfiguration build() {
            return new AdManagerConfiguration(this);
        }
    }
}
