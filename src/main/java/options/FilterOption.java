package options;

/**
 * One option of a filter grid: a value and whether it is checked (taken into the filter).
 */
public class FilterOption<T> {

    public final T value;
    public boolean checked;

    public FilterOption(T value, boolean checked) {
        this.value = value;
        this.checked = checked;
    }
}
