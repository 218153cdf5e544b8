/*
 * Shows one category as a tile with its trimmed name and a poster drawable looked up by name, and
 * on tap posts a SELECT_WORKOUT action carrying that category to the default EventBus. inflate
 * caches the two views from the base layout, and bind relies on them, so inflate must run first.
 */
package app.ui.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.cybelio.homeworkouts.room.entity.core.Category;
import com.home.workouts.professional.R;

import ui.adapter.BaseViewHolder;
import events.ActionEvent;
import ui.adapter.ItemWrapper;
import app.ui.util.UiUtils;
import org.greenrobot.eventbus.EventBus;

public class CollectionItemViewHolder extends BaseViewHolder<ItemWrapper<Category>> {
    private TextView name;

    private ImageView background;

    public CollectionItemViewHolder(Context context,
                                    @LayoutRes Integer baseLayout,
                                    @Nullable ViewGroup parent) {
        super(context, baseLayout, parent);
    }

    @Override
    public void inflate() {
        name = getBaseView().findViewById(R.id.workout_collection_item_name);
        background = getBaseView().findViewById(R.id.workout_collection_item_background);
    }

    @Override
    public void bind(ItemWrapper<Category> item, int position) {
        Category category = item.item;
        name.setText(category.getName().trim());

        UiUtils.loadDrawableByName(background, category.getPoster());

        // The listener is replaced on each bind, so a recycled holder posts its current category;
        // taps that the guard rejects as too soon post nothing.
        itemView.setOnClickListener(v -> {
            if (isMultiTapDisallowed()) return;
            EventBus.getDefault().post(new ActionEvent<>(
                    ActionEvent.Type.SELECT_WORKOUT, new Category[]{category}));
        });
    }

    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }
}
