package database.task;

import androidx.lifecycle.Observer;

import app.room.base.CrudDao;
import app.room.base.ModifiableDao;

import app.room.DaoRegistry;

import task.ListJob;

import java.util.Arrays;
import java.util.List;

/**
 * Deletes all entities when no values are given, otherwise hands the values to a modifiable DAO.
 */

public class ReplaceAllTask<T> extends ListJob<T> {

    public ReplaceAllTask(Observer<List<T>> listener, Class<T> type, T[] objects) {
        super(listener, type, objects);
    }

    public ReplaceAllTask(Class<T> type, T[] objects) {
        super(null, type, objects);
    }

    @Override
    public void run() {
        super.run();
        final CrudDao dao = DaoRegistry.getDao(type);
        // Only a null array deletes every row and reports null; an empty array still goes to
        // delete.
        if (values == null) {
            dao.deleteAll();
            if (listener != null) listener.onChanged(null);
        } else {
            // Non-null values need a ModifiableDao; any other DAO type throws.
            if (dao instanceof ModifiableDao) {
                ((ModifiableDao)dao).delete(values);
                // The listener gets a fixed-size list backed by the same array.
                if (listener != null) listener.onChanged(Arrays.asList(values));
            } else {
                throw new RuntimeException("Wrong dao type.");
            }
        }
    }

}
