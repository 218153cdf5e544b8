/*
 * Runs as a list job that passes its values to the DAO's update through the QueryDao interface.
 * The returned row count goes to the optional count observer.
 */
package database.task;

import androidx.lifecycle.Observer;

import app.room.base.CrudDao;
import app.room.base.QueryDao;

import app.room.DaoRegistry;

import task.ListJob;

/**
 * Updates entities and reports the count returned by the DAO.
 */

public class CountTask<T> extends ListJob<T> {

    public Observer<Integer> countObserver;

    public CountTask(Observer<Integer> observer, Class<T> type, T[] order) {
        // Passes no list listener, so the count observer is the only way results come back, and
        // the two-argument constructor leaves it null.
        super(null, type, order);
        this.countObserver = observer;

    }

    public CountTask(Class<T> type, T[] order) {
        super(null, type, order);
    }

    @Override
    public void run() {
        super.run();
        final CrudDao dao = DaoRegistry.getDao(type);
        // The DAO registered for the type must implement QueryDao, or this cast throws
        // ClassCastException.
        final int count = ((QueryDao)dao).update(values);
        if (countObserver != null) countObserver.onChanged(count);
    }
}
