package chart.format;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

import app.menu.StatisticsTab;

/**
 * Text of the values drawn on the chart of one statistics tab: calories with one decimal, counts
 * and weights as whole numbers.
 */
public class ValueTypeFormatter extends ValueFormatter {

    public final StatisticsTab tab;

    public ValueTypeFormatter(StatisticsTab tab) {
        this.tab = tab;
    }

    @Override
    public String getFormattedValue(float value) {
        if (tab == StatisticsTab.CALORIES) {
            return String.format(Locale.getDefault(), "%.1f", value);
        }
        return String.valueOf(Math.round(value));
    }
}
