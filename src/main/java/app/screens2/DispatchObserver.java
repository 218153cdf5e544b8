/*
 * Observer that dispatches by kind. Kind 0 posts challenge results to a ChallengesFragment as a
 * MultiActionRunnable with action 1. Every other kind forwards the first CustomExercise of a list
 * to a target observer.
 */
package app.screens2;

import androidx.lifecycle.Observer;

import app.dispatch.MultiActionRunnable;
import com.cybelio.homeworkouts.challenges.model.ChallengeResults;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;

import java.util.List;

public final class DispatchObserver implements Observer {

    public final int kind;
    public final Object target;

    public DispatchObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.kind) {
            case 0: {
                ChallengesFragment fragment = (ChallengesFragment) this.target;
                ChallengeResults results = (ChallengeResults) data;
                android.support.v4.media.MainThreadPoster.post(fragment, new MultiActionRunnable(fragment, results, 1));
                return;
            }
            default: {
                Observer observer = (Observer) this.target;
                List<CustomExercise> exerciseList = (List<CustomExercise>) data;
                // A null target, a null list or an empty list forwards nothing; for a list with
                // several exercises, only the first is passed on.
                if (observer != null && exerciseList != null && !exerciseList.isEmpty()) {
                    CustomExercise exercise = exerciseList.get(0);
                    observer.onChanged(exercise);
                }
            }
        }
    }

}
