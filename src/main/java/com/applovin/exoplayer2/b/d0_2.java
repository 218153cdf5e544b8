package com.applovin.exoplayer2.b;

import com.yandex.mobile.ads.impl.hf1;
import com.yandex.mobile.ads.impl.qm;
import com.yandex.mobile.ads.impl.tb;

import java.util.List;

import app.info.ui.AchievementInfoFragment;

/**
 * Runs one call picked by c, with d as the receiver and e as the argument. Kinds above 3 all run
 * the tb.a_2 call.
 */
public final class d0_2 implements Runnable {

    public final int c;

    public final Object d;

    public final Object e;

    public d0_2(Object receiver, Object argument, int kind) {
        this.c = kind;
        this.d = receiver;
        this.e = argument;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 0:
                g_2.a_2.j((g_2.a_2) this.d, (Exception) this.e);
                return;
            case 1:
                AchievementInfoFragment achievementInfoFragment = (AchievementInfoFragment) this.d;
                List list = (List) this.e;
                // Delivers the muscle list loaded for the achievement info screen. The list may be
                // null when the screen has no exercise.
                achievementInfoFragment.muscleView.setItems(list);
                return;
            case 2:
                com.yandex.mobile.ads.exo.drm.f_2.a_2.d((com.yandex.mobile.ads.exo.drm.f_2.a_2) this.d,
                        (com.yandex.mobile.ads.exo.drm.f_2) this.e);
                return;
            case 3:
                hf1.a_2.f((hf1.a_2) this.d, (qm) this.e);
                return;
            default:
                tb.a_2.d((tb.a_2) this.d, (Exception) this.e);
                return;
        }
    }
}
