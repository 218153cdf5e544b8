/*
 * Supplies the bar-chart pieces for the shared ChartDataBuilder: a bar entry for each progress
 * record, half-height placeholder bars and a bar set for each bucket that shows only when
 * highlighted. createChartData takes the data sets from the inherited buildBuckets and wraps them
 * in one BarData. That BarData has white value text, no highlighting and a bar width chosen by
 * period and entry count. Colours are resolved from resources once, in the constructor.
 */
package chart.builder;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.stats.chart.ChartDataBuilder;
import app.stats.chart.ChartWindow;
import app.stats.chart.TimeRange;

import com.android.billingclient.api.AppFonts;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.home.workouts.professional.R;

import chart.format.DateLabelFormatter;

import model.stats.Progress;

import period.ChartPeriod;

import java.util.List;

/**
 * Builds the data sets and entries of a bar chart.
 */
public class BarChartDataBuilder extends ChartDataBuilder {

    /**
     * Resolved once so that every BarData built later shares the same colour ints.
     */
    public final int whiteColor;
    public final int barColor;

    public BarChartDataBuilder(Context context, ChartPeriod period, List<Progress> orderList, DateLabelFormatter labelFormatter) {
        super(period, orderList, labelFormatter);
        this.whiteColor = ContextCompat.getColor(context, R.color.colorWhite);
        this.barColor = ContextCompat.getColor(context, R.color.barColor);
    }

    @Override
    public boolean isCombined() {
        // Bars are drawn on their own, while the line builder reports true here.
        return false;
    }

    @Override
    public IDataSet createDataSet() {
        // Wraps the inherited buckets list in an unlabelled set.
        return new BarDataSet(buckets, "");
    }

    @Override
    public Entry createEntry(ChartPeriod period, Progress order, ChartWindow window) {
        // Every bar gets x 0, so only y and the attached label object carry the record's data.
        Float x = 0f;
        Float y = order.value;
        // A day view labels each bar with the record's own formatted time, while longer periods
        // use the label of the window the record falls into.
        String axisValue = period == TimeRange.DAY ? formatter.format(order.time, period) : window.label;
        return new BarEntry(x, y, axisValue);
    }

    @Override
    public Entry createEmptyEntry(String axisValue, float y) {
        float x = 0f;
        // Placeholder bars are drawn at half the given height: y 10 gives a bar of 5.
        return new BarEntry(x, y * .5f, axisValue);
    }

    @Override
    public IDataSet createSet(List entries, boolean areHighlighted) {
        // A set that is not highlighted is hidden and draws no values. Only highlighted sets get
        // the light typeface and the bar colour.
        DataSet dataSet = new BarDataSet(entries, "");
        dataSet.setDrawValues(areHighlighted);
        dataSet.setVisible(areHighlighted);
        if (areHighlighted) {
            dataSet.setValueTypeface(AppFonts.light);
            dataSet.setColor(barColor);
        }
        return dataSet;
    }

    @Override
    public ChartData createChartData() {
        List<IBarDataSet> dataSets = buildBuckets();
        BarData data = new BarData(dataSets);
        data.setValueTextColor(whiteColor);
        // Highlighting is turned off for the whole chart, not only for each set.
        data.setHighlightEnabled(false);
        // Narrower bars for a day view with only a few sets.
        data.setBarWidth(period == TimeRange.DAY && data.getEntryCount() < 5 ? .2f : .85f);
        return data;
    }

}
