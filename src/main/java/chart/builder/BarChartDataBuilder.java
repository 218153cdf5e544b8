package chart.builder;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.stats.chart.ChartDataBuilder;
import app.stats.chart.ChartWindow;
import app.stats.chart.TimeRange;

import com.android.billingclient.api.x0_2;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.home.workouts.professional.R;

import chart.format.DateLabelFormatter;

import model.stats.Progress;

import period.ChartPeriod;

import java.util.List;

/**
 * Builds the data sets and entries of a bar chart.
 */
public class BarChartDataBuilder extends ChartDataBuilder {

    public final int whiteColor;
    public final int barColor;

    public BarChartDataBuilder(Context context, ChartPeriod period, List<Progress> orderList, DateLabelFormatter labelFormatter) {
        super(period, orderList, labelFormatter);
        this.whiteColor = ContextCompat.getColor(context, R.color.colorWhite);
        this.barColor = ContextCompat.getColor(context, R.color.barColor);
    }

    @Override
    public boolean isLineChart() {
        return false;
    }

    @Override
    public x5.d_2 createDefaultDataSet() {
        return new t5.b_2(buckets, "");
    }

    @Override
    public Entry createEntry(ChartPeriod period, Progress order, ChartWindow window) {
        Float x = 0f;
        Float y = order.value;
        // A day period labels each bar with its own formatted time; longer periods use the window
        // label.
        String axisValue = period == TimeRange.DAY ? labelFormatter.format(order.time, period) : window.label;
        return new BarEntry(x, y, axisValue);
    }

    @Override
    public Entry createEmptyEntry(String axisValue, float y) {
        float x = 0f;
        // An empty bar is drawn at half the given height; for example, y 4 gives a bar of 2.
        return new BarEntry(x, y * .5f, axisValue);
    }

    @Override
    public x5.d_2 createDataSet(List entries, boolean areHighlighted) {
        t5.e_2 dataSet = new t5.b_2(entries, "");
        dataSet.k = areHighlighted;
        dataSet.o = areHighlighted;
        // Only highlighted sets get the bar color; other sets keep the defaults of the new data
        // set.
        if (areHighlighted) {
            dataSet.g = x0_2.c;
            dataSet.o0(barColor);
        }
        return dataSet;
    }

    @Override
    public t5.g_2 createChartData() {
        // The chart data holds every set, so the bar width check below counts them all.
        List<x5.a_2> dataSets = getDataSets();
        t5.a_2 data = new t5.a_2(dataSets);
        // The white color is applied to the chart data as a whole, not to each set.
        data.i(whiteColor);
        data.h(false);
        // Narrower bars for a day view with only a few sets.
        data.j = period == TimeRange.DAY && data.d() < 5 ? .2f : .85f;
        return data;
    }

}
