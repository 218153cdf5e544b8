package app.units;

/**
 * Unit of the user's weight; the type is the value stored with each Weight entry.
 */
public enum WeightUnit {
    KG("kg"),
    LBS("lbs");

    private final String type;

    WeightUnit(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
