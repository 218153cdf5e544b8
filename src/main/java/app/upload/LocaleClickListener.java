/*
 * Row click handler for the locale list: if the row's locale isn't already selected, it saves that
 * language code through SettingsApi, ticks the row's checkbox and shows a short restart toast;
 * clicking the selected row does nothing.
 */
package app.upload;

import android.view.View;
import android.widget.Toast;

import app.settings.SettingsApi;
import app.util.ServiceLocator;
import app.locale.LocaleItem;

public final class LocaleClickListener implements View.OnClickListener {

    public final LocaleItem item;
    public final LocaleFragment.LocaleViewHolder holder;

    public LocaleClickListener(LocaleItem item, LocaleFragment.LocaleViewHolder holder) {

        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        LocaleItem localeItem = this.item;
        LocaleFragment.LocaleViewHolder viewHolder = this.holder;
        if (!localeItem.selected) {
            ServiceLocator.get(SettingsApi.class).setLanguage(localeItem.code);
            viewHolder.checkBox.setChecked(true);
            Toast.makeText(viewHolder.itemView.getContext(), "Restart app!", Toast.LENGTH_SHORT).show();
        }
    }
}
