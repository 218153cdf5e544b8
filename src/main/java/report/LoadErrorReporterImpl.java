package report;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import task.BaseJob;

/**
 * Runs the jobs one after another on a single background thread, in the order they were handed
 * in. Jobs deliver their own results; their observers move to the main thread where they touch
 * views. A job that throws is marked FAIL and its error is logged.
 */
public class LoadErrorReporterImpl implements LoadErrorReporter {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "job-executor");
        // A daemon thread never keeps the process alive.
        thread.setDaemon(true);
        return thread;
    });

    private final Set<BaseJob> registered = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void execute(BaseJob job) {
        executor.execute(() -> runJob(job));
    }

    @Override
    public void register(BaseJob job) {
        registered.add(job);
        execute(job);
    }

    @Override
    public void unregister(BaseJob job) {
        registered.remove(job);
        job.onReset();
    }

    private void runJob(BaseJob job) {
        try {
            job.run();
        } catch (Exception e) {
            job.status = BaseJob.JobStatus.FAIL;
            job.logError(e);
        }
    }
}
