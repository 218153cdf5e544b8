/*
 * Fills an exercise row. inflate looks up the title, image and grid views. bind sets the trimmed
 * name, gives the exercise's muscle names to the grid with this holder as the StringGridBinder,
 * loads the image through the service locator and installs a click handler. The grid calls back
 * into bind(View, String) to put each string into a cell's title.
 */
package app.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.StringGridBinder;
import ui.adapter.BaseViewHolder;
import app.ui.util.AppUtils;
import app.util.ServiceLocator;

import image.ImageRequestType;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import events.ActionEvent;

import events.ExerciseEvent;

import ui.adapter.ItemWrapper;

public class ExerciseHolder extends BaseViewHolder<ItemWrapper<BaseEntity>> implements StringGridBinder {

  private TextView name;

  private ImageView icon;

  private FreeGridView<String> infoGrid;

  public ExerciseHolder(Context context, Integer viewType, ViewGroup container) {
    super(context, viewType, container);
  }

  @Override
  public void inflate() {

    icon = getBaseView().findViewById(R.id.exercise_info_image);
    name = getBaseView().findViewById(R.id.exercise_info_title);
    infoGrid = getBaseView().findViewById(R.id.exercise_info_grid);
  }

  @Override
  public void bind(View layout, String text) {

    TextView infoCardTitle = layout.findViewById(R.id.info_card_title);
    infoCardTitle.setText(text);
  }

  @Override
  public void bind(ItemWrapper<BaseEntity> itemWrapper, int i) {

    BaseEntity workout = itemWrapper.item;
    name.setText(workout.getName().trim());

    // The item is cast to Exercise, so this holder accepts only exercise entities.
    final Exercise exercise = (Exercise) workout;
    infoGrid.bindItems(exercise.getMuscle().values, this, true);

    ServiceLocator.get(ImageRequestType.class).load(icon, AppUtils.getImagePath(workout));

    itemView.setOnClickListener(v -> {

      // Taps that arrive while the guard reports too soon are ignored.
      if (isMultiTapDisallowed()) {
        return;
      }

      EventBus bus = EventBus.getDefault();

      // A DETAILS ActionEvent is posted when anyone listens for it; otherwise a SELECT
      // ExerciseEvent is posted, and with neither subscriber the tap does nothing.
      if (bus.hasSubscriberForEvent(ActionEvent.class)) {

        ActionEvent<DetailsInfo> actionEvent =
            new ActionEvent<>(ActionEvent.Type.DETAILS, new DetailsInfo[]{new DetailsInfo(workout)});

        bus.post(actionEvent);
      } else if (bus.hasSubscriberForEvent(ExerciseEvent.class)) {

        ExerciseEvent<BaseEntity> exerciseEvent =
            new ExerciseEvent<>(ExerciseEvent.Action.SELECT, new BaseEntity[]{workout});

        bus.post(exerciseEvent);
      }
    });
  }

  public boolean isMultiTapDisallowed() {
    return android.support.v4.media.MultiTapGuard.isTooSoon();
  }
}
