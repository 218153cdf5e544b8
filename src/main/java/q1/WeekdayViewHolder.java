/*
 * Shows one weekday circle whose size comes from the constructor extras, drawn selected or not,
 * with its label sized from the circle. A tap flips the selected flag on the bound Weekday itself
 * and then redraws the circle and its alpha. Whoever holds the list reads the choice from it.
 */
package q1;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.workouts.professional.R;

import ui.adapter.BaseViewHolder;

import app.ui.util.UiUtils;

import ui.adapter.ItemWrapper;

import app.model.Weekday;

public class WeekdayViewHolder extends BaseViewHolder<ItemWrapper> {

    private static final float FONT_REDUCE = 4.4F;

    /**
     * Side length in pixels of the square icon; an absent extra reads as 0.
     */
    private final int itemSize;

    private ImageView icon;
    private TextView name;

    public WeekdayViewHolder(Context context, Integer layoutId, ViewGroup parent, Bundle extras) {
        super(context, layoutId, parent);

        itemSize = extras.getInt("com.home.workouts.professional.item.size.extra.key");
    }

    @Override
    public void inflate() {
        icon = getBaseView().findViewById(R.id.weekday_icon);
        name = getBaseView().findViewById(R.id.weekday_title);
    }

    @Override
    public void bind(ItemWrapper wrapper, int position) {
        Weekday weekday = (Weekday) wrapper.item;

        name.setText(weekday.getName());

        updateWeekDayState(icon, weekday);

        // Since view is a square, set width and height accordingly
        icon.getLayoutParams().height = itemSize;
        icon.getLayoutParams().width = itemSize;

        // The label size is the icon width divided by 4.4, in pixels, so a 132 px circle gets a 30
        // px label.
        float material = icon.getLayoutParams().width / FONT_REDUCE;
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, material);

        UiUtils.setViewAlpha(weekday.selected, false, icon);

        itemView.setOnClickListener(v -> {
            // Changes the shared Weekday object, not a copy held by the holder.
            weekday.selected = !weekday.selected;

            updateWeekDayState(icon, weekday);

            UiUtils.setViewAlpha(weekday.selected, true, icon);
        });
    }

    private void updateWeekDayState(ImageView icon, Weekday weekday) {
        icon.setImageResource(weekday.selected ? R.drawable.circle_selected_shape
                : R.drawable.daily_circle_shape);
    }

    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }
}
