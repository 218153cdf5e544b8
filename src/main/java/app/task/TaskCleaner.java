package app.task;

/**
 * Owner that clears its state once a task's result has arrived.
 */
public interface TaskCleaner {

    void clear();
}
