/*
 * Click listener that posts a MUSIC_CHANGE event, carrying no payload, on the default EventBus;
 * whatever subscribers to that event do is the only effect of the click.
 */
package app.exercise.listeners;

import android.view.View;

import com.cybelio.homeworkouts.view.exercise.top.ExerciseTopBaseView;

import event.Event;
import org.greenrobot.eventbus.EventBus;

public final class MusicChangeClickListener implements View.OnClickListener {

    public final ExerciseTopBaseView exerciseTopView;

    public MusicChangeClickListener(ExerciseTopBaseView exerciseTopView) {
        this.exerciseTopView = exerciseTopView;
    }

    @Override
    public final void onClick(View v) {
        // The event is posted only when android.support.v4.media.MultiTapGuard.isTooSoon() returns false; otherwise
        // the click does nothing.
        if (!android.support.v4.media.MultiTapGuard.isTooSoon()) {
            EventBus.getDefault().post(new Event<>(Event.EventType.MUSIC_CHANGE));
        }
    }
}
