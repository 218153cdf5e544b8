package app.sync;

import android.widget.Toast;

import app.dialog.DifficultyDialog;
import callback.Invokable;
import com.cybelio.homeworkouts.backup.job.BackupJob;
import com.home.workouts.professional.R;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.impl.z2_2;

/**
 * The case that runs is picked by kind. The target must be the type that case casts to, or run
 * throws ClassCastException.
 */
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
            case 2:
                Invokable invokable = (Invokable) this.target;
                invokable.invoke();
                return;
            case 3:
                ((InitializationListener) this.target)
                        .onInitializationCompleted();
                return;
            // Every kind outside 0 to 3 lands here, so the target must then be a z2_2.
            default:
                ((z2_2) this.target).c();
                return;
        }
    }
}
