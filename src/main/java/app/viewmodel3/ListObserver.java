/*
 * Handles list results in one of two modes, fixed by the constructor used. The AchieveController
 * constructor appends each workout list to the controller's workouts and always calls back with
 * that list. The Class constructor forwards the first item of an insert result as a BaseEntity, or
 * null when nothing came back.
 */
package app.viewmodel3;

import androidx.lifecycle.Observer;

import app.log.Log2;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import java.util.List;

public final class ListObserver implements Observer
{
  // 0: collects workouts into the controller, 1: forwards the first inserted item
  public final int mode;

  public final Observer callback;

  public final Object target;

  public ListObserver(
      final AchieveController source, final Observer callback)
  {
    this.mode = 0;

    this.target = source;
    this.callback = callback;
  }

  public ListObserver(
      final Observer callback, final Class type)
  {
    this.mode = 1;

    this.callback = callback;
    // The class is used only to name it in the failure log.
    this.target = type;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onChanged(final Object o)
  {
    switch (mode)
    {
      case 1:
      {
        final Class type = (Class) target;
        final List collection = (List) o;
        if (collection == null || collection.isEmpty())
        {
          Log2.error("Insert one option failed. Item was not inserted. Class: " + type);
          callback.onChanged(null);
        }
        else
        {
          callback.onChanged((BaseEntity) collection.get(0));
        }
        break;
      }
      default:
      {
        final AchieveController source = (AchieveController) target;
        final List collection = (List) o;
        if (collection != null)
        {
          // Appends rather than replaces, so repeated results build up in workouts.
          source.workouts.addAll(collection);
        }
        else
        {
          Log2.error("Workouts query got null response.");
        }

        // Called even on a null response, passing whatever workouts already holds.
        callback.onChanged(source.workouts);
        break;
      }
    }
  }
}
