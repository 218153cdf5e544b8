/*
 * Runnable that acts by kind. Kind 0 shows a long toast from the backup job's application context
 * saying that a data sync occurred. Kind 1 sets up a DifficultyDialog's adapter. Any other kind
 * does nothing.
 */
package app.sync;

import android.widget.Toast;

import app.dialog.DifficultyDialog;
import com.cybelio.homeworkouts.backup.job.BackupJob;
import com.home.workouts.professional.R;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Toast.makeText(((BackupJob) this.target).getApplicationContext(),
                        R.string.data_sync_occurred, Toast.LENGTH_LONG)
                        .show();
                return;
            case 1:
                ((DifficultyDialog) this.target).setupAdapter();
                return;
        }
    }
}
