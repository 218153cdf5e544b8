package app.units;

/**
 * Unit in which the user's height is shown; it is always stored in centimetres.
 */
public enum HeightUnit {
    CM,
    FEET
}
