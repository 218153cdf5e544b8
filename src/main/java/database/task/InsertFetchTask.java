/*
 * Inserts the job's values through the DAO registered for the type. The constructor used decides
 * which observers are set: a list listener gets the inserted rows reloaded by their returned ids,
 * and a count observer gets how many ids came back.
 */
package database.task;

import androidx.lifecycle.Observer;

import app.room.base.CrudDao;
import app.room.base.QueryDao;

import app.room.DaoRegistry;

import task.ListJob;

import java.util.List;

/**
 * Inserts entities and reports the inserted items and their count.
 */

public class InsertFetchTask<T> extends ListJob<T> {

    public InsertFetchTask(Observer<List<T>> listener, Class<T> type, T[] objects) {
        super(listener, type, objects);
    }

    public InsertFetchTask(Class<T> type, T[] objects, Observer<Integer> itemsObserver) {
        super(null, type, objects);
        countObserver = itemsObserver;
    }

    public InsertFetchTask(Class<T> type, T[] objects) {
        super(null, type, objects);
    }

    public Observer<Integer> countObserver;

    @Override
    public void run() {
        super.run();
        final CrudDao dao = DaoRegistry.getDao(type);
        final long[] itemIds = dao.insert(values);
        // The reload needs a QueryDao, a listener and at least one returned id; otherwise the
        // listener is never called.
        if (dao instanceof QueryDao && (listener != null) && (itemIds != null) && (itemIds.length > 0)) {
            List<T> items = (List<T>) ((QueryDao)dao).findByIds(itemIds);
            listener.onChanged(items);
        }
        // An empty id array still reports a count of 0; only a null array skips the report.
        if (countObserver != null && itemIds != null) {
            countObserver.onChanged(itemIds.length);
        }
    }
}
