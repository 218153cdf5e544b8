/*
 * Debug job that deletes every Result row and then tells the observer the results were cleared.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Result;

import app.room.DaoRegistry;
import task.BaseJob;

public class ClearResultsTask extends BaseJob {

    public final Observer observer;

    public ClearResultsTask(DebugFragmentHolder context, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        DaoRegistry.getDao(Result.class)
                .deleteAll();

        // Reached only if deleteAll did not throw.
        observer.onChanged("Results cleared.");
    }

}
