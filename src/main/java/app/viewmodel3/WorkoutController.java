/*
 * Holds the data a workout-detail screen needs for one Result: its exercise, category, session,
 * muscles and info items, plus a date format. AddEntityObserver and CustomWorkoutObserver fill
 * these fields and decrement pendingLoads. The observer that brings the count to zero fires the
 * completion callback. create returns the instance itself, which is served through
 * WorkoutControllerFactory.
 */
package app.viewmodel3;

import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.room.entity.mutable.Result;

import items.InfoItem;
import app.viewmodel.ValueViewModel;
import app.viewmodel2.ViewModelBinding;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkoutController extends ViewModelBinding
{
  public final SimpleDateFormat dateFormat;
  public final Result result;
  public SessionEntity session;

  // Loads still outstanding before the completion callback fires
  public final AtomicInteger pendingLoads = new AtomicInteger(3);
  /**
   * Replaced as a whole by MuscleChildrenObserver each time muscles arrive.
   */
  public List<Muscle> muscles;
  public Exercise exercise;
  public Category category;
  public List<InfoItem> infoItems;

  public WorkoutController(final Result result)
  {
    this.result = result;
    dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
  }

  @Override
  public Class<? extends ValueViewModel<WorkoutController>> viewModelClass()
  {
    return WorkoutControllerFactory.class;
  }

  @Override public Object create() { return this; }

  public static class WorkoutControllerFactory extends ValueViewModel<WorkoutController> {}

}
