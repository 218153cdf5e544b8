package app.sync;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import app.finish.ui.FinishFragment;
import app.log.Log2;
import com.applovin.exoplayer2.m.s_2;
import com.cybelio.homeworkouts.backup.job.BackupJob;
import com.home.workouts.professional.R;
import items.ItemsFragment;

/**
 * The target type and the observed value type both depend on kind, so one instance can only
 * observe data of its own case.
 */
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
                BackupJob.RemoteDataListener listener = (BackupJob.RemoteDataListener) this.target;
                Integer num = (Integer) obj;
                // Kind 0 only logs the count, then advances the outer backup job with onStepDone.
                Log2.info("May inserted remote items: " + num +
                        " (If not replaced)");
                BackupJob.onStepDone(listener.this$0);
                return;
            case 1:
                ItemsFragment itemsFragment = (ItemsFragment) this.target;
                Pair pair = (Pair) obj;
                // Kind 1 expects a Pair of a position and a success flag. Only success refreshes
                // that adapter row; failure shows an error message instead.
                if (((Boolean) pair.second).booleanValue()) {
                    itemsFragment.adapter.notifyItemChanged(((Integer) pair.first).intValue());
                    return;
                }
                androidx.core.view.accessibility.a_2.b(itemsFragment,
                        itemsFragment.getString(R.string.error_occurred));
                return;
            default:
                FinishFragment finishFragment = (FinishFragment) this.target;
                Pair finishPair = (Pair) obj;
                // Other kinds hand the pair to the fragment through runOnMainThread.
                finishFragment.runOnMainThread(
                        new s_2(finishFragment, finishPair, 1));
        }
    }
}
