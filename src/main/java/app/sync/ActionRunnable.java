/*
 * Runnable that carries a target and one argument and acts by kind. Kind 0 shows the backup job's
 * sync progress notification, with the app name as title and the data synchronization text as
 * message.
 */
package app.sync;

import android.content.Context;

import com.cybelio.homeworkouts.backup.job.BackupJob;
import com.home.workouts.professional.R;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object second;
    public final Object target;

    public ActionRunnable(Object obj, Object second, int i) {
        this.kind = i;
        this.target = obj;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BackupJob backupJob = (BackupJob) this.target;
                // The second argument must be a Context, because the notification texts are read
                // from it.
                Context context = (Context) this.second;
                // The notification uses a fixed id, the sync icon and a close action string.
                backupJob.eventTracker.showProgressNotification(237593424,
                        context.getString(R.string.app_name),
                        context.getString(R.string.data_synchronization),
                        R.drawable.ic_notification_sync, 0, 0, true,
                        "com.home.workouts.professional.CLOSE_BACKUP_SYNC_ACTION");
                return;
        }
    }
}
