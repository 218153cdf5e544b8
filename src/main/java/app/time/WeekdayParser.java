package app.time;

import android.text.TextUtils;
import android.util.Pair;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.Weekday;

/**
 * Reads the weekdays a reminder stores: Calendar day numbers joined by commas, such as "2,3,4,5,6"
 * for Monday to Friday.
 */
public final class WeekdayParser {

    /**
     * The days in the order they are shown, Monday first.
     */
    public static final int[] WEEKDAYS = new int[]{
            Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY
    };

    private WeekdayParser() {
    }

    /**
     * All seven days in WEEKDAYS order, each selected when the stored value lists it.
     */
    public static List<Weekday> parse(String weekdays) {
        List<Integer> values = parseWeekdays(weekdays);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        List<Weekday> days = new ArrayList<>(WEEKDAYS.length);
        for (int value : WEEKDAYS) {
            days.add(new Weekday(value, names[value], values.contains(value)));
        }
        return days;
    }

    /**
     * The Calendar day numbers listed in the stored value; a null or empty value gives none.
     */
    public static List<Integer> parseWeekdays(String weekdays) {
        List<Integer> values = new ArrayList<>();
        if (TextUtils.isEmpty(weekdays)) {
            return values;
        }
        for (String part : weekdays.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                values.add(Integer.parseInt(trimmed));
            }
        }
        return values;
    }

    /**
     * The short name and the Calendar day number of the day that holds the given time.
     */
    public static Pair<String, Integer> getToday(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return new Pair<>(DateFormatSymbols.getInstance().getShortWeekdays()[day], day);
    }
}
