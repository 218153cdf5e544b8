/*
 * Recycler row for an InfoItem: inflate looks up the title and value views once, and bind copies
 * the wrapped item's title and value into them each time the row is bound.
 */
package app.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.home.workouts.professional.R;

import items.InfoItem;
import ui.adapter.BaseViewHolder;
import ui.adapter.ItemWrapper;

/**
 * Row of the achievement info list: the item's title and its value.
 */
public class AchievementViewHolder extends BaseViewHolder<ItemWrapper<InfoItem>> {

    private TextView title;

    private TextView value;

    public AchievementViewHolder(Context context, Integer viewType, ViewGroup container) {
        super(context, viewType, container);
    }

    /**
     * Must run before bind, which uses the two views it finds.
     */
    @Override
    public void inflate() {
        title = getBaseView().findViewById(R.id.achieve_info_title);
        value = getBaseView().findViewById(R.id.achieve_info_value);
    }

    /**
     * The position is not used.
     */
    @Override
    public void bind(ItemWrapper<InfoItem> item, int position) {
        title.setText(item.item.title);
        value.setText(item.item.value);
    }
}
