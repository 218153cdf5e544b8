/*
 * Runnable like the two-value variants but carrying two arguments, e and f, besides receiver d;
 * kind 0 calls g_2.a_2.f and any other kind calls hf1.a_2.e, each with e and f cast to their
 * parameter types.
 */
package com.applovin.exoplayer2.b;

import com.yandex.mobile.ads.impl.hf1;
import com.yandex.mobile.ads.impl.pv;
import com.yandex.mobile.ads.impl.um;

public final class f0_2 implements Runnable {

    public final int c;

    public final Object d;

    public final Object e;

    public final Object f;

    public f0_2(Object receiver, Object first, Object second, int kind) {
        this.c = kind;
        this.d = receiver;
        this.e = first;
        this.f = second;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 0:
                g_2.a_2.f((g_2.a_2) this.d, (com.applovin.exoplayer2.v_2) this.e, (com.applovin.exoplayer2.c.h) this.f);
                return;
            default:
                hf1.a_2.e((hf1.a_2) this.d, (pv) this.e, (um) this.f);
                return;
        }
    }
}
