/*
 * Builds the privacy tab's list as two BUTTON rows on GeneralFragment's screen, each handing the
 * host activity to PremiumUtils.
 */
package app.account;

import java.util.LinkedList;
import java.util.List;

import app.menu.HelpTab;
import app.menu.SettingsTab;
import app.ui.util.PremiumUtils;
import items.SettingsItem;
import ui.adapter.ItemWrapper;

import com.home.workouts.professional.R;

/**
 * The privacy and terms tab: two rows that open the privacy policy and the terms.
 */
public class PrivacyFragment extends GeneralFragment {

    @Override
    public SettingsTab getTab() {
        return SettingsTab.PRIVACY_TERMS;
    }

    @Override
    public List<ItemWrapper> buildItems() {
        List<SettingsItem> items = new LinkedList<>();
        // The activity is fetched at click time, not when the rows are built.
        items.add(createButton(HelpTab.DATA_PRIVACY, R.string.settings_privacy_description,
                view -> PremiumUtils.openPrivacyPolicy(requireActivity())));
        items.add(createButton(HelpTab.TERMS_CONDITIONS, R.string.settings_terms_description,
                view -> PremiumUtils.openTerms(requireActivity())));
        // Type 28 is the one GeneralFragment's registry binds to SettingsViewHolder.
        return ItemWrapper.wrapAll(28, items);
    }
}
