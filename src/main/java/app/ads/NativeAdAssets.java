/*
 * Fills the fields inherited from a0_2 once, in the constructor, by reading from the vt behind the
 * given p8.e_2, mostly through remote calls on its a field. Every remote read has its own try, so
 * a RemoteException is logged and leaves only that field null while the others still load. After
 * the reads, p and q are set true and the vt's d object is stored in j, having first been passed
 * the zzh() result when that is non-null.
 */
package app.ads;

import android.os.RemoteException;
import android.view.View;

import ga.t70;
import ga.vt;

import java.util.Map;

import w8.a0_2;

public final class NativeAdAssets extends a0_2 {
    public NativeAdAssets(p8.e_2 source) {
        vt nativeAdData = (vt) source;
        try {
            a = nativeAdData.a.P();
        } catch (RemoteException e) {
            t70.e("", e);
            a = null;
        }
        b = nativeAdData.b;
        try {
            c = nativeAdData.a.I();
        } catch (RemoteException e2) {
            t70.e("", e2);
            c = null;
        }
        d = nativeAdData.c;
        try {
            e = nativeAdData.a.L();
        } catch (RemoteException e3) {
            t70.e("", e3);
            e = null;
        }
        try {
            f = nativeAdData.a.J();
        } catch (RemoteException e4) {
            t70.e("", e4);
            f = null;
        }
        try {
            double k = nativeAdData.a.k();
            // A reading of -1.0 means no value and becomes null; a reading of 4.5, for example, is
            // boxed as 4.5.
            g = k != -1.0 ? Double.valueOf(k) : null;
        } catch (RemoteException e5) {
            t70.e("", e5);
            g = null;
        }
        try {
            h_3 = nativeAdData.a.R();
        } catch (RemoteException e6) {
            t70.e("", e6);
            h_3 = null;
        }
        try {
            i = nativeAdData.a.N();
        } catch (RemoteException e7) {
            t70.e("", e7);
            i = null;
        }
        // n is cleared up front because neither a null wrapper nor a failed call assigns it below.
        n = null;
        try {
            ea.a_2 wrapper = nativeAdData.a.K();
            if (wrapper != null) {
                n = ea.b_2.g0(wrapper);
            }
        } catch (RemoteException e8) {
            t70.e("", e8);
        }
        p = true;
        q = true;
        try {
            if (nativeAdData.a.zzh() != null) {
                nativeAdData.d.a(nativeAdData.a.zzh());
            }
        } catch (RemoteException e9) {
            t70.e("Exception occurred while getting video controller", e9);
        }
        j = nativeAdData.d;
    }

    @Override
    public final void a(View view, Map<String, View> map, Map<String, View> map2) {
        if (view instanceof p8.j) {
            p8.j nativeAdView = (p8.j) view;
            throw null;
        } else if (((p8.h) p8.h.a.get(view)) == null) {
        } else {
            throw null;
        }
    }
}
