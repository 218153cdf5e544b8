/*
 * Turns timestamped Progress records into chart data sets for one period. The constructor splits
 * the period's range into windows, newest first: months for YEAR and days otherwise. buildBuckets
 * assigns records to windows and either keeps each record or sums them per window. It then pads
 * empty windows with placeholders and numbers every entry on X, with the oldest at 0. Subclasses
 * create the entries, the placeholders and the data sets, either one set per window or a single
 * combined set.
 */
package app.stats.chart;

import androidx.core.util.Pair;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import app.log.Log2;
import app.ui.util.AppUtils;
import chart.format.DateLabelFormatter;
import model.stats.Progress;
import period.ChartPeriod;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public abstract class ChartDataBuilder<
        E extends Entry,
        S extends IDataSet> {

    /**
     * Ordered newest first and fixed once the constructor finishes; buildBuckets walks them in
     * this order.
     */
    public final List<ChartWindow> windows;
    public final List<E> buckets = new LinkedList<>();
    public final List<Progress> progresses;
    public final DateLabelFormatter formatter;
    public ChartPeriod period;

    public ChartDataBuilder(ChartPeriod period, List<Progress> progresses, DateLabelFormatter formatter) {
        this.period = period;
        this.progresses = progresses;
        this.formatter = formatter;
        Pair<Long, Long> pair = period.range();
        long start = pair.first;
        long end = pair.second;
        LinkedList<ChartWindow> intervalList = new LinkedList<>();
        // Year charts are split into months, all others into days, walking back from the end.
        if (period == TimeRange.YEAR) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(end);
            while (calendar.getTimeInMillis() > start) {
                long to = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, -1);
                long from = calendar.getTimeInMillis();
                // Month windows are labelled by their start, the first day of that month.
                String label = formatter.format(from, period);
                intervalList.add(new ChartWindow(label, new Pair<>(from, to)));
                Log2.infoFormatted(
                        "Year Window: %s. Range: %s - %s",
                        label,
                        AppUtils.formatDateTime(from),
                        AppUtils.formatDateTime(to)
                );
            }
        } else {
            // Windows are one calendar day, newest first, and labelled by their end. WEIGHT also
            // gets day windows, since only YEAR is checked. The last window may start before the
            // range start.
            Calendar dayCalendar = Calendar.getInstance();
            // Example for WEEK: the range ends today at 23:59:59.999 and starts at 00:00 six days
            // ago. That gives 7 windows of the form (yesterday 23:59:59.999, today 23:59:59.999],
            // and so on back.
            while (end > start) {
                dayCalendar.setTimeInMillis(end);
                dayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                long from = dayCalendar.getTimeInMillis();
                String label = formatter.format(end, period);
                intervalList.add(new ChartWindow(label, new Pair<>(from, end)));
                Log2.infoFormatted(
                        "Base Window: %s. Range: %s - %s",
                        label,
                        AppUtils.formatDateTime(from),
                        AppUtils.formatDateTime(end)
                );
                // Each window starts where the next newer one ends, so the windows leave no gaps.
                end = from;
            }
        }
        windows = intervalList;
        Log2.infoFormatted("Windows: %d", windows.size());
    }

    /**
     * Call once per builder, as buckets keeps growing. Sums go into a copy of a window's first
     * record, so the given records keep their values.
     */
    public List<S> buildBuckets() {
        boolean needsFill = needsFill();
        int maxWindowSize = 0;
        float maxValue = 0;
        LinkedList<ChartBucket<E>> bucketList = new LinkedList<>();
        // YEAR and WEIGHT windows end on a midnight, which belongs to the later window; the other
        // periods' windows end on a day's last millisecond, which belongs to them.
        boolean endsOnMidnight = period == TimeRange.YEAR || period == TimeRange.WEIGHT;
        for (ChartWindow window : windows) {
            ChartBucket<E> bucket = new ChartBucket<>(window.label);
            Progress progress = null;
            // Every window scans every record; records that fall in no window are dropped.
            for (Progress p : progresses) {
                boolean filter = endsOnMidnight
                        ? p.time >= window.bounds.first && p.time < window.bounds.second
                        : p.time > window.bounds.first && p.time <= window.bounds.second;
                if (!filter) {
                    continue;
                }
                // createEntry runs on each single record, so maxValue is the largest single-record
                // Y. Summed entries created after this loop are not compared against it.
                E entry = createEntry(period, p, window);
                if (entry.getY() > maxValue) {
                    maxValue = entry.getY();
                }

                // Day and weight charts keep every record; other periods sum the records of a window.
                if (period == TimeRange.DAY || period == TimeRange.WEIGHT) {
                    buckets.add(entry);
                    bucket.entries.add(entry);
                    continue;
                }

                // A summed entry carries the time of the first matching record in the order of
                // progresses.
                if (progress == null) {
                    progress = new Progress(p.value, p.time);
                } else {
                    progress.value += p.value;
                }
            }

            if (progress != null) {
                E entry = createEntry(period, progress, window);
                buckets.add(entry);
                bucket.entries.add(entry);
            }
            // For summing periods a bucket holds at most one entry; for WEIGHT this is the largest
            // record count in any window.
            if (bucket.size() > maxWindowSize) {
                maxWindowSize = bucket.size();
            }
            bucketList.add(bucket);
        }
        int sequence = 0;
        for (ChartBucket<E> bucket : bucketList) {
            // Empty windows get placeholder entries so every window has the same width.
            if (needsFill && bucket.entries.isEmpty()) {
                bucket.filled = true;
                for (int i = 0; i < maxWindowSize; i++) {
                    E entry = createEmptyEntry(bucket.label, maxValue);
                    buckets.add(entry);
                    bucket.entries.add(entry);
                }
            }
            // After this loop, sequence equals the total number of entries.
            sequence += bucket.size();
        }
        LinkedList<S> set = new LinkedList<>();
        List<E> combinedList = new LinkedList<>();
        for (ChartBucket<E> bucket : bucketList) {
            List<E> entries = bucket.entries;
            if (entries.isEmpty()) {
                continue;
            }
            for (E entry : entries) {
                // Example: windows, newest first, holding 2, 1 and 2 entries start from sequence
                // 5. The newest window gets X values 4 and 3, the middle one 2, and the oldest 1
                // and 0, so older data sits to the left.
                entry.setX(--sequence);
            }
            if (isCombined()) {
                combinedList.addAll(entries);
                continue;
            }

            // Entries were numbered in descending order, so sorting puts each window's entries
            // back into ascending X.
            Collections.sort(entries, new EntryXComparator());
            // A window holding only placeholders passes false as its initial state; a window with
            // real entries passes true.
            S dataSet = createSet(entries, !bucket.filled);
            set.add(dataSet);
        }

        if (isCombined()) {
            Collections.sort(combinedList, new EntryXComparator());
            // The combined set holds every window's entries, placeholders included, and always
            // starts with true.
            S dataSet = createSet(combinedList, true);
            set.add(dataSet);
        }
        return set;
    }

    /**
     * DAY has a single window, so there is nothing to pad.
     */
    public boolean needsFill() {
        return period != TimeRange.DAY;
    }

    /**
     * Orders windows by their start time, ascending, which is the reverse of the order the
     * constructor builds them in.
     */
    public static class WindowComparator implements Comparator<ChartWindow> {
        @Override
        public int compare(ChartWindow window1, ChartWindow window2) {
            return Long.compare(
                    window1.bounds.first,
                    window2.bounds.first
            );

        }
    }

    public abstract S createDataSet();
    public abstract E createEntry(ChartPeriod period, Progress p, ChartWindow window);
    public abstract E createEmptyEntry(String label, float value);
    public abstract ChartData createChartData();
    public abstract boolean isCombined();
    public abstract S createSet(List<E> entries, boolean initialState);
}
