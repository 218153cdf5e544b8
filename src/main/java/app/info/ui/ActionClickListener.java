package app.info.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import ui.details.DetailsController;
import premium.startup.PremiumHelper;
import premium.startup.PremiumPreferences;
import rating.AdDialogFragment;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 expects a DetailsFragment target. Any other kind expects an AdDialogFragment.
        switch (kind) {
            case 0:
                DetailsFragment fragment = (DetailsFragment) target;
                DetailsController model = fragment.model;
                if (!model.hasContent()) {
                    return;
                }
                // Past the check above this is always 2, so tab 1 goes to 0 and any other tab goes
                // up by one.
                int randId = model.hasContent() ? 2 : 1;
                if (model.selectedTab == randId - 1) {
                    model.selectedTab--;
                } else {
                    model.selectedTab++;
                }
                int tab = model.selectedTab;
                // Both pagers move together so they stay on the same tab.
                fragment.topPager.setCurrentItem(tab);
                fragment.bottomPager.setCurrentItem(tab);
                break;
            default:
                AdDialogFragment dialog = (AdDialogFragment) target;
                Objects.requireNonNull(dialog, "this$0");
                PremiumHelper premiumHelper = PremiumHelper.companion.getInstance();
                PremiumPreferences preferences = premiumHelper.preferences;
                Objects.requireNonNull(preferences);
                SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                // Records a negative rate intent, which is written asynchronously, then marks the
                // dialog declined and dismisses it.
                editor.putString("rate_intent", "negative");
                editor.apply();
                dialog.declined = true;
                dialog.dismissAllowingStateLoss();
                break;
        }
    }
}
