package q1;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import premium.startup.a_2;
import premium.startup.e_2;

import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

import qg.t_2;

// Click listener shared by several screens, the branch is selected by type
public final class DispatchClickListener implements View.OnClickListener {

    /**
     * 0 routes to a settings row click; any other value treats target as a
     * RelaunchPremiumActivity.
     */
    public final int type;

    public final Object target;

    /**
     * target must be the class that type expects, or onClick fails with a ClassCastException.
     */
    public DispatchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SettingsViewHolder.onRowClick((SettingsViewHolder) this.target, view);
                break;
            default:
                RelaunchPremiumActivity relaunchPremiumActivity = (RelaunchPremiumActivity) this.target;
                int activityConstant = RelaunchPremiumActivity.n;
                Objects.requireNonNull(relaunchPremiumActivity, "this$0");
                e_2 offerInfo = relaunchPremiumActivity.k;
                // With no offer info loaded, the click does nothing.
                if (offerInfo != null) {
                    cg.h premiumHelper = relaunchPremiumActivity.j;
                    // A missing helper or source ends the click with an exception before anything
                    // is tracked.
                    if (premiumHelper == null) {
                        throw new UninitializedPropertyAccessException("lateinit property premiumHelper has not been initialized");
                    }
                    a_2 analyticsTracker = premiumHelper.h_3;
                    String source = relaunchPremiumActivity.l;
                    if (source == null) {
                        throw new UninitializedPropertyAccessException("lateinit property source has not been initialized");
                    }
                    analyticsTracker.m(source, offerInfo.a);
                    // The launch runs only after the offer has been passed to the analytics
                    // tracker.
                    g0.a_2.p(LifecycleOwnerKt.getLifecycleScope(relaunchPremiumActivity), null, null, new t_2(relaunchPremiumActivity, null), 3, null);
                    break;
                }
                break;
        }
    }
}
