/*
 * Runnable that stores a kind c, a receiver d and an argument e, and on run casts d and e to the
 * types that kind needs and makes one call. Kinds 0 to 3 each have a case; any other value falls
 * to the InterstitialAd call.
 */
package com.applovin.exoplayer2.b;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

public final class a0_2 implements Runnable {

    public final int c;

    public final Object d;

    public final Object e;

    public a0_2(Object receiver, Object argument, int kind) {
        this.c = kind;
        this.d = receiver;
        this.e = argument;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 0:
                g_2.a_2.b((g_2.a_2) this.d, (com.applovin.exoplayer2.c.e_2) this.e);
                return;
            case 1:
                // Kind 1 reverses the roles: d holds the two values a and b, which are passed to
                // the method of the object in e.
                com.google.android.exoplayer2.drm.a_2.a_3 args = (com.google.android.exoplayer2.drm.a_2.a_3) this.d;
                ((com.google.android.exoplayer2.drm.a_2) this.e).a(args.a, args.b);
                return;
            case 2:
                FirebaseMessaging.e((FirebaseMessaging) this.d, (TaskCompletionSource) this.e);
                return;
            case 3:
                com.yandex.mobile.ads.exo.drm.f_2.a_2.f((com.yandex.mobile.ads.exo.drm.f_2.a_2) this.d,
                        (com.yandex.mobile.ads.exo.drm.f_2) this.e);
                return;
            default:
                InterstitialAd.a((InterstitialAd) this.d, (AdRequest) this.e);
                return;
        }
    }
}
