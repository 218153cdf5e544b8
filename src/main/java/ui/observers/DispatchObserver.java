/*
 * Dispatches each change to one of three handlers chosen by the kind fixed at construction,
 * casting the target to the type that kind expects. Kind 0 forwards a CustomExercise to another
 * Observer, kind 1 runs a DataRunnable for a StatsFragment on the main thread, and any other kind
 * posts a UiUpdateRunnable for a SessionsFragment after a delay.
 */
package ui.observers;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;

import java.util.List;

import app.home.fragments.SessionsFragment;
import app.home.fragments.UiUpdateRunnable;
import app.screens2.DataRunnable;
import app.screens2.StatsFragment;
import model.stats.Statistics;

public class DispatchObserver implements Observer {
    private final int kind;
    private final Object target;

    public DispatchObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object param) {
        switch (kind) {
            case 0:
                Observer observer = (Observer) target;
                CustomExercise customExercise = (CustomExercise) param;
                if (observer != null)
                    observer.onChanged(customExercise);
                break;
            case 1:
                StatsFragment fragment = (StatsFragment) target;
                Statistics statistics = (Statistics) param;
                // Null statistics schedule nothing.
                if (statistics != null) {
                    Runnable dataRunnable = new DataRunnable(fragment, statistics, 0);
                    fragment.runOnMainThread(dataRunnable);
                }
                break;
            default:
                SessionsFragment fragment1 = (SessionsFragment) target;
                List list = (List) param;
                Runnable uiUpdateRunnable = new UiUpdateRunnable(fragment1, list, 0);
                // The delay is the platform's config_shortAnimTime value, read from the fragment's
                // resources; unlike kind 1, a null list is still posted to the runnable.
                android.support.v4.media.MainThreadPoster.postDelayed(fragment1,  uiUpdateRunnable, fragment1.getResources().getInteger(android.R.integer.config_shortAnimTime));
                break;
        }
    }
}
