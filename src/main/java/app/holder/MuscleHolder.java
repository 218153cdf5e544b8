/*
 * Fills a row for a muscle, exercise or equipment entity. A muscle shows its children's names in
 * the grid, with the grid binder callback writing each name into a cell title. It also gets a
 * dimmed icon on a dark circle and adjusted title padding. Every other entity hides the grid and
 * shows a one-line description instead. The image is loaded in both cases, and a tap posts a
 * DETAILS event for the entity.
 */
package app.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.StringGridBinder;
import ui.adapter.BaseViewHolder;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;

import image.ImageRequestType;

import de.hdodenhof.circleimageview.CircleImageView;
import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import events.ActionEvent;

import ui.adapter.ItemWrapper;

import java.util.LinkedList;
import java.util.List;

public class MuscleHolder extends BaseViewHolder<ItemWrapper<BaseEntity>> implements StringGridBinder {

  private TextView name;

  private TextView description;

  private FreeGridView<String> infoGrid;

  private CircleImageView icon;

  public MuscleHolder(Context context, Integer viewType, ViewGroup container) {
    super(context, viewType, container);
  }

  @Override
  public void inflate() {

    name = getBaseView().findViewById(R.id.entity_info_title);
    description = getBaseView().findViewById(R.id.entity_info_description);
    icon = getBaseView().findViewById(R.id.entity_info_image);
    infoGrid = getBaseView().findViewById(R.id.entity_info_grid);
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
    String resString;

    // Both branches set the grid and description visibility and the icon's alpha and circle
    // colour, so a reused row does not keep the look of the other kind.
    boolean muscle = workout instanceof Muscle;

    if(muscle) {
      infoGrid.setVisibility(View.VISIBLE);
      description.setVisibility(View.GONE);

      List<String> normalizedItems = new LinkedList<>();

      Muscle muscle1 = (Muscle) workout;

      // Child names are collected in order, and a muscle with no children gives the grid an empty
      // list.
      for (Muscle child : muscle1.getChildren()) {

        normalizedItems.add(child.getName());
      }

      infoGrid.bindItems(normalizedItems, this, true);

      Context context = this.itemView.getContext();
      int defaultPadding = context.getResources().getDimensionPixelSize(R.dimen.material_margin);
      int smallMargin = context.getResources().getDimensionPixelSize(R.dimen.micro_margin);
      // The title gets the small margin at the start and the material margin at the end.
      name.setPadding(smallMargin, 0, defaultPadding, 0);

      icon.setAlpha(0.65f);
      icon.setCircleBackgroundColor(ContextCompat.getColor(this.itemView.getContext(), R.color.colorPrimaryDark));
    } else {

      infoGrid.setVisibility(View.GONE);
      description.setVisibility(View.VISIBLE);

      if (workout instanceof Exercise) {

        Exercise exercise = (Exercise) workout;

        // An exercise's description joins its muscle names with the shared separator.
        resString = UiUtils.joinWithSeparator(exercise.getMuscle().values);

      } else if (workout instanceof Muscle) {

        Muscle muscleEntity = (Muscle) workout;

        List<String> normalizedItems = new LinkedList<>();

        for (Muscle child : muscleEntity.getChildren()) {

          normalizedItems.add(child.getName());
        }

        resString = UiUtils.joinWithSeparator(normalizedItems);
      } else if (workout instanceof Equipment) {

        // Equipment takes its description from AppUtils, and any other type gets an empty string.
        resString = AppUtils.getDescription(workout);
      } else {

        resString = "";
      }

      description.setText(resString);

      icon.setAlpha(1f);
      // Full alpha and a transparent circle undo the muscle styling.
      icon.setCircleBackgroundColor(ContextCompat.getColor(this.itemView.getContext(), android.R.color.transparent));
    }

    ImageRequestType imageRequestManager = ServiceLocator.get(ImageRequestType.class);
    imageRequestManager.load(icon, AppUtils.getImagePath(workout));

    itemView.setOnClickListener(v -> {

      // Taps that arrive while the guard reports too soon are ignored.
      if (isMultiTapDisallowed()) {
        return;
      }

      ActionEvent<DetailsInfo> actionEvent =
          new ActionEvent<>(ActionEvent.Type.DETAILS, new DetailsInfo[]{new DetailsInfo(workout)});

      EventBus.getDefault().post(actionEvent);
    });
  }

  public boolean isMultiTapDisallowed() {
    return android.support.v4.media.MultiTapGuard.isTooSoon();
  }
}
