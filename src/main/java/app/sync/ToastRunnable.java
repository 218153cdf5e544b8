/*
 * Runnable that, when run, shows a long toast through the target's application context. Any kind
 * other than 0 skips the switch and shows nothing. The cast to BackupJob happens only inside run,
 * so a wrong target fails there rather than in the constructor.
 */
package app.sync;

import android.widget.Toast;

import com.cybelio.homeworkouts.backup.job.BackupJob;
import com.home.workouts.professional.R;

/**
 * Kind 0 needs a BackupJob target and shows the account-deletion toast.
 */
public final class ToastRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ToastRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Toast.makeText(
                        ((BackupJob) this.target).getApplicationContext(),
                        R.string.account_delete_success, Toast.LENGTH_LONG)
                        .show();
                return;
        }
    }
}
