/*
 * Holds two objects and a selector so a call can be posted and run later. Kind 0 passes first as a
 * String and second as a Violation to FragmentStrictMode.b, and every other kind passes them as a
 * RewardedAd and an AdRequest to RewardedAd.b. The casts happen only in run, so mismatched objects
 * throw ClassCastException there rather than at construction.
 */
package app.dispatch;

import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.rewarded.RewardedAd;

/**
 * Runs one of two deferred actions, chosen by {@code kind}, on the two given objects.
 */
public final class SimpleActionRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public SimpleActionRunnable(Object first,
                                Object second,
                                int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                FragmentStrictMode.b((String) first, (Violation) second);
                return;
            default:
                RewardedAd.b((RewardedAd) first, (AdRequest) second);
                return;
        }
    }
}
