/*
 * Flattens a list of parent muscles into their children, stores the result as the
 * WorkoutController's muscles and passes that list to the callback.
 */
package app.viewmodel3;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.core.Muscle;

import java.util.ArrayList;
import java.util.List;

public final class MuscleChildrenObserver implements Observer<List<Muscle>>
{
  final public WorkoutController controller;
  final public Observer<List<Muscle>> callback;

  public MuscleChildrenObserver(
      final WorkoutController controller,
      final Observer<List<Muscle>> callback)
  {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public final void onChanged(final List<Muscle> subItems)
  {
    // A fresh list on every result, so earlier results are dropped; it holds only the children,
    // never the parents themselves.
    controller.muscles = new ArrayList<>();
    for (final Muscle parent : subItems)
    {
      controller.muscles.addAll(parent.getChildren());
    }

    callback.onChanged(controller.muscles);
  }
}
