/*
 * Shows one exercise result in a list row. inflate caches the child views from the base view and
 * must run before bind, whose fields would otherwise be null. bind loads the exercise image
 * through the ImageRequestType found in ServiceLocator and sets the name and value text. It then
 * fills the info grid with the muscle values, passing this holder as the cell binder, and shows
 * completion through opacity and background colour.
 */
package app.ui.finish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.home.workouts.professional.R;

import app.ui.StringGridBinder;

import app.ui.util.AppUtils;

import app.util.ServiceLocator;

import image.ImageRequestType;

import ui.adapter.ItemWrapper;

import ui.adapter.BaseViewHolder;

public class FinishExerciseHolder extends BaseViewHolder<ItemWrapper<ExerciseModel>> implements StringGridBinder {

    private ImageView image;
    private TextView name;
    private TextView value;
    private FreeGridView<String> infoGrid;
    private View finishContent;

    public FinishExerciseHolder(Context context, Integer resource, ViewGroup parent) {
        super(context, resource, parent);
    }

    @Override
    public void inflate() {
        finishContent = getBaseView().findViewById(R.id.finish_content);
        image = getBaseView().findViewById(R.id.finish_image);
        name = getBaseView().findViewById(R.id.finish_item_name);
        infoGrid = getBaseView().findViewById(R.id.finish_item_grid);
        value = getBaseView().findViewById(R.id.finish_value);
    }

    @Override
    public void bind(ItemWrapper<ExerciseModel> item, int position) {
        ExerciseModel exerciseModel = item.item;
        // Image, name and grid read from the Exercise built by toExercise, while value and
        // completion come from the model itself.
        Exercise exercise = exerciseModel.toExercise();

        ImageRequestType service = ServiceLocator.get(ImageRequestType.class);
        service.load(image, AppUtils.getImagePath(exercise));
        name.setText(exercise.getName());
        infoGrid.bindItems(exercise.getMuscle().values, this, true);
        value.setText(exerciseModel.value);

        boolean completed = exerciseModel.isCompleted();

        // Exercises that were not completed are shown faded
        image.animate().alpha(completed ? 1f : 0.5f).start();
        name.animate().alpha(completed ? 1f : 0.5f).start();
        infoGrid.animate().alpha(completed ? 1f : 0.5f).start();
        value.animate().alpha(completed ? 1f : 0.5f).start();

        // Completed rows get the colorAccent10 tint and others a transparent background; setting
        // both cases, like both alpha values above, clears a look left by an item bound earlier to
        // this holder.
        finishContent.setBackgroundColor(ContextCompat.getColor(getBaseView().getContext(),
                completed ? R.color.colorAccent10 : android.R.color.transparent));

    }

    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }

    @Override
    public void bind(View v, String item) {
        TextView title = v.findViewById(R.id.info_card_title);
        title.setText(item);
    }
}
