/*
 * Runnable that picks one of two calls by kind c: kind 0 passes the Exception in e to g_2.a_2.d
 * with d as receiver, and any other kind passes an AdRequestConfiguration to da_2.b.
 */
package com.applovin.exoplayer2.b;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.impl.da_2;

public final class c0_2 implements Runnable {

    public final int c;

    public final Object d;

    public final Object e;

    public c0_2(Object receiver, Object argument, int kind) {
        this.c = kind;
        this.d = receiver;
        this.e = argument;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 0:
                g_2.a_2.d((g_2.a_2) this.d, (Exception) this.e);
                return;
            default:
                da_2.b((da_2) this.d, (AdRequestConfiguration) this.e);
                return;
        }
    }
}
