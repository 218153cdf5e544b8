/*
 * Keeps the state of a details screen for a muscle, equipment or exercise record. It holds the
 * entity and type from DetailsInfo, the selected tab, the tab titles, and a loaded entity list
 * with its selected entry. It is also its own view model value, because create() returns this
 * instance for DetailsViewModel to hold. resolveContent turns a type and entity into an item type
 * and content. hasContent tells whether a list and a selection are loaded.
 */
package ui.details;

import android.content.res.Resources;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.log.Log2;
import app.model.EntityItem;
import app.model.ItemType;
import app.model.RecordType;
import app.util.AssetPaths;
import app.viewmodel.ValueViewModel;
import app.viewmodel2.ViewModelBinding;

import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.home.workouts.professional.R;

import java.util.List;
import java.util.Set;

public class DetailsController extends ViewModelBinding {
  public final BaseEntity<?>       entity;
  public final RecordType          type;
  public int                       selectedTab;
  public String[]                  tabTitles;
  public Set<EntityItem>           selectedItems;
  public List<BaseEntity<?>>       entities;
  public BaseEntity<?>             selectedEntity;

  public DetailsController(Resources resources, DetailsInfo detailsInfo) {
    this.selectedTab = 0;
    this.entity      = detailsInfo.entity;
    this.type        = detailsInfo.infoType;

    // Muscle and equipment get information and exercises tabs, exercise gets overview and muscles;
    // any type not listed leaves tabTitles null.
    switch (type) {
      case MUSCLE:
      case EQUIPMENT:
        tabTitles = new String[] {
            resources.getString(R.string.information),
            resources.getString(R.string.exercises)
        }; break;
      case EXERCISE:
        tabTitles = new String[] {
            resources.getString(R.string.overview),
            resources.getString(R.string.muscles)
        }; break;
    }
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public final Pair<ItemType, Object> resolveContent(RecordType type, BaseEntity<?> entity) {
    // Switches on the argument, not the field, and casts the entity to match, so a mismatched pair
    // throws ClassCastException. A muscle yields its children, an exercise itself, and equipment
    // an image path; other types throw.
    switch (type) {
      case MUSCLE:
      case EXERCISE:
        boolean isMuscle = type == RecordType.MUSCLE;
        ItemType itemType = isMuscle
            ? ItemType.MUSCLE
            : ItemType.EXERCISE;

        Object content = isMuscle
            ? ((Muscle) entity).getChildren()
            : (Exercise) entity;

        return new Pair<>(itemType, content);

      case EQUIPMENT:
        Equipment equipment = (Equipment) entity;
        // Appends the equipment's image name to the equipment image path prefix.
        String image = AssetPaths.EQUIPMENT_IMAGE_PATH + equipment.getImage();

        return new Pair<>(ItemType.IMAGE, image);
      default:
        throw new RuntimeException("Error!");
    }
  }

  public final boolean hasContent() {
    // True only once a non-empty list is loaded and an entity selected, as ListSelectionObserver
    // does on each list.
    return entities != null && !entities.isEmpty() && selectedEntity != null;
  }

  @Override
  public Class<? extends ValueViewModel<DetailsController>> viewModelClass() {
    return DetailsViewModel.class;
  }

  @Override
  public Object create() {
    return this;
  }

  public static class DetailsViewModel extends ValueViewModel<DetailsController> {

    @Override
    public void onCleared() {
      super.onCleared();
      Log2.info("DetailsController get cleared.");
    }

  }

}
