/*
 * Declares the analytics and crash-reporting calls that a tracker implementation, such as the
 * Firebase one, must provide.
 */
package app.analytics;

public interface AnalyticsTracker {

    void syncUserId();

    void logLogin();

    void syncUserGender();

    void logException(Throwable error);

    void logChallengeUnlocked();

    void logSelectContent(String category, String... workoutIds);

}
