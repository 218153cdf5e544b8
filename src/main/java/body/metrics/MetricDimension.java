/*
 * Names the unit that a metric value is shown in. define looks a constant up by its stored key,
 * and getResource gives the unit's string resource.
 */
package body.metrics;

import androidx.annotation.StringRes;

import com.home.workouts.professional.R;

import app.ui.util.WeightUtils;

/**
 * Holds information about metric dimension.
 */
public enum MetricDimension
{
    KG_M2("kg_m2", R.string.kg_m2),
    CALORIES_DAY("calories_per_day", R.string.calories_per_day),
    /**
     * The -1 is never returned, because getResource picks lbs or kg for WEIGHT from the current
     * weight setting.
     */
    WEIGHT("weight", -1);

    private final String type;
    
    @StringRes
    private final int resource;

    MetricDimension(String type, int resource) {
        this.type = type;
        this.resource = resource;
    }

    public static MetricDimension define(String type) {
        for (MetricDimension dimension : values()) {
            // A null or unknown key matches no constant and ends in the RuntimeException.
            if (dimension.type.equals(type)) return dimension;
        }
        throw new RuntimeException("Unknown metric dimension type.");
    }

    public @StringRes int getResource() {
        return this == WEIGHT
                ? WeightUtils.usesImperialWeight() ? R.string.lbs : R.string.kg
                : resource;
    }
}
