package app.info.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Objects;

import app.offers.OffersAction;
import coroutines.CoroutineBuilders;
import premium.startup.PremiumHelper;
import premium.startup.PremiumPreferences;
import rating.AdDialogFragment;
import app.home.fragments.SessionsFragment;

public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public DispatchClickListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        // The target must match the kind: 0 DetailsFragment, 1 SessionsFragment, 2 SearchView,
        // anything else AdDialogFragment.
        switch (kind) {
            case 0:
                DetailsFragment fragment = (DetailsFragment) target;
                AppBarLayout barLayout = fragment.appBar;
                if (barLayout != null) {
                    // Expands the app bar when infoExpanded is set and collapses it otherwise. An
                    // absent app bar is ignored.
                    barLayout.setExpanded(fragment.infoExpanded, true);
                }
                break;
            case 1:
                SessionsFragment fragment2 = (SessionsFragment) target;
                AppBarLayout appBarLayout = fragment2.appBarLayout;
                boolean collapsed = fragment2.collapsed;
                // Unlike case 0, a null app bar is not tolerated here.
                appBarLayout.setExpanded(collapsed, true);
                break;
            case 2:
                ((SearchView) target).setQuery("", false);
                break;
            default:
                AdDialogFragment dialog = (AdDialogFragment) target;
                Objects.requireNonNull(dialog, "this$0");
                FragmentActivity activity = dialog.requireActivity();
                Objects.requireNonNull(activity, "requireActivity()");
                Bundle arguments = dialog.getArguments();
                // Missing arguments or a missing flag both count as not relaunched.
                boolean relaunch = arguments != null && arguments.getBoolean("from_relaunch", false);
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new OffersAction(relaunch, activity, null), 3, null);
                PremiumHelper.Companion companion = PremiumHelper.companion;
                PremiumPreferences preferences = companion.getInstance().preferences;
                Objects.requireNonNull(preferences);
                SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                // Records a positive rate intent and logs the event before marking the dialog
                // rated and dismissing it.
                editor.putString("rate_intent", "positive");
                editor.apply();
                companion.getInstance().analytics.logEvent("Rate_us_positive");
                dialog.rated = true;
                dialog.dismissAllowingStateLoss();
                break;
        }
    }
}
