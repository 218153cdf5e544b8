/*
 * Reads all local rows of an entity class for syncing. PUSH_UP loads them through the class's dao
 * used as a ReadableDao. REMOVE_UP reads them through CrudDao and then deletes them all, so the
 * observer receives the rows that were just erased.
 */
package app.task;

import androidx.lifecycle.Observer;

import app.room.base.CrudDao;
import app.room.base.ReadableDao;
import app.room.DaoRegistry;
import app.log.Log2;
import com.cybelio.homeworkouts.room.entity.base.RemoteEntity;
import task.BaseJob;

import java.util.List;

public class RemoteSyncTask extends BaseJob {

    public final Class<?> entityClass;
    public final Observer<List<RemoteEntity<?>>> observer;
    public final SyncType type;

    public RemoteSyncTask(SyncType type, Class<?> entityClass, Observer<List<RemoteEntity<?>>> observer) {
        this.type = type;
        this.entityClass = entityClass;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        List<RemoteEntity<?>> localEntities = null;
        switch (type) {
            case PUSH_UP: {
                // The dao registered for entityClass must implement ReadableDao, or this cast
                // throws ClassCastException.
                ReadableDao dao = (ReadableDao) DaoRegistry.getDao(entityClass);
                localEntities = dao.loadAll();
                break;
            }
            case REMOVE_UP: {
                CrudDao dao = DaoRegistry.getDao(entityClass);
                localEntities = dao.getAll();
                // Rows are read before deleteAll, which is what lets them be returned.
                dao.deleteAll();
                Log2.infoFormatted("Erase job: Local items where removed at: %s", entityClass.getCanonicalName());
                break;
            }
        }
        if (observer != null) {
            observer.onChanged(localEntities);
        }
    }

    public enum SyncType {
        PUSH_UP, REMOVE_UP
    }
}
