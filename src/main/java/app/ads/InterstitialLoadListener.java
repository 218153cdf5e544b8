/*
 * Turns the result of an interstitial load into calls on the listener, cast to h00: a failure goes
 * to f with the error, while a success is first stored on the adapter.
 */
package app.ads;

import com.google.ads.mediation.AbstractAdViewAdapter;

import ga.h00;

import m8.m_2;

import v8.a_2;
import v8.b_2;

import w8.q_2;

public final class InterstitialLoadListener extends b_2 {
    public final AbstractAdViewAdapter adapter;
    public final q_2 listener;

    public InterstitialLoadListener(AbstractAdViewAdapter abstractAdViewAdapter, q_2 interstitialListener) {
        adapter = abstractAdViewAdapter;
        listener = interstitialListener;
    }

    @Override
    public void onAdFailedToLoad(m_2 adError) {
        ((h00) listener).f(adapter, adError);
    }

    @Override
    public void onAdLoaded(Object ad) {
        a_2 interstitialAd = (a_2) ad;
        // Storing the ad and attaching the full-screen listener come before i(adapter), so code
        // reacting to the load already finds both in place.
        adapter.mInterstitialAd = interstitialAd;
        interstitialAd.c(new InterstitialFullScreenListener(adapter, listener));
        ((h00) listener).i(adapter);
    }
}
