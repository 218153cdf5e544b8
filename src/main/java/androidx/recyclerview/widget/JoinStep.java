package androidx.recyclerview.widget;

/**
 * Step of the app's join loops (spoken texts, log lines): appends one part and its separator.
 */
public final class JoinStep {

    private JoinStep() {
    }

    /**
     * Appends part and then separator to builder.
     *
     * @return the loop index advanced by step
     */
    public static int appendPart(StringBuilder builder, String part, String separator, int index, int step) {
        builder.append(part).append(separator);
        return index + step;
    }
}
