/*
 * Click handler for a DetailsFragment that moves both pagers to the next tab. Once hasContent is
 * true, randId is 2, so tab 1 goes back to 0 and any other tab goes up by one (0 becomes 1).
 * Without content the click does nothing. The top and bottom pagers always get the same tab.
 */
package app.info.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import ui.details.DetailsController;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 expects a DetailsFragment target; no other kind is used.
        switch (kind) {
            case 0:
                DetailsFragment fragment = (DetailsFragment) target;
                DetailsController model = fragment.model;
                if (!model.hasContent()) {
                    return;
                }
                int randId = model.hasContent() ? 2 : 1;
                if (model.selectedTab == randId - 1) {
                    model.selectedTab--;
                } else {
                    model.selectedTab++;
                }
                int tab = model.selectedTab;
                fragment.topPager.setCurrentItem(tab);
                fragment.bottomPager.setCurrentItem(tab);
                break;
            default:
                break;
        }
    }
}
