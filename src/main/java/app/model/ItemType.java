/*
 * Kinds of list item, each carrying a fixed integer index from 1 to 6.
 */
package app.model;

public enum ItemType {
    EXERCISE(1),
    IMAGE(2),
    MUSCLE(3),
    INFO(4),
    INFO_COLLECTION(5),
    NATIVE_AD(6);

    private final int index;
    ItemType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
