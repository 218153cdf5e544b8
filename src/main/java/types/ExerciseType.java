package types;

/**
 * How an exercise's target is counted: repetitions or seconds.
 */
public enum ExerciseType {
    REPS("reps", 1),
    SEC("sec", 2);

    private final String value;
    private final int count;

    ExerciseType(String value, int count) {
        this.value = value;
        this.count = count;
    }

    /**
     * Exact, case-sensitive match on the lowercase value. A null or unknown value throws
     * RuntimeException.
     */
    public static ExerciseType define(String value) {
        for (ExerciseType type : values()) {
            if (type.value.equals(value)) return type;
        }
        throw new RuntimeException("Unknown exercise type: " + value);
    }

    /**
     * Quantity that picks the unit from the exercise_type plurals: 1 (one) for repetitions,
     * 2 (other) for seconds.
     */
    public int getCount() {
        return count;
    }
}
