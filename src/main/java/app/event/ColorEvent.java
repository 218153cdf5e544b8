/*
 * Marks a calendar day with a coloured dot at one time and carries no attached data. It passes
 * color and time to the library's Event and keeps its own copies of both, so equality, hashing and
 * text output depend only on those two values.
 */
package app.event;

import com.github.sundeepk.compactcalendarview.domain.Event;

/**
 * A coloured calendar dot at one time, without data.
 */
public class ColorEvent extends Event {
    public int color;
    public long timeInMillis;

    public ColorEvent(int color, long timeInMillis) {
        super(color, timeInMillis);
        this.color = color;
        this.timeInMillis = timeInMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is required, so a subclass instance never equals a ColorEvent, even with
        // the same color and time.
        if (o == null || ColorEvent.class != o.getClass()) return false;

        ColorEvent colorEvent = (ColorEvent) o;

        if (color != colorEvent.color) return false;
        return timeInMillis == colorEvent.timeInMillis;

    }

    @Override
    public int hashCode() {
        int result = color;
        // Folds the 64-bit time into an int by XOR of its high and low halves; for example, time
        // 0x100000001 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (timeInMillis ^ (timeInMillis >>> 32));
        // The zero stands in the slot where attached data would be hashed; it still multiplies the
        // running result by 31.
        result = 31 * result + 0;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder("Event{color=").append(color).append(", timeInMillis=").append(timeInMillis)
                .append(", data=").append((Object) null).append('}').toString();
    }
}
