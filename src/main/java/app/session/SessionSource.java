package app.session;

/**
 * How the sessions screen shows a workout's sessions; stored by name.
 */
public enum SessionSource {
    SESSIONS_GRID,
    CALENDAR
}
