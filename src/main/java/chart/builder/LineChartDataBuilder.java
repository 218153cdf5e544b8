/*
 * Supplies the line-chart pieces for the shared ChartDataBuilder: one point for each progress
 * record, zero-height placeholders, and one filled cubic set whose look depends on period, entry
 * count and the filter flag. createChartData expects exactly one set from the inherited
 * buildBuckets and wraps it in LineData. Colours and the fill drawable are resolved once, in the
 * constructor.
 */
package chart.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.home.workouts.professional.R;

import chart.format.DateLabelFormatter;

import model.stats.Progress;

import period.ChartPeriod;

import app.stats.chart.ChartDataBuilder;
import app.stats.chart.ChartWindow;
import app.stats.chart.TimeRange;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the data set and entries of a line chart.
 */
public class LineChartDataBuilder extends ChartDataBuilder {

    public final int whiteColor;
    /**
     * The same drawable instance is given to every highlighted set as its fill.
     */
    public final Drawable fillDrawable;
    public final int primaryColor;
    public final int textColor;

    /**
     * Together with any period other than DAY, this switches on compact mode, which drops the
     * circles for periods longer than a week.
     */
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
    public boolean isCombined() {
        // Reports that this builder's data is combined, unlike the bar builder, which returns
        // false.
        return true;
    }

    @Override
    public IDataSet createDataSet() {
        return new LineDataSet(buckets, "");
    }

    @Override
    public Entry createEntry(ChartPeriod period, Progress order, ChartWindow window) {
        // Every point gets x 0, so only y and the attached label object carry the record's data.
        Float x = 0f;
        Float y = order.value;
        // A day view labels each point with the record's own formatted time, while longer periods
        // use the label of the window the record falls into.
        String axisValue = period == TimeRange.DAY ? formatter.format(order.time, period) : window.label;
        return new Entry(x, y, axisValue);
    }

    @Override
    public Entry createEmptyEntry(String axisValue, float y) {
        float x = 0;
        // Placeholder points sit at y 0 whatever y is passed, whereas bar placeholders keep half
        // of it.
        float yValue = 0;
        return new Entry(x, yValue, axisValue);
    }

    @Override
    public IDataSet createSet(List entries, boolean areHighlighted) {
        // A set that is not highlighted stays hidden and draws no values.
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawValues(areHighlighted);
        dataSet.setVisible(areHighlighted);
        if (areHighlighted) {
            dataSet.setHighlightEnabled(false);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // Short periods and sparse data get circles; long or filtered ranges get a thin plain line.
            if (period == TimeRange.DAY || period == TimeRange.WEEK || !isCompactMode() && entries.size() < 25) {
                dataSet.setDrawCircles(true);
                dataSet.setDrawCircleHole(true);

                // A radius of 4 around a hole of 3 leaves a white ring 1 unit wide around a hole
                // in the primary colour.
                dataSet.setCircleRadius(4f);
                // The circle colours are replaced, so they hold exactly one value, -1 (white).
                dataSet.setCircleColor(-1);

                dataSet.setCircleHoleRadius(3f);
                dataSet.setCircleHoleColor(primaryColor);

                dataSet.setValueTextSize(10f);
                // The value colours are replaced rather than appended, so only white remains.
                dataSet.setValueTextColor(whiteColor);

                dataSet.setLineWidth(1f);
                dataSet.setColor(textColor);

            } else {
                // A near-zero width leaves the line itself almost invisible, so mostly the fill
                // below it shows.
                dataSet.setLineWidth(.000001f);
                dataSet.setDrawCircleHole(false);
                dataSet.setDrawCircles(false);
                // This overrides the setDrawValues call above, so plain-line sets never draw
                // values.
                dataSet.setDrawValues(false);
            }
            // Both branches get the fill, so every highlighted set is filled.
            dataSet.setDrawFilled(true);
            dataSet.setFillDrawable(fillDrawable);
        }
        return dataSet;
    }

    public boolean isCompactMode() {
        // A day view is never compact, even with the filter on.
        return filterEnabled && period != TimeRange.DAY;
    }

    @Override
    public ChartData createChartData() {
        // buildBuckets must return a LinkedList, or this cast throws.
        LinkedList<ILineDataSet> info = (LinkedList) buildBuckets();
        // Exactly one set is allowed: more than one throws here, and none throws
        // IndexOutOfBoundsException at get(0).
        if (info.size() > 1) throw new RuntimeException("Should be one set!");
        ILineDataSet dataSet = info.get(0);
        LineData data = new LineData(dataSet);
        data.setValueTextColor(whiteColor);
        // Disables highlighting chart-wide, on top of the per-set setting made in createSet.
        data.setHighlightEnabled(false);
        return data;
    }

}
