/*
 * Observer that turns a delivered Integer into a step signal for a BackupJob target. Every
 * emission, null included, triggers onStepDone, since the value only feeds the log text. Any kind
 * other than 0 does nothing.
 */
package app.sync;

import androidx.lifecycle.Observer;

import app.log.Log2;
import com.cybelio.homeworkouts.backup.job.BackupJob;

public final class ObserverDispatcher implements Observer {
    public final int kind;
    public final Object target;

    public ObserverDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                BackupJob job = (BackupJob) this.target;
                Integer num = (Integer) obj;
                // Kind 0 only logs the count, then advances the target backup job with onStepDone.
                Log2.info("May inserted remote items: " + num +
                        " (If not replaced)");
                BackupJob.onStepDone(job);
        }
    }
}
