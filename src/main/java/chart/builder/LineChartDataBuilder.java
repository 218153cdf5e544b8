package chart.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import b6.g_2;

import com.github.mikephil.charting.data.Entry;
import com.home.workouts.professional.R;

import chart.format.DateLabelFormatter;

import model.stats.Progress;

import period.ChartPeriod;

import app.stats.chart.ChartDataBuilder;
import app.stats.chart.ChartWindow;
import app.stats.chart.TimeRange;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the data set and entries of a line chart.
 */
public class LineChartDataBuilder extends ChartDataBuilder {

    public final int whiteColor;
    public final Drawable fillDrawable;
    public final int primaryColor;
    public final int textColor;

    public final boolean filterEnabled;

    public LineChartDataBuilder(Context context, ChartPeriod period, List<Progress> orderList, DateLabelFormatter labelFormatter, boolean filterEnabled) {
        super(period, orderList, labelFormatter);
        this.whiteColor = ContextCompat.getColor(context, R.color.colorWhite);
        this.filterEnabled = filterEnabled;
        this.fillDrawable = ContextCompat.getDrawable(context, R.drawable.chart_fill_shape);
        this.primaryColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        this.textColor = ContextCompat.getColor(context, R.color.textExtraColorLight);
    }

    @Override
    public boolean isLineChart() {
        return true;
    }

    @Override
    public x5.d_2 createDefaultDataSet() {
        return new t5.j(buckets, "");
    }

    @Override
    public Entry createEntry(ChartPeriod period, Progress order, ChartWindow window) {
        Float x = 0f;
        Float y = order.value;
        String axisValue = period == TimeRange.DAY ? labelFormatter.format(order.time, period) : window.label;
        return new Entry(x, y, axisValue);
    }

    @Override
    public Entry createEmptyEntry(String axisValue, float y) {
        float x = 0;
        float yValue = 0;
        // An empty entry sits at y 0 whatever y is passed, unlike the bar chart, which halves it.
        return new Entry(x, yValue, axisValue);
    }

    @Override
    public x5.d_2 createDataSet(List entries, boolean areHighlighted) {
        t5.j dataSet = new t5.j(entries, "");
        dataSet.k = areHighlighted;
        dataSet.o = areHighlighted;
        if (areHighlighted) {
            dataSet.e = false;
            dataSet.D = t5.j.a_2.CUBIC_BEZIER;
            // Short periods and sparse data get circles; long or filtered ranges get a thin plain line.
            if (period == TimeRange.DAY || period == TimeRange.WEEK || !isCompactMode() && entries.size() < 25) {
                dataSet.K = true;
                dataSet.L = true;

                dataSet.G = g_2.d(4f);
                // The list may still be null on a new set. It is cleared so that it holds exactly
                // one value, -1.
                if (dataSet.E == null) {
                    dataSet.E = new ArrayList<>();
                }
                dataSet.E.clear();
                dataSet.E.add((Integer) (-1));

                dataSet.H = g_2.d(3f);
                dataSet.F = primaryColor;

                dataSet.n = g_2.d(10f);
                // The colors are replaced rather than appended, so only white remains.
                dataSet.b.clear();
                dataSet.b.add(whiteColor);

                dataSet.t0(1f);
                dataSet.o0(textColor);

            } else {
                dataSet.t0(.000001f);
                dataSet.L = false;
                dataSet.K = false;
                // This overrides the value set above from areHighlighted, so the plain-line branch
                // ends with it false.
                dataSet.k = false;
            }
            // These two run for every highlighted set, in either branch.
            dataSet.C = true;
            dataSet.z = fillDrawable;
        }
        return dataSet;
    }

    @Override
    public boolean isCompactMode() {
        // A day view is never compact, even with the filter on.
        return filterEnabled && period != TimeRange.DAY;
    }

    @Override
    public t5.g_2 createChartData() {
        // getDataSets must return a LinkedList, or this cast throws.
        LinkedList<x5.e_2> info = (LinkedList) getDataSets();
        // More than one set throws here; an empty list fails instead on get(0).
        if (info.size() > 1) throw new RuntimeException("Should be one set!");
        x5.e_2 dataSet = info.get(0);
        t5.i_2 data = new t5.i_2(dataSet);
        data.i(whiteColor);
        data.h(false);
        return data;
    }

}
