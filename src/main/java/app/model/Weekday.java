package app.model;

/**
 * One day of the week as a reminder offers it: its Calendar day number (Calendar.SUNDAY 1 to
 * Calendar.SATURDAY 7), its short name and whether the reminder fires on it.
 */
public class Weekday {

    public final int value;
    public final String name;
    public boolean selected;

    public Weekday(int value, String name, boolean selected) {
        this.value = value;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
