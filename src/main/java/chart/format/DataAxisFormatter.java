package chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

import app.stats.chart.ChartWindow;

/**
 * Labels of the chart's x axis. Built on a data set, a position shows the label its entry carries
 * as data; built on windows (oldest first), position n shows the label of window n. A position
 * with no label shows nothing.
 */
public class DataAxisFormatter extends ValueFormatter {

    public final IDataSet<? extends Entry> dataSet;
    public final List<ChartWindow> windows;

    public DataAxisFormatter(IDataSet<? extends Entry> dataSet) {
        this.dataSet = dataSet;
        this.windows = null;
    }

    public DataAxisFormatter(List<ChartWindow> windows) {
        this.dataSet = null;
        this.windows = windows;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int position = Math.round(value);
        if (dataSet != null) {
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                if (Math.round(entry.getX()) == position && entry.getData() != null) {
                    return entry.getData().toString();
                }
            }
            return "";
        }
        if (windows != null && position >= 0 && position < windows.size()) {
            return windows.get(position).label;
        }
        return "";
    }
}
