/*
 * Observer that sends a change to one of two fragments, chosen by kind. For kind 0, it checks that
 * a challenge snapshot has as many entries as there are ChallengeType values and that each entry
 * has UI data and a non-empty state list. It then posts a DispatchRunnable that builds the
 * challenge list; a null or incomplete snapshot is only logged. Every other kind builds a metrics
 * adapter from the list it receives and sets it on the fragment's recycler.
 */
package app.screens2;

import androidx.lifecycle.Observer;

import app.log.Log2;
import app.holder.MetricHolder;
import app.info.ui.MetricsFragment;
import app.workout.BaseStateFragment;
import app.challenge.data.ChallengeEntry;
import app.challenge.data.ChallengeSnapshot;
import model.ChallengeType;
import com.home.workouts.professional.R;
import ui.adapter.ItemWrapper;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;

import java.util.List;

public final class ChallengeObserver implements Observer {

    /**
     * kind selects both the branch and the cast applied to target, so a target of the wrong
     * fragment type fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ChallengeObserver(BaseStateFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.kind) {
            case 0: {
                ChallengesFragment fragment = (ChallengesFragment) this.target;
                ChallengeSnapshot snapshot = (ChallengeSnapshot) data;
                if (snapshot != null) {
                    // Only the count is compared here; DispatchRunnable looks each type up again
                    // when it builds the sections.
                    boolean complete = snapshot.entries.size() == ChallengeType.values().length;
                    boolean filled = true;
                    for (ChallengeEntry entry : snapshot.entries) {
                        if (entry.uiData == null || entry.states.isEmpty()) {
                            filled = false;
                            break;
                        }
                    }
                    if (complete && filled) {
                        android.support.v4.media.MainThreadPoster.post(fragment, new DispatchRunnable(fragment, snapshot, 0));
                        return;
                    }
                }
                Log2.error("Failed to query challenges.");
                return;
            }
            default: {
                MetricsFragment fragment = (MetricsFragment) this.target;
                List wrappers = (List) data;
                // View type 20 ties the registry's MetricHolder layout to the wrappers built with
                // the same type below.
                ViewHolderRegistry registry = ViewHolderRegistry.of(20, MetricHolder.class, R.layout.recycle_metric);
                ItemAdapter adapter = fragment.metricsAdapter =
                        new ItemAdapter<>(fragment.getActivity(), ItemWrapper.wrapAll(20, wrappers), registry);
                fragment.metricsRecycler.setAdapter(adapter);
            }
        }
    }

}
