package app.workout2;

import types.Difficulty;

/**
 * Immutable holder; mode stores the difficulty argument, and the first constructor argument is
 * dropped.
 */
public class WorkoutModeState {
    public final boolean enabled;
    public final Difficulty mode;

    // The first argument is accepted but not used.
    public WorkoutModeState(boolean userChanged, boolean enabled, Difficulty difficulty) {
        this.enabled = enabled;
        this.mode = difficulty;
    }

}
