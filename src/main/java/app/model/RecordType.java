/*
 * Kinds of record, each carrying a fixed integer type from 1 to 5.
 */
package app.model;

public enum RecordType {
    EXERCISE(1),
    EQUIPMENT(2),
    MUSCLE(3),
    INFORMATION(4),
    ACHIEVEMENT(5);

    private final int type;

    RecordType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
