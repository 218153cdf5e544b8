/*
 * Final step after a daily level is chosen, handed to MainThreadPoster. It posts a premium event
 * when premium is set, otherwise a preview event carrying the loaded WorkoutInfo, then closes the
 * dialog.
 */
package app.dialog;

import com.cybelio.homeworkouts.model.entities.WorkoutInfo;

import org.greenrobot.eventbus.EventBus;

import events.ActionEvent;

final class PreviewWorkoutTask implements Runnable {

    private final DifficultyDialog owner;
    private final boolean premium;
    private final WorkoutInfo info;

    PreviewWorkoutTask(DifficultyDialog owner, boolean premium, WorkoutInfo info) {
        this.owner = owner;
        this.premium = premium;
        this.info = info;
    }

    @Override
    public final void run() {
        DifficultyDialog owner = this.owner;
        boolean premium = this.premium;
        WorkoutInfo info = this.info;
        if (premium) {
            EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.PREMIUM, new String[]{"daily_workout"}));
        } else {
            EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.PREVIEW_WORKOUT, new WorkoutInfo[]{info}));
        }
        // isAdded guards dismiss, because the dialog may already be removed by the time the
        // workout has loaded.
        if (owner.isAdded()) {
            owner.dismiss();
        }
    }
}
