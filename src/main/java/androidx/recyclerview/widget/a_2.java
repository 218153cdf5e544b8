package androidx.recyclerview.widget;

/**
 * Step of the app's join loops (spoken texts, log lines): appends one part and its separator.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Appends part and then separator to builder.
     *
     * @return the loop index advanced by step
     */
    public static int a(StringBuilder builder, String part, String separator, int index, int step) {
        builder.append(part).append(separator);
        return index + step;
    }
}
