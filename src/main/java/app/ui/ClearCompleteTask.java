/*
 * Debug job that deletes every Complete row through the registry's DAO and then sends the observer
 * a message.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import app.room.DaoRegistry;
import task.BaseJob;

public class ClearCompleteTask extends BaseJob {

    public final Observer observer;

    public ClearCompleteTask(DebugFragmentHolder context, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        DaoRegistry.getDao(Complete.class)
                .deleteAll();

        // Sent only after deleteAll returns without throwing.
        observer.onChanged("Complete data cleared.");
    }

}
