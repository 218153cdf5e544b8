/*
 * Shows one collection entry: its trimmed name, an image, and a click action that posts an event
 * to open its details. bind accepts either a bare BaseEntity or an EntityItem wrapping one. A
 * Muscle shows the circle view and hides the plain image; every other entity does the reverse. The
 * image is loaded through the ImageRequestType taken from ServiceLocator. Clicks that the
 * multi-tap guard reports as too soon are ignored; others are posted on the default EventBus.
 */
package app.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.home.workouts.professional.R;

import events.ActionEvent;
import app.model.EntityItem;
import app.ui.util.AppUtils;
import app.util.ServiceLocator;
import org.greenrobot.eventbus.EventBus;
import image.ImageRequestType;
import ui.adapter.ItemWrapper;
import ui.adapter.BaseViewHolder;

public class CollectionItemHolder extends BaseViewHolder<ItemWrapper> {
    private TextView name;
    private ImageView image;
    private ImageView circle;

    public CollectionItemHolder(Context context, Integer extra, ViewGroup parent) {
        super(context, extra, parent);
    }

    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }

    @Override
    public void inflate() {
        name = getBaseView().findViewById(R.id.collection_item_name);
        image = getBaseView().findViewById(R.id.collection_item_image);
        circle = getBaseView().findViewById(R.id.collection_item_circle);
    }

    @Override
    public void bind(ItemWrapper wrapper, int position) {
        final Object item = wrapper.item;
        BaseEntity entity;
        // Any item that is neither type throws, so the adapter must only hold these two kinds.
        if (item instanceof BaseEntity) {
            entity = (BaseEntity) item;
        } else if (item instanceof EntityItem) {
            EntityItem workoutItem = (EntityItem) item;
            entity = workoutItem.entity;
            // The item records its adapter position in count, and its selected flag drives the
            // row's selected state.
            workoutItem.count = position;
            itemView.setSelected(workoutItem.selected);
        } else {
            throw new RuntimeException("Unknown collection item.");
        }

        // The entity's name must be non-null, or trim throws.
        name.setText(entity.getName().trim());

        boolean isMuscle = entity instanceof Muscle;
        image.setVisibility(isMuscle ? View.GONE : View.VISIBLE);
        circle.setVisibility(isMuscle ? View.VISIBLE : View.GONE);

        ImageView view = isMuscle ? circle : image;
        ImageRequestType imageRequestType = ServiceLocator.get(ImageRequestType.class);
        imageRequestType.load(view, AppUtils.getImagePath(entity));

        // The listener captures the position and item from this bind, so a click reports where the
        // row was last bound.
        itemView.setOnClickListener(v -> {
            if (isMultiTapDisallowed()) {
                return;
            }

            if (item instanceof EntityItem) {
                EntityItem workoutItem = (EntityItem) item;
                // count is set again before posting, so the event carries the bound position even
                // if count changed after bind.
                workoutItem.count = position;
                EventBus.getDefault().post(new DetailsInfo(workoutItem));
            } else {
                // A bare entity is sent as a DETAILS ActionEvent wrapping a one-element
                // DetailsInfo array, whereas an EntityItem posts its DetailsInfo directly.
                EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.DETAILS, new DetailsInfo[]{new DetailsInfo(entity)}));
            }
        });
    }
}
