/*
 * Defines the five chart periods and, for each, the time range a chart covers up to now. range()
 * picks the end of the range: the start of next month for YEAR and WEIGHT, and the last
 * millisecond of today for the rest. define() then steps back one period from just past that end
 * to get the start. ChartDataBuilder slices the resulting range into windows. Indices 0 to 4
 * convert periods to and from ints through getIndex and getByIndex.
 */
package app.stats.chart;

import androidx.core.util.Pair;

import app.log.Log2;
import app.ui.util.AppUtils;
import period.ChartPeriod;

import java.util.Calendar;

public enum TimeRange implements ChartPeriod {
    DAY(0),
    WEEK(1),
    MONTH(2),
    YEAR(3),
    WEIGHT(4);
    private final int index;

    TimeRange(int index) {
        this.index = index;
    }

    @Override
    public TimeRange instance() {
        return this;
    }

    @Override
    public Pair<Long, Long> range() {
        long to;
        if (this == YEAR || this == WEIGHT) {
            // Start of the next month.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            to = calendar.getTimeInMillis();
        } else {
            // Example for DAY: to is today at 23:59:59.999, and define(tomorrow 00:00) steps back
            // one day to from = today at 00:00.
            to = AppUtils.getTomorrowMidnightMillis() - 1;
        }
        // For YEAR and WEIGHT, from lands 1 ms after midnight, which is what stops the month loop
        // in ChartDataBuilder after exactly 12 windows.
        long from = define(to + 1);
        Pair<Long, Long> range = new Pair<>(from, to);
        Log2.infoFormatted("Rang: %s - %s", AppUtils.formatDateTime(range.first), AppUtils.formatDateTime(range.second));
        return range;
    }

    @Override
    public boolean match(long time) {
        // The range is rebuilt from the current clock on every call, and both ends are excluded.
        Pair<Long, Long> rang = range();
        return rang.first < time && time < rang.second;
    }

    public long define(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        switch (this) {
            case DAY:
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case WEEK:
                calendar.add(Calendar.WEEK_OF_MONTH, -1);
                break;
            case MONTH:
                calendar.add(Calendar.MONTH, -1);
                break;
            case YEAR:
            case WEIGHT:
                calendar.add(Calendar.YEAR, -1);
                break;
        }
        return calendar.getTimeInMillis();
    }

    public int getIndex() {
        return index;
    }

    public static TimeRange getByIndex(int index) {
        for (TimeRange range : values()) {
            if (range.getIndex() == index) {
                return range;
            }
        }
        // Any index outside 0 to 4 ends here.
        throw new RuntimeException("Undefined range.");
    }
}
