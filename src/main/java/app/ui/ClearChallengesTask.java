/*
 * Debug job that deletes every Challenge row, sets the stored challenge status preference to false
 * and then notifies the observer.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Challenge;

import app.prefs.PreferenceStore;
import app.util.ServiceLocator;
import app.room.DaoRegistry;
import task.BaseJob;

public class ClearChallengesTask extends BaseJob {

    public final Observer observer;

    public ClearChallengesTask(DebugFragmentHolder holder, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        DaoRegistry.getDao(Challenge.class).deleteAll();
        // The value is a Boolean, so the store writes it with putBoolean.
        ServiceLocator.get(PreferenceStore.class).put("com.home.workouts.professional.user.challenges.status.key", Boolean.FALSE);
        observer.onChanged("Challenges cleared.");
    }

}
