/*
 * Static helpers that wrap entity reads and writes in task objects and hand them to the
 * LoadErrorReporter from ServiceLocator for execution. Each call returns at once. Results, when
 * asked for, reach the caller's observer from the task.
 */
package app.ui;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import app.util.ServiceLocator;
import app.viewmodel3.ListObserver;
import database.task.CountTask;
import database.task.InsertFetchTask;
import database.task.QueryTask;
import database.task.ReplaceAllTask;
import report.LoadErrorReporter;

import java.util.List;

public class EntityRequests {

    public static <T extends BaseEntity> void deleteEntities(Class<T> klass, T... comps) {
        // No observer is passed, so the caller learns nothing of the outcome.
        ServiceLocator.get(LoadErrorReporter.class).execute(new ReplaceAllTask<>(klass, comps));
    }

    /**
     * Delivers the inserted entities to the observer.
     */
    public static <Entity extends BaseEntity> void insertEntitiesWithResult(@WorkerThread Observer<List<Entity>> observer, Class<Entity> klass,
                                                                            Entity[] entities) {
        ServiceLocator.get(LoadErrorReporter.class).execute(new InsertFetchTask<>(observer, klass, entities));
    }

    /**
     * Like insertEntitiesWithResult, with the result adapted for a single-entity observer.
     */
    public static <Entity extends BaseEntity> void insertEntitiesWithCallback(@WorkerThread Observer<? super Entity> observer, Class<Entity> klass,
                                                                                Entity... entities) {
        // ListObserver sits between the list result and the caller's observer, which is typed for
        // single entities.
        insertEntitiesWithResult(new ListObserver(observer, klass), klass, entities);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseEntity> void queryAll(@WorkerThread Observer<? super List<T>> observer, Class<T> klass) {
        // The cast is unchecked. An observer declared for a supertype of List<T> can take any
        // List<T>, so the narrowing holds at run time.
        ServiceLocator.get(LoadErrorReporter.class).execute(new QueryTask<>((Observer<List<T>>) observer, klass));
    }

    public static <T extends BaseEntity> void queryByUuid(@WorkerThread Observer<T> observer, Class klass, String uuid) {
        // The raw QueryTask gets two null arguments and the uuid wrapped in a CollectionWrapper.
        // Its itemObserver is set on the next line, before execute, so the observer is in place
        // when the task runs.
        QueryTask task = new QueryTask(null, null, klass, new CollectionWrapper(uuid));
        //noinspection unchecked
        task.itemObserver = observer;
        ServiceLocator.get(LoadErrorReporter.class).execute(task);
    }

    /**
     * Reports the number of affected records to the observer.
     */
    public static <Entity extends BaseEntity> void updateEntities(@WorkerThread Observer<Integer> observer, Class<Entity> klass,
                                                                  Entity... entities) {
        ServiceLocator.get(LoadErrorReporter.class).execute(new CountTask<>(observer, klass, entities));
    }

    public static <Entity extends BaseEntity> void updateEntitiesQuietly(Class<Entity> klass,
                                                                         Entity... entities) {
        // The CountTask is built without an observer, so the count is dropped.
        ServiceLocator.get(LoadErrorReporter.class).execute(new CountTask<>(klass, entities));
    }

}
