/*
 * Holds a call value together with an optional item array; first and hasItem read the array's
 * opening element, and a null or empty array counts as no item.
 */
package app.bus;


import androidx.annotation.NonNull;

public class BusBase<T, Call extends BusCall> {
    public final Call call;
    public final T[] items;

    public BusBase(Call call2) {
        this.call = call2;
        this.items = null;
    }

    public T first() {
        T[] array = this.items;
        if (array == null || array.length == 0) {
            return null;
        }
        return array[0];
    }

    /**
     * Also false when items[0] itself is null, e.g. items {null, x} gives false.
     */
    public boolean hasItem() {
        return first() != null;
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("BusBase{call=");
        builder.append(this.call);
        builder.append('}');
        return builder.toString();
    }

    public BusBase(Call call2, T[] array) {
        this.call = call2;
        this.items = array;
    }
}
