/*
 * Shows one category as a card with its trimmed name, trimmed description and a poster drawable
 * loaded by name, and on tap posts a SELECT_WORKOUT action carrying that category to the default
 * EventBus. The three views are looked up in inflate, which has to run before bind uses them.
 */
package app.ui.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.cybelio.homeworkouts.room.entity.core.Category;
import com.home.workouts.professional.R;

import ui.adapter.BaseViewHolder;
import events.ActionEvent;
import ui.adapter.ItemWrapper;
import app.ui.util.UiUtils;
import org.greenrobot.eventbus.EventBus;

public class WorkoutViewHolder extends BaseViewHolder<ItemWrapper<Category>> {
    private TextView name;
    private TextView description;
    private ImageView background;

    public WorkoutViewHolder(Context context,
                             @LayoutRes Integer baseLayout,
                             ViewGroup root) {
        super(context, baseLayout, root);
    }

    @Override
    public void inflate() {
        name = getBaseView().findViewById(R.id.workout_name);
        background = getBaseView().findViewById(R.id.workout_background);
        description = getBaseView().findViewById(R.id.workout_description);
    }

    @Override
    public void bind(ItemWrapper<Category> item, int position) {
        Category category = item.item;
        name.setText(category.getName().trim());

        description.setText(category.getDescription().trim());

        UiUtils.loadDrawableByName(background, category.getPoster());

        // The click listener captures this bind's category, so each rebind replaces it; taps that
        // the multi-tap guard reports as too soon post nothing.
        itemView.setOnClickListener(v -> {
            if (isMultiTapDisallowed()) return;
            EventBus.getDefault().post(new ActionEvent<>(
                    ActionEvent.Type.SELECT_WORKOUT, new Category[]{category}));
        });
    }

    /**
     * Delegates to MultiTapGuard; the click handler in bind returns early when this is true.
     */
    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }
}
