/*
 * Routes a LiveData result to one of two handlers chosen by mode. Mode 0 stores a loaded exercise,
 * category or session on a WorkoutController. It then counts down the controller's pendingLoads
 * and reports true through the callback once the count reaches zero. Any other mode treats the
 * target as the Weight array submitted for insert. It reports success only when the returned list
 * has the same size as that array.
 */
package app.viewmodel3;

import androidx.lifecycle.Observer;

import app.log.Log2;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import java.util.List;

public final class AddEntityObserver implements Observer
{
  /**
   * 0 selects the entity-loading path and every other value the weight-insert path; target and
   * callback are cast to match.
   */
  public final int mode;

  public final Object target;
  public final Observer callback;

  public AddEntityObserver(
      Object target, Observer callback, int mode)
  {
    this.mode = mode;
    this.target = target;
    this.callback = callback;
  }

  @SuppressWarnings("unchecked") @Override public final void onChanged(Object o)
  {
    switch (mode)
    {
      case 0:
      final WorkoutController controller = (WorkoutController) target;
      final BaseEntity baseEntity = (BaseEntity) o;

      final Observer<Boolean> callback = (Observer<Boolean>) this.callback;
      // A null entity reports false but still falls through to the countdown below.
      if (baseEntity == null)
      {
        callback.onChanged(false);
      }
      if (baseEntity instanceof Exercise)
      {
        controller.exercise = (Exercise) baseEntity;
      }
      else if (baseEntity instanceof Category)
      {
        controller.category = (Category) baseEntity;
      }
      else if (baseEntity instanceof Session)
      {
        //session
        final SessionEntity entity = new SessionEntity();
        // A Session is copied into a SessionEntity that holds only its uuid and name.
        entity.uuid = baseEntity.getUuid();
        entity.name = baseEntity.getName();

        controller.session = entity;
      }

      // The counter is shared with CustomWorkoutObserver, and each loader decrements it once, so
      // from the starting count of 3 the third result fires the callback.
      final boolean finished = controller.pendingLoads.decrementAndGet() == 0;

      if (finished)
      {
        callback.onChanged(true);
      }
        break;
      default:
        final Weight[] completeHelpers = (Weight[]) target;
        final Observer<String> additionCallback = this.callback;
        final List<Weight> insertedItems = (List<Weight>) o;
        // Inserting two weights and getting back a list of two reports success; a null list or one
        // of another size only logs.
        if (insertedItems == null || completeHelpers.length != insertedItems.size())
        {
          Log2.error("Error adding weight.");
        }
        else
        {
          additionCallback.onChanged("Weight added.");
        }
        break;
    }
  }
}
