/*
 * Adapts a Facebook AdView load to a mediation ad by acting as its Facebook AdListener. A
 * successful load is reported to loadCallback through onSuccess, and the listener it returns is
 * kept. A failure is converted from the Facebook AdError and passed to loadCallback.b. Click and
 * impression events are forwarded to that stored listener.
 */
package eltavio;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;

import m8.a_2;
import w8.e_2;
import w8.h;
import w8.i_2;
import w8.j;

public class FacebookAdLoader implements h, AdListener {
    public final j config;
    public final e_2<h, i_2> loadCallback;
    public AdView adView;
    public i_2 adListener;
    public FrameLayout adContainer;

    public FacebookAdLoader(j config,
                            e_2<h, i_2> loadCallback) {
        this.config = config;
        this.loadCallback = loadCallback;
    }

    @NonNull
    @Override
    public View getView() {
        return adContainer;
    }


    @Override
    public void onAdClicked(Ad ad) {
        // adListener stays null until onAdLoaded has run, so a click that arrives earlier is
        // dropped.
        if (adListener != null) {
            adListener.c();
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }


    @Override
    public void onAdLoaded(Ad ad) {
        // The returned listener is what later click and impression events are forwarded to.
        adListener = loadCallback.onSuccess(this);
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // The converted error's b field is logged under the adapter's tag before it is handed to
        // loadCallback.b.
        a_2 error = FacebookMediationAdapter.getAdError(adError);
        Log.w(FacebookMediationAdapter.TAG, error.b);
        loadCallback.b(error);
    }


    @Override
    public void onLoggingImpression(Ad ad) {
        if (adListener != null) {
            adListener.b();
        }
    }

}
