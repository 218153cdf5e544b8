/*
 * Parses a stored metric key into its constant; unknown or null keys throw a RuntimeException.
 */
package body.metrics;

/**
 * Holds information to differentiate metric type.
 *
 */
public enum MetricType
{
    BMI_TYPE("bmi"),
    BMR_TYPE("bmr"),
    CALORIE_TYPE("calorie"),
    IDEAL("ideal");

    private final String type;

    MetricType(String type) {
        this.type = type;
    }

    public static MetricType define(String type) {
        for (MetricType metricType : values()) {
            if (metricType.type.equals(type)) return metricType;
        }
        throw new RuntimeException("Unknown metric type.");
    }
}
