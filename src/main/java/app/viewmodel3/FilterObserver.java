/*
 * Applies a filtered Statistics result to an AchieveController by rebuilding its rows, then passes
 * the same object on to the callback.
 */
package app.viewmodel3;

import androidx.lifecycle.Observer;

import app.log.Log2;
import model.stats.Statistics;

public final class FilterObserver implements Observer<Statistics>
{
  public final AchieveController controller;
  public final Observer<Statistics> callback;

  public FilterObserver(
          final AchieveController controller, final Observer<Statistics> callback)
  {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public final void onChanged(final Statistics collection)
  {
    // A null result only logs, so the callback is not called and the rows keep their previous
    // contents.
    if (collection == null)
    {
      Log2.error("Filter collection got null response.");
    }
    else
    {
      controller.updateRows(collection);
      callback.onChanged(collection);
    }
  }
}
