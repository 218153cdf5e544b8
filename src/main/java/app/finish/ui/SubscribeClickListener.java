/*
 * Click handler for the finish screen's billing view, which FinishFragment.onStart attaches only
 * for users who are not premium; a tap posts a subscribe event.
 */
package app.finish.ui;

import android.view.View;

import java.util.Objects;

import event.Event;

import org.greenrobot.eventbus.EventBus;

public final class SubscribeClickListener implements View.OnClickListener {

    /**
     * Only null-checked in onClick; the posted event carries a fixed source tag rather than any
     * data from the fragment.
     */
    public final FinishFragment fragment;

    public SubscribeClickListener(FinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Posts a SUBSCRIBE event tagged with the finish-screen source. Nothing is posted when
        // MultiTapGuard.isTooSoon() returns true.
        FinishFragment finishFragment = this.fragment;
        int noFlag = FinishFragment.NO_FLAG;
        Objects.requireNonNull(finishFragment);
        if (!android.support.v4.media.MultiTapGuard.isTooSoon()) {
            EventBus.getDefault().post(new Event<>(Event.EventType.SUBSCRIBE, new String[]{"exercise_completed_screen"}));
        }
    }
}
