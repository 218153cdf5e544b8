package types;

import android.content.Context;

import androidx.annotation.StringRes;

import com.home.workouts.professional.R;

/**
 * Kind of a workout category: with equipment, bodyweight only, or made by the user.
 */
public enum CategoryType {
    REGULAR("regular", 0),
    BODYWEIGHT("bodyweight", R.string.bodyweight_title_format),
    CUSTOM("custom", 0);

    private final String value;
    private final int titleFormat;

    CategoryType(String value, @StringRes int titleFormat) {
        this.value = value;
        this.titleFormat = titleFormat;
    }

    /**
     * Exact, case-sensitive match on the lowercase value. A null or unknown value throws
     * RuntimeException.
     */
    public static CategoryType define(String value) {
        for (CategoryType type : values()) {
            if (type.value.equals(value)) return type;
        }
        throw new RuntimeException("Unknown category type: " + value);
    }

    /**
     * The category name as shown for this type: bodyweight workouts are marked, so they can be
     * told from the regular workout of the same name.
     */
    public String parseTitle(Context context, String name) {
        return titleFormat == 0 ? name : context.getString(titleFormat, name);
    }
}
