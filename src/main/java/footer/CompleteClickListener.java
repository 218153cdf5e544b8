package footer;

import android.view.View;

import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;

import org.greenrobot.eventbus.EventBus;

import event.Event;

/**
 * Footer complete button. Type 0 posts FORCE_COMPLETE, which leaves one rep or second to go, so
 * the next count completes the exercise.
 */
public final class CompleteClickListener implements View.OnClickListener {

    public final ExerciseFooterView footerView;
    public final int type;

    public CompleteClickListener(ExerciseFooterView footerView, int type) {
        this.footerView = footerView;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                if (!android.support.v4.media.MultiTapGuard.isTooSoon()) {
                    EventBus.getDefault().post(new Event<>(Event.EventType.FORCE_COMPLETE));
                }
                break;
            default:
                break;
        }
    }
}
