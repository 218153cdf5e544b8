/*
 * Each gender constant pairs the string stored for it with a string resource for its name and a
 * drawable for its icon; the getters return these fixed values.
 */
package app.units;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.home.workouts.professional.R;

/**
 * The user's gender with its stored type, name and icon.
 */
public enum MetricsResources {
    MALE("male", R.string.male, R.drawable.vector_male),
    FEMALE("female", R.string.female, R.drawable.vector_female);

    /**
     * The value kept in storage, read through getType.
     */
    private final String type;

    @StringRes
    private final int resource;

    @DrawableRes
    private final int icon;

    MetricsResources(String type, int resource, int icon) {
        this.type = type;
        this.resource = resource;
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public @StringRes int getResource() {
        return resource;
    }

    public @DrawableRes int getIcon() {
        return icon;
    }
}
