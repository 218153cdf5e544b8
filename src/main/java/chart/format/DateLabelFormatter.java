package chart.format;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.stats.chart.TimeRange;
import period.ChartPeriod;

/**
 * Chart labels of a time, by period: the clock time for a day (following the device 12/24-hour
 * setting), the weekday for a week, day and month for a month or the weight chart, and the month
 * for a year.
 */
public class DateLabelFormatter {

    public final SimpleDateFormat timeFormat;
    public final SimpleDateFormat dayFormat;
    public final SimpleDateFormat dateFormat;
    public final SimpleDateFormat monthFormat;

    public DateLabelFormatter(Context context) {
        Locale locale = Locale.getDefault();
        timeFormat = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mmaa", locale);
        dayFormat = new SimpleDateFormat("EEE", locale);
        dateFormat = new SimpleDateFormat("d MMM", locale);
        monthFormat = new SimpleDateFormat("MMM", locale);
    }

    public String format(long time, ChartPeriod period) {
        Date date = new Date(time);
        switch ((TimeRange) period.instance()) {
            case DAY:
                return timeFormat.format(date);
            case WEEK:
                return dayFormat.format(date);
            case YEAR:
                return monthFormat.format(date);
            default:
                return dateFormat.format(date);
        }
    }
}
