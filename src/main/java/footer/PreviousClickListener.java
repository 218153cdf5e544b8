/*
 * Turns a tap on the footer's previous button into a PREVIOUS event on the default EventBus.
 */
package footer;

import android.view.View;

import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;

import org.greenrobot.eventbus.EventBus;

import event.Event;

/**
 * Footer previous button: goes back to the previous exercise.
 */
public final class PreviousClickListener implements View.OnClickListener {

    public final ExerciseFooterView footerView;

    public PreviousClickListener(ExerciseFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public final void onClick(View v) {
        // Without this guard, fast repeated taps would post several PREVIOUS events in a row.
        if (!android.support.v4.media.MultiTapGuard.isTooSoon()) {
            EventBus.getDefault().post(new Event<>(Event.EventType.PREVIOUS));
        }
    }
}
