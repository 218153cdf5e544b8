package music;

/**
 * How the music queue repeats: ALL plays the whole list round, ONE repeats the current track.
 * Settings store the ordinal, so the order of the constants must not change.
 */
public enum RepeatMode {
    ALL,
    ONE;

    /**
     * The mode with the given ordinal; an unknown value gives ALL.
     */
    public static RepeatMode define(int ordinal) {
        RepeatMode[] modes = values();
        return ordinal >= 0 && ordinal < modes.length ? modes[ordinal] : ALL;
    }
}
