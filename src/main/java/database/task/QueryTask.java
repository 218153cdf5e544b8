/*
 * Loads every entity of a type, or only those whose uuids are in the filter, from the DAO
 * registered for that type. The same list then goes to up to three receivers in a fixed order: the
 * item observer gets the first row, the live data gets a posted value, and the list observer gets
 * the whole list.
 */
package database.task;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.room.base.CrudDao;

import app.room.DaoRegistry;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;

import task.BaseJob;

import java.util.List;

/**
 * Queries entities, optionally filtered, and delivers the result to the observers and live data.
 */

public class QueryTask<T> extends BaseJob {

    public Observer<List<T>> listObserver;
    /**
     * No constructor sets this, so it must be assigned directly before the task runs.
     */
    public Observer<T> itemObserver;
    public final MutableLiveData<List<T>> liveData;
    public final Class<T> type;
    /**
     * Null means no filtering: every row of the type is returned.
     */
    public final CollectionWrapper filter;

    public QueryTask(Observer<List<T>> listener, Class<T> type) {
        this.listObserver = listener;
        this.liveData = null;
        this.type = type;
        this.filter = null;
    }

    public QueryTask(Observer<List<T>> listener, Class<T> type, CollectionWrapper filter) {
        this.listObserver = listener;
        this.liveData = null;
        this.type = type;
        this.filter = filter;
    }

    public QueryTask(Observer<List<T>> observer, MutableLiveData<List<T>> liveData, Class<T> type, CollectionWrapper filter) {
        this.listObserver = observer;
        this.liveData = liveData;
        this.type = type;
        this.filter = filter;
    }

    @Override
    public void onReset() {
        listObserver = null;
        itemObserver = null;
    }

    @Override
    public void run() {
        super.run();
        final CrudDao dao = DaoRegistry.getDao(type);
        final List<T> list;
        if (filter == null) {
            list = dao.getAll();
        } else {
            // The filter's entries are passed as an array of uuids, and the DAO returns only the
            // matching rows.
            list = dao.findByUuids(filter.toArray());
        }
        // An empty result gives the item observer null rather than throwing on get(0).
        if (itemObserver != null) itemObserver.onChanged(list.isEmpty() ? null : list.get(0));
        // postValue hands the list over to the main thread, so this step works even when run runs
        // off it.
        if (liveData != null) liveData.postValue(list);
        if (listObserver != null) listObserver.onChanged(list);
    }

}
