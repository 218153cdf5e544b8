/*
 * Relays ad lifecycle callbacks and app events to the mediation listener, always passing the
 * adapter that owns this object. Each lifecycle override calls one method of the listener after
 * casting it to h00, so the k_2 given to the constructor must be an h00 or every callback throws
 * ClassCastException.
 */
package app.ads;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;

import ga.h00;
import ga.t70;

import m8.m_2;

import t9.l_2;

import w8.k_2;

public final class BannerAdListener extends m8.c_2 implements n8.e_2, s8.a_2 {
    public final AbstractAdViewAdapter adapter;
    public final k_2 listener;

    public BannerAdListener(AbstractAdViewAdapter abstractAdViewAdapter, k_2 mediationAdListener) {
        adapter = abstractAdViewAdapter;
        listener = mediationAdListener;
    }

    @Override
    public void onAdClicked() {
        ((h00) listener).a(adapter);
    }

    @Override
    public void onAdClosed() {
        ((h00) listener).b(adapter);
    }

    @Override
    public void onAdFailedToLoad(m_2 adError) {
        ((h00) listener).d(adapter, adError);
    }

    @Override
    public void onAdLoaded() {
        ((h00) listener).h(adapter);
    }

    @Override
    public void onAdOpened() {
        ((h00) listener).j(adapter);
    }

    @Override
    public void a(String name, String info) {
        h00 callbacks = (h00) listener;
        l_2.d("#008 Must be called on the main UI thread.");
        t70.b("Adapter called onAppEvent.");
        // A RemoteException from the remote H3 call is logged and swallowed, so the app-event
        // callback never passes it on to its caller.
        try {
            callbacks.a.H3(name, info);
        } catch (RemoteException e) {
            t70.i("#007 Could not call remote method.", e);
        }
    }
}
