/*
 * Debug job that deletes every Weight row and then tells the observer the weight data was cleared.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import app.room.DaoRegistry;
import task.BaseJob;

public class ClearWeightTask extends BaseJob {

    public final Observer observer;

    public ClearWeightTask(DebugFragmentHolder context, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        DaoRegistry.getDao(Weight.class)
                .deleteAll();

        // Reached only if deleteAll did not throw.
        observer.onChanged("Weight cleared.");

    }

}
