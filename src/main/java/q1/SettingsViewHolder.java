/*
 * Shows one settings row in the form chosen by SettingsItem.type: a value view, a check-box row, a
 * button row or a section header. Because holders are recycled across types, every case sets the
 * visibility of the check, header and value groups. A check-box toggle is stored in the
 * PreferenceStore under prefKey, or it runs toggleAction. A check-box row without its own
 * clickListener sends taps through DispatchClickListener type 0 to onRowClick, which clicks the
 * check box.
 */
package q1;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cybelio.homeworkouts.view.settings.ValueView;
import com.home.workouts.professional.R;

import app.prefs.PreferenceStore;

import app.util.ServiceLocator;

import ui.adapter.BaseViewHolder;

import ui.adapter.ItemWrapper;

import items.SettingsItem;

public class SettingsViewHolder extends BaseViewHolder<ItemWrapper<SettingsItem>> {

    private TextView header;
    private View check;
    private ValueView value;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView iconView;
    private AppCompatCheckBox checkBoxView;

    public SettingsViewHolder(Context context, Integer layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    @Override
    public void inflate() {
        header = getBaseView().findViewById(R.id.settings_header);
        check = getBaseView().findViewById(R.id.settings_check);
        value = getBaseView().findViewById(R.id.settings_value);
        titleView = getBaseView().findViewById(R.id.check_title);
        descriptionView = getBaseView().findViewById(R.id.check_description);
        iconView = getBaseView().findViewById(R.id.check_icon);
        checkBoxView = getBaseView().findViewById(R.id.check_compound);
    }

    @Override
    public void bind(ItemWrapper<SettingsItem> wrapper, int position) {
        SettingsItem item = wrapper.item;

        // Only BUTTON rows are made clickable and focusable here, before the per-type setup below.
        boolean enabled = (item.type == SettingsItem.ItemType.BUTTON);

        itemView.setClickable(enabled);
        itemView.setFocusable(enabled);

        switch (item.type) {
            case VALUE_VIEW:
                check.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);

                // item.titleRes is a string resource id, resolved against the row's resources.
                String title = itemView.getResources().getString(item.titleRes);

                value.setTitleText(title);
                // Clears any result and progress a previous binding left on the ValueView.
                value.setCallResult(null);
                value.setProgress(0);

                break;
            case CHECK_BOX:
                check.setVisibility(View.VISIBLE);
                header.setVisibility(View.GONE);
                value.setVisibility(View.GONE);
                // A BUTTON row bound earlier to this holder hides the check box.
                checkBoxView.setVisibility(View.VISIBLE);

                titleView.setText(item.titleRes);
                // check if alternative description is present
                if (TextUtils.isEmpty(item.descriptionText))
                    descriptionView.setText(item.descriptionRes);
                else
                    descriptionView.setText(item.descriptionText);
                iconView.setImageResource(item.iconRes);
                // 255 is full opacity, so the icon shows opaque whatever alpha its drawable
                // carried before.
                iconView.getDrawable().setAlpha(255);

                itemView.setSoundEffectsEnabled(false);
                // The item's own clickListener wins. Otherwise a row tap reaches onRowClick, which
                // clicks the check box, so the checked listener below runs.
                itemView.setOnClickListener(item.clickListener != null ? item.clickListener : new DispatchClickListener(this, 0));
                // The previous row's listener is dropped first, so restoring this row's state
                // writes nothing.
                checkBoxView.setOnCheckedChangeListener(null);
                checkBoxView.setChecked(item.checked);
                checkBoxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Kept on the item, so a later rebind shows the new state.
                    item.checked = isChecked;
                    // A non-null prefKey stores the boolean in the PreferenceStore. Otherwise the
                    // item's toggleAction is called instead.
                    if (item.prefKey != null) {
                        ServiceLocator.get(PreferenceStore.class).put(item.prefKey, isChecked);
                    } else
                        item.toggleAction.run();
                });

                break;
            case BUTTON:
                check.setVisibility(View.VISIBLE);
                header.setVisibility(View.GONE);
                value.setVisibility(View.GONE);
                checkBoxView.setVisibility(View.GONE);

                titleView.setText(item.titleRes);
                descriptionView.setText(item.descriptionRes);
                iconView.setImageResource(item.iconRes);

                // A null clickListener leaves the row with no click handler.
                itemView.setOnClickListener(item.clickListener);
                break;
            case HEADER:
                check.setVisibility(View.GONE);
                value.setVisibility(View.GONE);
                header.setVisibility(View.VISIBLE);

                // The check-box view is left alone here, since its whole check group is hidden.
                header.setText(item.headerRes);
                break;
        }
    }

    // Forwards a row click to the check box
    public static void onRowClick(SettingsViewHolder holder, View view) {
        // performClick toggles the check box and fires the listener set in bind, so the state is
        // saved as a direct tap would save it.
        holder.checkBoxView.performClick();
    }

    public boolean isMultiTapDisallowed() {
        // Reports MultiTapGuard.isTooSoon().
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }
}
