/*
 * Applies a progress Statistics result to an AchieveController's rows and forwards it to the
 * callback.
 */
package app.viewmodel3;

import androidx.lifecycle.Observer;

import model.stats.Statistics;

public final class ProgressObserver implements Observer<Statistics>
{
  public final AchieveController controller;
  public final Observer<Statistics> callback;

  public ProgressObserver(
      final AchieveController controller, final Observer<Statistics> callback)
  {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public final void onChanged(final Statistics collection)
  {
    // Expects a non-null collection, because updateRows reads its entries directly.
    controller.updateRows(collection);
    callback.onChanged(collection);
  }
}
