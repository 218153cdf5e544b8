package com.cybelio.homeworkouts.worker.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the app's WorkManager jobs. The job's action comes in its input data under the action
 * key that WorkScheduler's callers put there.
 */
public abstract class WorkerJob extends Worker {

    /**
     * Set once the job's work has finished.
     */
    public final AtomicBoolean completed = new AtomicBoolean(false);

    public WorkerJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * The action this job was enqueued with.
     */
    public String getAction() {
        return getInputData().getString("com.home.workouts.professional.job.action.key");
    }
}
