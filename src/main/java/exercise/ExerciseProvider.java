package exercise;

/**
 * Service of the exercise catalogue, registered at start. No caller looks it up yet, so it has no
 * members.
 */
public interface ExerciseProvider {
}
