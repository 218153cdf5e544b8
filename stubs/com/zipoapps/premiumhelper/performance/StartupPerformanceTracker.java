package com.zipoapps.premiumhelper.performance;

/**
 * Stand-in for the monetization helper's start-up timing tracker, which can't be had here. It only
 * keeps the timestamps it is given.
 */
public class StartupPerformanceTracker {

    /** The one tracker, created by the application on first use. */
    public static StartupPerformanceTracker f;

    /** The timings of this start. */
    public final StartupData e = new StartupData();

    /** Timings of one start. */
    public static final class StartupData {

        private long phStartTimestamp;

        /** When the helper's start began, in epoch milliseconds. */
        public void setPhStartTimestamp(long timestamp) {
            this.phStartTimestamp = timestamp;
        }
    }
}
