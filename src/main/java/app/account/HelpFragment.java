/*
 * Builds the help tab's list from two BUTTON rows, reusing GeneralFragment's screen, adapter and
 * toolbar so that only the tab and its rows differ. The FAQ row does not open a screen itself: it
 * posts its content on the EventBus for the host to show.
 */
package app.account;

import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.model.info.InfoData;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

import app.menu.HelpTab;
import app.menu.SettingsTab;
import app.ui.util.AppUtils;
import app.ui.util.PremiumUtils;
import items.SettingsItem;
import ui.adapter.ItemWrapper;

/**
 * The help and support tab: the FAQ, opened in the details screen through SettingsActivity, and
 * a row that writes to support.
 */
public class HelpFragment extends GeneralFragment {

    @Override
    public SettingsTab getTab() {
        return SettingsTab.HELP_SUPPORT;
    }

    @Override
    public List<ItemWrapper> buildItems() {
        List<SettingsItem> items = new LinkedList<>();
        items.add(createButton(HelpTab.FAQ, R.string.settings_faq_description, view -> {
            // The FAQ is FILE content whose address AppUtils.buildUrl makes from the tab's path,
            // titled with the tab's string resource.
            InfoData faq = new InfoData(InfoData.ContentType.FILE, getString(HelpTab.FAQ.getTitle()),
                    AppUtils.buildUrl(HelpTab.FAQ.getPath()));
            EventBus.getDefault().post(new DetailsInfo(faq));
        }));
        items.add(createButton(HelpTab.SEND_FEEDBACK, R.string.settings_feedback_description,
                view -> PremiumUtils.contactSupport(requireActivity())));
        // Wrapped as type 28 to match the registry GeneralFragment's onCreateView sets up.
        return ItemWrapper.wrapAll(28, items);
    }
}
