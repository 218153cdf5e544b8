/*
 * Runs one backup job that moves workout records between the local database and the Firebase
 * Realtime Database in one of three modes, chosen by the job's action: push local rows up, pull
 * remote rows down, or erase the user's remote data. doWork starts one step per progress tab root
 * and returns at once, and the steps end later in Firebase and task callbacks. Each finished step
 * decrements pendingCount, and the step that brings it to zero calls finish. finish cancels the
 * progress notification and, when the input asked for notifications, runs the mode's follow-up.
 * Push and remove steps are also held in the lock-guarded syncQueue until they report done.
 */
package com.cybelio.homeworkouts.backup.job;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.analytics.AnalyticsTracker;
import app.auth.AuthService;
import app.challenge.ChallengeRepository;
import app.util.ProgressTabs;
import app.util.ServiceLocator;
import database.task.InsertFetchTask;
import app.analytics.events.AccountEventSource;
import report.LoadErrorReporter;
import app.log.Log2;
import app.notification.NotificationSender;
import app.task.RemoteSyncTask;
import app.sync.ActionRunnable;
import app.sync.BackupAction;
import app.sync.DispatchRunnable;
import app.sync.ObserverDispatcher;
import app.sync.RemoveCompletionListener;
import app.sync.SyncCompletionListener;
import app.sync.ToastRunnable;
import app.ui.util.AppUtils;

import com.cybelio.homeworkouts.room.entity.base.RemoteEntity;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.cybelio.homeworkouts.worker.job.WorkerJob;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import org.greenrobot.eventbus.EventBus;

public class BackupJob extends WorkerJob {

    /**
     * Holds the push or remove operations started by doWork until onOperationDone takes each one
     * out; sync down never adds to it.
     */
    public final SyncQueue syncQueue = new SyncQueue();
    // Counted down once per finished step; the job completes when it reaches zero.
    public final AtomicInteger pendingCount = new AtomicInteger(ProgressTabs.TAB_TITLES.length);

    /**
     * Used here only to cancel the progress notification when the job ends.
     */
    public final NotificationSender eventTracker;
    /**
     * Supplies the sign-in state and the user id that forms the second level of every remote path.
     */
    public final AuthService userInfo;

    /**
     * Both services are fetched from the ServiceLocator at construction, so they must be
     * registered before the job is created.
     */
    public BackupJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        eventTracker = ServiceLocator.get(NotificationSender.class);
        userInfo = ServiceLocator.get(AuthService.class);
    }

    /**
     * Called with forced false by onStepDone and onOperationDone when the last step ends; a forced
     * call still marks the job complete and cancels the notification but skips every follow-up
     * below.
     */
    public void finish(boolean forced) {
        completed.set(true);
        Log2.info("Job has been completed. Forced: " + forced);
        Log2.info("Sync completed. Forced: " + forced);
        eventTracker.cancelNotification(237593424);
        // Follow-ups run only when the job's input data set the notify flag, the same flag that
        // made doWork post the progress runnable.
        if (getInputData().getBoolean("com.home.workouts.professional.job.notify.key", false)) {
            if (!forced) {
                switch (getAction()) {
                    case "com.home.workouts.professional.backup.sync.up":
                    case "com.home.workouts.professional.backup.sync.down": {
                        // After a sync in either direction, challenges are synced again with true
                        // passed in, before the dispatch runnable is posted to the main looper.
                        ServiceLocator.get(ChallengeRepository.class).syncChallenges(true);

                        new Handler(getApplicationContext().getMainLooper())
                                .post(new DispatchRunnable(this, 0));

                        break;
                    }
                    // An erase deletes the local challenges and the account, shows a toast on the
                    // main looper, then posts the end and deleted account events in that order.
                    case "com.home.workouts.professional.backup.erase": {
                        ServiceLocator.get(ChallengeRepository.class).deleteAllChallenges();
                        ServiceLocator.get(AuthService.class).deleteAccount();

                        new Handler(getApplicationContext().getMainLooper())
                                .post(new ToastRunnable(this, 0));

                        EventBus.getDefault().post(new AccountEventSource<>(
                                AccountEventSource.AccountEvent.ACCOUNT_OPERATION_END
                        ));
                        EventBus.getDefault().post(new AccountEventSource<>(
                                AccountEventSource.AccountEvent.ACCOUNT_DELETED
                        ));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sends one entity per call: the head of the operation's queue is taken off and written to a
     * new child under the user's node for its remote path, so the queue must not be empty when
     * this is called.
     */
    public final void pushEntity(BackupAction operation) {
        RemoteEntity entity = operation.queue.poll();
        Log2.info("Start push of: " + entity.getClass().getSimpleName()
                + ". With id: " + entity.getUuid());
        DatabaseReference reference = getRemoteReference(entity.remotePath());
        // Without sign-in or network the operation is finished at once, so its step still counts
        // down and the job can complete.
        if (reference == null) {
            Log2.error("It's not available. Complete.");
            operation.finish();
        } else {
            // push() creates a child with a newly generated key; the key is stored on the entity,
            // which is marked synced before the write so the uploaded copy carries both values.
            DatabaseReference update = reference.push();
            entity.setPush(update.getKey());
            entity.setSynced(true);
            // The completion listener gets the job, the entity and the operation, so the write's
            // outcome is handled with all three.
            update.setValue(entity, new SyncCompletionListener(this, entity, operation));
        }
    }

    /**
     * Maps a remote root name to the entity class its children are read as, with Achievements read
     * as Result; any other name gives null, which onDataChange treats as a finished step with no
     * data.
     */
    public final Class<?> getRemoteClass(String rootKey) {
        switch (rootKey) {
            case "Weight":
                return Weight.class;
            case "Achievements":
                return com.cybelio.homeworkouts.room.entity.mutable.Result.class;
            case "Complete":
                return Complete.class;
        }
        return null;
    }

    public final DatabaseReference getRemoteReference(String rootName) {
        // Both checks run on every call, so each root is checked again, and a connection lost
        // partway makes later roots get null.
        boolean valid = userInfo.isSignedIn() && AppUtils.isNetworkConnected(getApplicationContext());
        if (!valid) {
            return null;
        }
        // The path is the root name and then the user id, for example Weight/<user id>, so each
        // user's rows sit under their own node in every root.
        return FirebaseDatabase
                .getInstance().getReference()
                .child(rootName)
                .child(userInfo.getUserId());
    }

    /**
     * One listener instance serves the single-value query of every root, so the root has to be
     * recovered from each snapshot rather than from a captured value.
     */
    public final ValueEventListener downloadListener = new ValueEventListener() {
        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            Log2.error("Query results cancelled. Error: " + error.toString());

            // A cancelled query still counts as a finished step so the job can complete; the error
            // message is also shown as a short toast.
            onStepDone(BackupJob.this);
            Toast.makeText(getApplicationContext(), error.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            snapshot.getRef().removeEventListener(BackupJob.this.downloadListener);
            // The snapshot sits at root/user id, so its parent's key is the root name: a snapshot
            // of Weight/<user id> gives Weight.
            DatabaseReference selected = snapshot.getRef().getParent();
            String rootKey = selected.getKey();
            Log2.info("Query results occurred. Key: " + rootKey);

            Class<?> remoteClass = getRemoteClass(rootKey);
            if (remoteClass == null) {
                Log2.errorFormatted("Cannot define remote class under root " +
                        "key: %s", rootKey);
                onStepDone(BackupJob.this);
                return;
            }

            LinkedList<Object> results = new LinkedList<>();
            // A child that fails to convert or cast is printed and reported to analytics and then
            // skipped, so one bad row does not stop the others.
            for (DataSnapshot ds : snapshot.getChildren()) {
                try {
                    RemoteEntity<?> row = (RemoteEntity<?>) ds.getValue(remoteClass);
                    // A restored row gets a new row id on insert, so it replaces only the local
                    // row with the same uuid, never one that merely shares its old row id.
                    row.setId(0);
                    results.add(row);
                } catch (Exception e) {
                    e.printStackTrace();
                    ServiceLocator.get(AnalyticsTracker.class).logException(e);
                }
            }

            Log2.info("Going to put items (" + rootKey + "): " + results.size());
            InsertFetchTask task = null;
            // This path does not call onStepDone itself; the job is handed to the observer given
            // to the insert task.
            ObserverDispatcher observer = new ObserverDispatcher(BackupJob.this, 0);
            // Every key that passed the class check above is one of these three, so task is set
            // here; each branch copies the list into an array of its own entity type for
            // InsertFetchTask.
            switch (rootKey) {
                case "Achievements":
                    task = new InsertFetchTask<com.cybelio.homeworkouts.room.entity.mutable.Result>(
                            com.cybelio.homeworkouts.room.entity.mutable.Result.class,
                            new LinkedList<>(results).toArray(
                                    new com.cybelio.homeworkouts.room.entity.mutable.Result[results.size()]),
                            observer);
                    break;
                case "Weight":
                    task = new InsertFetchTask<Weight>(
                            Weight.class,
                            new LinkedList<>(results).toArray(new Weight[results.size()]),
                            observer);
                    break;
                case "Complete":
                    task = new InsertFetchTask<Complete>(
                            Complete.class,
                            new LinkedList<>(results).toArray(new Complete[results.size()]),
                            observer);
                    break;
            }
            ServiceLocator.get(LoadErrorReporter.class).execute(task);
        }
    };

    /**
     * Starts every step of the chosen mode and returns success at once; the steps end in callbacks
     * and background tasks, and finish runs only when pendingCount reaches zero.
     */
    @NonNull
    @Override
    public Result doWork() {
        // The progress runnable is posted to the main looper rather than run on the calling
        // thread.
        if (getInputData().getBoolean("com.home.workouts.professional.job.notify.key", false)) {
            Log2.info("Show notification progress.");

            Context context = getApplicationContext();

            new Handler(context.getMainLooper())
                    .post(new ActionRunnable(this, context, 0));
        }

        switch (getAction()) {
            case "com.home.workouts.professional.backup.sync.up": {
                Log2.info("Sync UP to SERVER has started.");

                Class<?> cls;

                // One push operation is created per tab root, so the number of operations matches
                // the starting value of pendingCount.
                for (String key : ProgressTabs.TAB_TITLES) {
                    cls = getRemoteClass(key);
                    PushOperation pushOperation = new PushOperation(key, RemoteSyncTask.SyncType.PUSH_UP.name());
                    // Each operation is enqueued before its task is started, so onOperationDone
                    // finds it in the queue when it is done.
                    SyncQueue.enqueue(syncQueue, pushOperation);
                    ServiceLocator.get(LoadErrorReporter.class)
                            .execute(new RemoteSyncTask(RemoteSyncTask.SyncType.PUSH_UP, cls, pushOperation));
                }
                break;
            }
            case "com.home.workouts.professional.backup.sync.down": {
                Log2.info("Sync DOWN to CLIENT has started.");

                for (String key : ProgressTabs.TAB_TITLES) {
                    Query query = getRemoteReference(key);

                    if (query == null) {
                        // The skipped root still counts as a finished step, so the job completes.
                        Log2.error("User is not available for push down. Skip.");
                        onStepDone(this);
                    } else {
                        // Each root's result comes back through downloadListener, which counts the
                        // step from there.
                        query.addListenerForSingleValueEvent(downloadListener);
                    }
                }
                break;
            }
            case "com.home.workouts.professional.backup.erase": {
                Log2.info("ERASE has started.");

                // Erase posts the start event here; the matching end event is posted by finish.
                EventBus.getDefault().post(new AccountEventSource<>(
                        AccountEventSource.AccountEvent.ACCOUNT_OPERATION_START
                ));

                Class<?> cls;

                for (String key : ProgressTabs.TAB_TITLES) {
                    cls = getRemoteClass(key);
                    // One remove operation per tab root, matching the starting value of
                    // pendingCount in the same way as the push branch.
                    RemoveOperation removeOperation = new RemoveOperation(key, RemoteSyncTask.SyncType.REMOVE_UP.name());
                    SyncQueue.enqueue(syncQueue, removeOperation);
                    ServiceLocator.get(LoadErrorReporter.class)
                            .execute(new RemoteSyncTask(RemoteSyncTask.SyncType.REMOVE_UP, cls, removeOperation));
                }
                break;
            }
        }
        // Success is reported to the worker even though the started steps may still be running.
        return Result.success();
    }

    public class PushOperation extends BackupAction {

        public PushOperation(String rootName, String action) {
            super(rootName, action);
        }

        /**
         * Each call sends a single entity taken from the given action's queue.
         */
        @Override
        public void process(BackupAction action) {
            pushEntity(action);
        }

        @Override
        public void finish() {
            Log2.info("Push: " + root + ". Done.");
            onOperationDone(BackupJob.this, this);
        }
    }

    public class RemoveOperation extends BackupAction {

        public RemoveOperation(String rootName, String action) {
            super(rootName, action);
        }

        /**
         * Removes the user's whole node under this root in one call; without sign-in or network
         * the action is finished straight away.
         */
        @Override
        public void process(BackupAction action) {
            DatabaseReference reference = getRemoteReference(root);
            if (reference == null) {
                Log2.error("It's not available to remove. Complete.");
                action.finish();
            } else {
                reference.removeValue(new RemoveCompletionListener(BackupJob.this, action));
            }
        }

        /**
         * The remote root is removed whether or not the device had local rows of it.
         */
        @Override
        public void onChanged(Object o) {
            process(this);
        }

        @Override
        public void finish() {
            Log2.info("Remove: " + root + ". Done.");
            onOperationDone(BackupJob.this, this);
        }
    }

    /**
     * Counts one sync-down step; decrementAndGet is atomic, so only the caller that takes the
     * count from one to zero calls finish. With a starting count of 3, the third call finishes the
     * job.
     */
    public static void onStepDone(BackupJob job) {
        Log2.info("Sync down occurred. Count down: " + job.pendingCount.get());
        if (job.pendingCount.decrementAndGet() == 0) {
            job.finish(false);
        }
    }

    /**
     * Takes a finished push or remove operation out of syncQueue and counts its step down,
     * finishing the job at zero like onStepDone.
     */
    public static void onOperationDone(BackupJob job, BackupAction what) {
        StringBuilder message = new StringBuilder().append("Sync up occurred. Action: ").append(what.toString())
                .append(", Queue: ");
        SyncQueue queue = job.syncQueue;
        queue.lock.readLock().lock();
        List<BackupAction> operations;
        try {
            operations = queue.operations;
        } finally {
            queue.lock.readLock().unlock();
        }
        Log2.info(message.append(operations.size()).append(", Count up: ").append(job.pendingCount.get()).toString());
        // The removal holds the write lock, so it cannot interleave with enqueue adding to the
        // same list.
        queue.lock.writeLock().lock();
        try {
            queue.operations.remove(what);
        } finally {
            queue.lock.writeLock().unlock();
        }
        if (job.pendingCount.decrementAndGet() == 0) {
            job.finish(false);
        }
    }

    /**
     * A list of running operations guarded by a read-write lock; enqueue adds under the write lock
     * and onOperationDone removes under it.
     */
    public static class SyncQueue {

        public final List<BackupAction> operations = new LinkedList<>();
        /**
         * Passing true makes the lock fair, so waiting threads get it roughly in the order they
         * asked.
         */
        public final ReadWriteLock lock = new ReentrantReadWriteLock(true);

        public static void enqueue(SyncQueue queue, BackupAction action) {
            queue.lock.writeLock().lock();
            try {
                queue.operations.add(action);
            } finally {
                queue.lock.writeLock().unlock();
            }
        }
    }
}
