/*
 * Tests whether timestamps fall within the current day or month of a shared Calendar. range()
 * first sets the period's fields to their actual minimums, then to their actual maximums. It reads
 * the time after each pass. For example, a calendar created on 14 March with MONTH gives 1 March
 * 00:00:00.000 to 31 March 23:59:59.999.
 */
package model.stats;

import androidx.core.util.Pair;

import java.util.Calendar;

import period.ChartPeriod;

public class MonthRangeFilter implements ChartPeriod {

  /**
   * Captured at construction and changed by every range() call; fields above the period's items,
   * such as year and month, are never reset.
   */
  public final Calendar calendar = Calendar.getInstance();
  public Period period;

  public MonthRangeFilter() {
    this.period = Period.MONTH;
  }


  @Override
  public boolean match(long timestamp) {
    Pair<Long, Long> range = range();
    // Start and end both inclusive.
    return range.first <= timestamp && timestamp <= range.second;
  }

  @Override
  public Pair<Long, Long> range() {
    long from, to;

    for (int item : period.getCalendarItems()) {
      calendar.set(item, calendar.getActualMinimum(item));
    }

    from = calendar.getTimeInMillis();

    // Runs after the minimum pass, so the day-of-month maximum is read for the calendar's own
    // month.
    for (int item : period.getCalendarItems()) {
      calendar.set(item, calendar.getActualMaximum(item));
    }

    to = calendar.getTimeInMillis();

    return new Pair<>(from, to);
  }

  @Override
  public ChartPeriod instance() {
    return this;
  }

  public enum Period {

    /**
     * Fields run from coarsest to finest, so each maximum is taken after the larger fields are
     * set.
     */
    DAY(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND),
    MONTH(Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);

    public int[] calendarItems;

    Period(int... items) {
      this.calendarItems = items;
    }

    public int[] getCalendarItems() {
      return calendarItems;
    }
  };

}
