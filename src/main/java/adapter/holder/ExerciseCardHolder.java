/*
 * Renders one exercise card for either of two item kinds and sends edit-menu choices to the
 * default EventBus. bind() branches on the runtime type of the wrapped item. A CustomExercise
 * shows the edit and order icons and gets a popup menu, while an ExerciseEntity hides them and
 * shows its difficulty and set count instead; any other type leaves the views untouched. Both
 * branches share setName, setGrid and loadImage. The muscle grid calls back into bind(View,
 * String) for each cell through the StringGridBinder interface.
 */
package adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import app.ui.StringGridBinder;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import app.log.Log2;

import image.ImageRequestType;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.model.entities.ExerciseEntity;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.home.workouts.professional.R;

import ui.adapter.BaseViewHolder;

import java.io.File;
import java.util.List;

import events.ExerciseEvent;

import ui.adapter.ItemWrapper;

import org.greenrobot.eventbus.EventBus;

public class ExerciseCardHolder<T> extends BaseViewHolder<ItemWrapper<T>> implements StringGridBinder {

    private ImageView image;

    private TextView name;
    private FreeGridView<String> infoGrid;

    private ImageView edit;
    private ImageView order;

    /**
     * Shown only for ExerciseEntity items, where targetType holds the short difficulty text and
     * target holds the set count.
     */
    private TextView target;
    private TextView targetType;

    public ExerciseCardHolder(Context context, Integer layout, ViewGroup parent) {
        super(context, layout, parent);
    }

    public ExerciseCardHolder(Context context, Integer layout, ViewGroup parent, Bundle bundle) {
        super(context, layout, parent);
    }

    @Override
    public void inflate() {
        image = getBaseView().findViewById(R.id.custom_item_image);
        name = getBaseView().findViewById(R.id.custom_item_name);
        infoGrid = getBaseView().findViewById(R.id.custom_item_grid);
        edit = getBaseView().findViewById(R.id.custom_item_edit);
        order = getBaseView().findViewById(R.id.custom_item_order);
        target = getBaseView().findViewById(R.id.custom_target);
        targetType = getBaseView().findViewById(R.id.custom_type);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void bind(ItemWrapper<T> customItem, int position) {
        T custom = customItem.item;
        // Rows are recycled, so each branch sets the visibility of order, edit, target and
        // targetType itself. Without that, a row last used for the other item kind would keep its
        // icons or texts.
        if (custom instanceof CustomExercise) {
            final CustomExercise customExercise = (CustomExercise) custom;
            Exercise exercise = customExercise.getExercise();
            // A custom exercise without its linked Exercise is logged and not bound at all, so the
            // row keeps the content and listeners it had before.
            if (exercise == null) {
                Log2.error("Got custom workout without the exercise.");
                return;
            }
            setName(exercise.getName());
            setGrid(exercise.getMuscle().values);
            loadImage(AppUtils.getImagePath(exercise));
            order.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            targetType.setVisibility(View.GONE);
            target.setVisibility(View.GONE);
            // The popup is built anew on every tap from menu_custom_edit, using the edit icon's
            // context and the tapped view as anchor. setForceShowIcon is a restricted API, which
            // is why the method suppresses RestrictedApi.
            edit.setOnClickListener(view -> {
                if (isMultiTapDisallowed())
                    return;

                Context wrapper = edit.getContext();
                MenuBuilder menuBuilder = new MenuBuilder(wrapper);
                MenuInflater inflater = new MenuInflater(wrapper);
                inflater.inflate(R.menu.menu_custom_edit, menuBuilder);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(wrapper, menuBuilder, view);
                optionsMenu.setForceShowIcon(true);

                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
                        // EDIT and COPY post the custom exercise itself, while REMOVE posts this
                        // holder, so a subscriber to REMOVE gets the holder rather than the item.
                        // An unmatched id posts nothing, but the callback still returns true and
                        // marks the selection as handled.
                        switch (item.getItemId()) {
                            case R.id.action_edit: {
                                ExerciseEvent<CustomExercise> event = new ExerciseEvent<>(ExerciseEvent.Action.EDIT, new CustomExercise[]{customExercise});
                                EventBus.getDefault().post(event);
                                break;
                            }

                            case R.id.action_copy: {
                                ExerciseEvent<CustomExercise> event = new ExerciseEvent<>(ExerciseEvent.Action.COPY, new CustomExercise[]{customExercise});
                                EventBus.getDefault().post(event);
                                break;
                            }

                            case R.id.action_remove: {
                                ExerciseEvent<ExerciseCardHolder> event = new ExerciseEvent<>(ExerciseEvent.Action.REMOVE, new ExerciseCardHolder[]{ExerciseCardHolder.this});
                                EventBus.getDefault().post(event);
                                break;
                            }
                        }

                        return true;
                    }

                    @Override
                    public void onMenuModeChange(@NonNull MenuBuilder menu) {
                    }
                });

                optionsMenu.show();
            });
        } else if (custom instanceof ExerciseEntity) {
            final ExerciseEntity exercise = (ExerciseEntity) custom;
            setName(exercise.name);
            setGrid(exercise.primaryMuscles.values);
            // The path is EXERCISE_IMAGE_PATH, then an audioName folder, then imageName plus
            // ".png". For example, audioName "a" and imageName "b" give EXERCISE_IMAGE_PATH +
            // "a/b.png" where the separator is '/'.
            loadImage(AssetPaths.EXERCISE_IMAGE_PATH + exercise.audioName + File.separator + exercise.imageName + ".png");

            order.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            targetType.setVisibility(View.VISIBLE);
            // The difficulty is formatted with this view's resources and the sets count is written
            // as plain digits, so 3 sets become "3".
            targetType.setText(UiUtils.formatExerciseTypeShort(targetType.getResources(), exercise.difficulty));
            target.setVisibility(View.VISIBLE);
            target.setText(String.valueOf(exercise.sets));
        }
    }

    /**
     * Looks up the ImageRequestType from ServiceLocator on every call and has it load the given
     * path into the card image.
     */
    private void loadImage(String path) {
        ImageRequestType requestType = ServiceLocator.get(ImageRequestType.class);
        requestType.load(image, path);
    }

    /**
     * Passes this holder as the binder, so the grid calls bind(View, String) once for each muscle
     * string in the list.
     */
    private void setGrid(List<String> muscles) {
        infoGrid.bindItems(muscles, this, true);
    }

    private void setName(String name) {
        this.name.setText(name);
    }

    /**
     * Grid cell callback that writes one muscle string into the cell's info_card_title text view.
     */
    @Override
    public void bind(View view, String s) {
        TextView textView = view.findViewById(R.id.info_card_title);
        textView.setText(s);
    }

    /**
     * Same check as in the click listener: a true result from MultiTapGuard.isTooSoon() makes the
     * edit tap return before any popup is built.
     */
    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }
}
