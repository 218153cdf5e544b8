package app.sync;

import android.widget.Toast;

import app.analytics.events.AccountEventSource;
import app.log.Log2;
import com.cybelio.homeworkouts.backup.job.BackupJob;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Completion callback for a remote removal. Success always finishes the action and never pushes
 * further queue entries.
 */
public final class RemoveCompletionListener implements DatabaseReference.CompletionListener {
    public final BackupJob job;
    public final BackupAction action;

    public RemoveCompletionListener(BackupJob job, BackupAction backupAction) {
        this.job = job;
        this.action = backupAction;
    }

    @Override
    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        // On error the job is finished forced, so the erase stops: the account and local data stay
        // while remote data is left, and the account screen ends its operation. The message is
        // logged and toasted with the worker's application context.
        if (databaseError != null) {
            Log2.error("Remove error occurred: " + databaseError.toString());
            Toast.makeText(job.getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            job.finish(true);
            EventBus.getDefault().post(new AccountEventSource<>(AccountEventSource.AccountEvent.ACCOUNT_OPERATION_END));
            return;
        }
        Log2.info("Complete action. Queue empty: " + action.isQueueEmpty() + ", Quit: " + false);
        action.finish();
    }
}
