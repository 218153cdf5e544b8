/*
 * Applies a statistics query result to an AchieveController's rows and forwards it to the
 * callback.
 */
package app.viewmodel3;

import androidx.lifecycle.Observer;

import app.log.Log2;
import model.stats.Statistics;

public final class StatisticObserver implements Observer<Statistics>
{
  public final AchieveController controller;
  public final Observer<Statistics> callback;

  public StatisticObserver(
      final AchieveController controller, final Observer<Statistics> callback)
  {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public final void onChanged(final Statistics statistics)
  {
    // A null result is logged and dropped, so neither the rows nor the callback see it.
    if (statistics == null)
    {
      Log2.error("Statistic query got null response.");
    }
    else
    {
      controller.updateRows(statistics);
      callback.onChanged(statistics);
    }
  }
}
