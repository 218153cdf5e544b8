package footer;

import android.view.View;

import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;

import org.greenrobot.eventbus.EventBus;

import event.Event;

/**
 * Footer skip button: moves on to the next exercise, or ends the session on the last one (where
 * the button reads "finish").
 */
public final class SkipClickListener implements View.OnClickListener {

    public final ExerciseFooterView footerView;
    public final boolean hasNext;

    public SkipClickListener(ExerciseFooterView footerView, boolean hasNext) {
        this.footerView = footerView;
        this.hasNext = hasNext;
    }

    @Override
    public final void onClick(View v) {
        if (!android.support.v4.media.MultiTapGuard.isTooSoon()) {
            EventBus.getDefault().post(new Event<>(hasNext ? Event.EventType.NEXT : Event.EventType.FINISH));
        }
    }
}
