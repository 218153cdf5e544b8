package report;

import task.BaseJob;

/**
 * Runs background jobs (database queries, syncs, file work) off the main thread.
 */
public interface LoadErrorReporter {

    /** Runs the job on a background thread. */
    void execute(BaseJob job);

    /**
     * Runs the job on a background thread and keeps it until unregister, so a later caller can
     * drop it.
     */
    void register(BaseJob job);

    /** Forgets a registered job and resets it (onReset), so its result reaches no listener. */
    void unregister(BaseJob job);
}
