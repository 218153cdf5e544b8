package com.applovin.exoplayer2.b;

import java.util.List;

import app.info.ui.AchievementInfoFragment;

/**
 * Runs one call picked by c, with d as the receiver and e as the argument. Kind 1 shows the
 * achievement info screen's muscles; no other kind is used.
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
            case 1:
                AchievementInfoFragment achievementInfoFragment = (AchievementInfoFragment) this.d;
                List list = (List) this.e;
                // Delivers the muscle list loaded for the achievement info screen. The list may be
                // null when the screen has no exercise.
                achievementInfoFragment.muscleView.setMuscles(list);
                return;
            default:
                return;
        }
    }
}
