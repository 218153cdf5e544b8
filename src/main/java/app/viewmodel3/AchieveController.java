/*
 * Holds the state behind an achievements screen: the selected date, the loaded workouts, the
 * statistics rows and the progress segments. The observers in this package fill that state. The
 * query observers pass each Statistics result to updateRows, which replaces the displayed rows.
 * ListObserver appends workouts, and getTab later reads them by index. setTracker keeps one job at
 * a time registered with the LoadErrorReporter found through ServiceLocator. viewModelClass and
 * create hand the instance itself to the view-model layer through AchieveControllerFactory.
 */
package app.viewmodel3;

import com.cybelio.homeworkouts.extras.view.ArcProgressStackView;

import app.log.Log2;
import app.task.CalendarWorkoutTask;
import app.util.ServiceLocator;
import app.viewmodel.ValueViewModel;
import app.viewmodel2.ViewModelBinding;
import report.LoadErrorReporter;
import model.stats.CompleteHelper;
import model.stats.ResultDetail;
import model.stats.Statistics;
import counter.RepCounter;
import ui.adapter.ItemWrapper;
import period.ChartPeriod;
import task.BaseJob;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AchieveController extends ViewModelBinding
{
  public Date date;

  public CalendarWorkoutTask calendarTask;
  public BaseJob tracker;

  public ChartPeriod sessionStats;

  public final List<ItemWrapper> rows = new LinkedList<>();
  public Statistics statistics;
  public Statistics previousStatistics;

  public final List<CompleteHelper> workouts = new LinkedList<>();
  public final List<ArcProgressStackView.Model> progressSegments = new LinkedList<>();


  public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
  public final RepCounter repCounter = new RepCounter();

  /**
   * Logs and returns null when the index is past the end, for example index 3 with two workouts
   * loaded.
   */
  public CompleteHelper getTab(final int index)
  {
    if (index >= workouts.size())
    {
      Log2.error("Wrong tab selected as workout. Index: " + index);
      return null;
    }
    return workouts.get(index);
  }

  public final void updateRows(final Statistics collection)
  {
    final List<ResultDetail> entries = collection.entries;
    // A null entries list leaves the current rows untouched instead of clearing them.
    if (entries == null)
    {
      return;
    }

    // Rows are rebuilt from scratch, and each entry is wrapped with the constant 32 passed to
    // ItemWrapper.wrapAll.
    rows.clear();
    rows.addAll(ItemWrapper.wrapAll(32, entries));
  }

  @Override
  public Class<? extends ValueViewModel<AchieveController>> viewModelClass()
  {
    return AchieveControllerFactory.class;
  }

  @Override public Object create() { return this; }

  public static class AchieveControllerFactory extends ValueViewModel<AchieveController>
  {
    @Override public void onCleared()
    {
      super.onCleared();
      Log2.info("AchieveController: get cleared.");
    }
  }

  public final void setTracker(final BaseJob tracker)
  {
    final LoadErrorReporter reporter = ServiceLocator.get(LoadErrorReporter.class);

    // The previous tracker is unregistered first, so the reporter never keeps a replaced job;
    // passing null only clears it.
    if (this.tracker != null)
    {
      reporter.unregister(this.tracker);
    }
    this.tracker = tracker;
    if (tracker != null)
    {
      reporter.register(tracker);
    }
  }
}
