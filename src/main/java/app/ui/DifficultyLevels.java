package app.ui;

/**
 * One value of type T for each of the three difficulty tiers.
 */
public interface DifficultyLevels<T> {

    /** Retrieve the content defined for the 'easy' iteration. */
    T getEasy();

    /** Retrieve the content defined for the 'medium' iteration. */
    T getMedium();

    /** Retrieve the content defined for the 'hard' iteration. */
    T getHard();

}
