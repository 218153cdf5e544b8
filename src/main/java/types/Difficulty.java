package types;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.home.workouts.professional.R;

/**
 * Workout difficulty level. Room stores the constant's name; catalogue data and settings use the
 * lowercase value.
 */
public enum Difficulty {
    EASY("easy", R.string.easy, R.drawable.vector_level_easy),
    MEDIUM("medium", R.string.medium, R.drawable.vector_level_medium),
    HARD("hard", R.string.hard, R.drawable.vector_level_hard),
    /**
     * Level of custom workouts; not part of list().
     */
    CUSTOM("custom", R.string.custom, R.drawable.vector_level_custom);

    private final String value;
    private final int resource;
    private final int icon;

    Difficulty(String value, @StringRes int resource, @DrawableRes int icon) {
        this.value = value;
        this.resource = resource;
        this.icon = icon;
    }

    /**
     * Exact, case-sensitive match on the lowercase value. A null or unknown value throws
     * RuntimeException.
     */
    public static Difficulty define(String value) {
        for (Difficulty difficulty : values()) {
            if (difficulty.value.equals(value)) return difficulty;
        }
        throw new RuntimeException("Unknown difficulty: " + value);
    }

    /**
     * The levels a category or the daily workout offers, from easy to hard.
     */
    public static Difficulty[] list() {
        return new Difficulty[]{EASY, MEDIUM, HARD};
    }

    public String getValue() {
        return value;
    }

    @StringRes
    public int getResource() {
        return resource;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
