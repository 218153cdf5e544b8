/*
 * Turns the custom workout loaded for a WorkoutController into its session and stores it as
 * controller.session. It then counts down the controller's shared pendingLoads and calls back with
 * true when the count reaches zero.
 */
package app.viewmodel3;

import androidx.lifecycle.Observer;

import app.log.Log2;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

public final class CustomWorkoutObserver implements Observer<BaseEntity>
{
  public final WorkoutController controller;
  public final Observer<Boolean> callback;

  public CustomWorkoutObserver(
      final WorkoutController controller,
      final Observer<Boolean> callback)
  {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public final void onChanged(final BaseEntity item)
  {
    // A session is always set. Anything that is not a CustomWorkout, null included, leaves a
    // session with a null name and no uuid.
    final SessionEntity entity = new SessionEntity();

    if (item instanceof CustomWorkout)
    {
      entity.uuid = item.getUuid();
      entity.name = item.getName();
      controller.session = entity;
    }
    else
    {
      Log2.warn("Session or custom session not found.");
      entity.name = null;
      controller.session = entity;
    }

    // Runs in both branches, so a missing workout still counts as a finished load and the
    // countdown can still reach zero.
    final boolean finished = controller.pendingLoads.decrementAndGet() == 0;

    if (finished)
    {
      callback.onChanged(true);
    }
  }
}
