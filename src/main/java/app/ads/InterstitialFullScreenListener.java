/*
 * Forwards the full-screen dismissed and shown callbacks to the listener, cast to h00, with the
 * adapter as argument; InterstitialLoadListener attaches a new one to each interstitial it loads.
 */
package app.ads;

import com.google.ads.mediation.AbstractAdViewAdapter;

import ga.h00;

import m8.l_2;

import w8.q_2;

public final class InterstitialFullScreenListener extends l_2 {
    public final AbstractAdViewAdapter adapter;
    public final q_2 listener;

    public InterstitialFullScreenListener(AbstractAdViewAdapter abstractAdViewAdapter, q_2 interstitialListener) {
        adapter = abstractAdViewAdapter;
        listener = interstitialListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ((h00) listener).c(adapter);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        ((h00) listener).k(adapter);
    }
}
