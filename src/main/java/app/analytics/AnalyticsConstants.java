package app.analytics;

import java.util.Map;

/**
 * Loading this class also initializes WorkoutCategoryNames through the static block.
 */
public final class AnalyticsConstants {
    public static final int defaultValue = 0;

    static {
        // Reading the table initializes the category names.
        Map<String, String> categoryNames = WorkoutCategoryNames.CATEGORY_NAMES;
    }
}
