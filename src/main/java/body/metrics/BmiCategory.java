/*
 * Maps a BMI value to a weight class and its string resource. Each constant holds an inclusive min
 * and max range, and define returns the first constant in declaration order whose range contains
 * the value.
 */
package body.metrics;

import androidx.annotation.StringRes;

import com.home.workouts.professional.R;

/**
 * Holds information about BMI dividing by weight group classification.
 *
 */
public enum BmiCategory {
    /**
     * Ranges share their edges, and the first match wins, so 16.000 falls in SEVERE_THINNESS.
     * Float.MIN_VALUE is the smallest positive float, so zero, negative values and NaN match no
     * range.
     */
    SEVERE_THINNESS(R.string.severe_thinness, Float.MIN_VALUE, 16.000f),
    MODERATE_THINNESS(R.string.moderate_thinness, 16.000f, 17.009f),
    MILD_THINNESS(R.string.mild_thinness, 17.009f, 18.509f),
    NORMAL(R.string.normal, 18.509f, 25.009f),
    OVERWEIGHT(R.string.overweight, 25.009f, 30.009f),
    OBESE_CLASS_I(R.string.obese_class_one, 30.009f, 35.009f),
    OBESE_CLASS_II(R.string.obese_class_two, 35.009f, 40.009f),
    OBESE_CLASS_III(R.string.obese_class_three, 40.009f, Float.MAX_VALUE);

    private final int resource;
    private final float min;
    private final float max;

    BmiCategory(@StringRes int resource, float min, float max) {
        this.resource = resource;
        this.min = min;
        this.max = max;
    }

    public int getResource() {
        return this.resource;
    }

    public static BmiCategory define(final float value) {
        for (BmiCategory category : BmiCategory.values()) {
            // Example: 22.0 fails every range until NORMAL (18.509 to 25.009) and returns there.
            if (category.min <= value && value <= category.max) return category;
        }
        throw new RuntimeException("Unknown metric value: " + value);
    }
}
