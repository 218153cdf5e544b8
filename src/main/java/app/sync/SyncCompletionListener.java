/*
 * Firebase completion callback for pushing one RemoteEntity of a BackupAction. On success it logs
 * the uuid and calls update on the item. It then calls job.pushEntity with the action while that
 * action's queue has entries, or finishes the action once the queue is empty, so the pushes run
 * one after another.
 */
package app.sync;

import android.widget.Toast;

import app.log.Log2;
import com.cybelio.homeworkouts.backup.job.BackupJob;
import com.cybelio.homeworkouts.room.entity.base.RemoteEntity;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public final class SyncCompletionListener implements DatabaseReference.CompletionListener {

    public final BackupJob job;
    public final RemoteEntity item;
    public final BackupAction action;

    public SyncCompletionListener(BackupJob job, RemoteEntity item, BackupAction action) {
        this.job = job;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError == null) {
            Log2.info("Item has been synced to remote: " + item.getUuid());
            // update runs only after the remote write has succeeded, so an item whose push fails
            // is left unchanged.
            item.update();
            if (!action.isQueueEmpty()) {
                job.pushEntity(action);
            } else {
                Log2.info("Complete action. Queue empty: " + action.isQueueEmpty() +
                        ", Quit: " + false);
                action.finish();
            }
        } else {
            // On error the chain stops here: the action finishes, so the job still completes, and
            // the entries left stay unsynced for the next push.
            Log2.error("Push error occurred: " + databaseError.toString());
            Toast.makeText(job.getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            action.finish();
        }
    }
}
