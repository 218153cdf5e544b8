/*
 * Click handler shared by two screens and chosen by selector. Selector 0 treats the owner as an
 * ErrorLoadFragment and opens support contact; any other value posts a PROCEED event on the
 * default EventBus. Both paths drop clicks that MultiTapGuard rejects as too soon.
 */
package app.screens;

import android.support.v4.media.MultiTapGuard;
import android.view.View;

import com.cybelio.homeworkouts.view.exercise.RestResultView;

import org.greenrobot.eventbus.EventBus;

import app.ui.util.PremiumUtils;
import event.Event;

public final class RetryClickListener implements View.OnClickListener {
    public final int selector;
    public final Object owner;

    public RetryClickListener(Object item, int selector) {
        this.selector = selector;
        this.owner = item;
    }

    @Override
    public final void onClick(View v) {

        switch (selector) {
            case 0:
                // Send feedback
                if (MultiTapGuard.isTooSoon()) {
                    return;
                }

                ErrorLoadFragment errorLoad = ((ErrorLoadFragment) owner);
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity.
                PremiumUtils.contactSupport(errorLoad.requireActivity());
                break;

            default:
                // Proceed after rest
                if (MultiTapGuard.isTooSoon()) {
                    return;
                }
                RestResultView resultView = ((RestResultView) owner);

                // Delivered to every subscriber registered on the default bus for this event type.
                EventBus.getDefault().post(new Event<>(Event.EventType.PROCEED));
                break;
        }

    }
}
