/*
 * Binds one custom workout to a list row and turns taps on it into events posted on the default
 * EventBus. inflate() caches the name, poster and edit views from the base view, and bind() then
 * fills them and attaches two listeners. The edit icon posts an EDIT WorkoutEvent and the whole
 * row posts a SELECT WorkoutEvent, each carrying a one-element array with the bound workout. Both
 * listeners first ask isMultiTapDisallowed() and drop the tap when it returns true.
 */
package adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.home.workouts.professional.R;

import ui.adapter.BaseViewHolder;

import ui.adapter.ItemWrapper;

import app.ui.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import events.WorkoutEvent;

public class CustomWorkoutHolder extends BaseViewHolder<ItemWrapper<CustomWorkout>> {

    private ImageView edit;
    private TextView name;
    private ImageView poster;

    public CustomWorkoutHolder(Context context, Integer layout, ViewGroup parent) {
        super(context, layout, parent);
    }

    /**
     * bind() uses these three fields without null checks, so this lookup has to have run before
     * any bind call.
     */
    @Override
    public void inflate() {
        name = getBaseView().findViewById(R.id.custom_workout_name);
        poster = getBaseView().findViewById(R.id.custom_workout_poster);
        edit = getBaseView().findViewById(R.id.custom_workout_item_edit);
    }

    @Override
    public void bind(ItemWrapper<CustomWorkout> customItem, int position) {
        final CustomWorkout workout = customItem.item;
        name.setText(workout.getName());
        name.setMaxLines(3);
        name.setEllipsize(TextUtils.TruncateAt.END);
        UiUtils.loadDrawableByName(poster, workout.getPoster());
        edit.setVisibility(View.VISIBLE);

        // The workout is captured at bind time, and each bind replaces both click listeners, so a
        // recycled row always posts the item it currently shows.
        edit.setOnClickListener(view -> {
            if (isMultiTapDisallowed())
                return;

            WorkoutEvent<CustomWorkout> event = new WorkoutEvent<>(WorkoutEvent.Action.EDIT, new CustomWorkout[]{workout});
            EventBus.getDefault().post(event);
        });

        this.itemView.setOnClickListener(view -> {
            if (isMultiTapDisallowed())
                return;

            WorkoutEvent<CustomWorkout> event = new WorkoutEvent<>(WorkoutEvent.Action.SELECT, new CustomWorkout[]{workout});
            EventBus.getDefault().post(event);
        });
    }

    /**
     * Delegates to MultiTapGuard.isTooSoon(); when this returns true the click listeners return
     * without posting an event.
     */
    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }
}
