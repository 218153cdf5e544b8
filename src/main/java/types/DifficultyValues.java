package types;

import java.util.List;

/**
 * One value per difficulty level, parsed from a stored list of easy, medium and hard values.
 */
public class DifficultyValues<T extends Number> {

    private final T easy;
    private final T medium;
    private final T hard;

    public DifficultyValues(T easy, T medium, T hard) {
        this.easy = easy;
        this.medium = medium;
        this.hard = hard;
    }

    /**
     * Values are parsed as the type of defaultValue (Integer or Float). A shorter list repeats its
     * last value for the higher levels; a null or empty list gives defaultValue for all.
     */
    public static <T extends Number> DifficultyValues<T> fromList(T defaultValue, List<String> values) {
        return new DifficultyValues<>(parse(defaultValue, values, 0), parse(defaultValue, values, 1),
                parse(defaultValue, values, 2));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Number> T parse(T defaultValue, List<String> values, int index) {
        if (values == null || values.isEmpty()) {
            return defaultValue;
        }
        String value = values.get(Math.min(index, values.size() - 1)).trim();
        Number parsed = defaultValue instanceof Float ? (Number) Float.valueOf(value) : (Number) Integer.valueOf(value);
        return (T) parsed;
    }

    public T getEasyValue() {
        return easy;
    }

    public T getMediumValue() {
        return medium;
    }

    public T getHardValue() {
        return hard;
    }
}
