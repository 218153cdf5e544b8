package period;

import androidx.core.util.Pair;

/**
 * A time span that statistics are read for: its start and end, whether a time falls inside it,
 * and the object that stands for it (a TimeRange constant, or the filter itself).
 */
public interface ChartPeriod {

    boolean match(long time);

    Pair<Long, Long> range();

    ChartPeriod instance();
}
