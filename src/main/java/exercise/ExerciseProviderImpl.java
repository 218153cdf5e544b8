package exercise;

/**
 * The registered ExerciseProvider. The catalogue itself is read through the database.
 */
public class ExerciseProviderImpl implements ExerciseProvider {
}
