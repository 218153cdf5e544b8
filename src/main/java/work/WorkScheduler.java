package work;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Runs the app's jobs through WorkManager, grouped by tag so that a group can be cancelled.
 */
public class WorkScheduler {

    public final Context context;

    public WorkScheduler(Context context) {
        this.context = context;
    }

    /**
     * Enqueues one run of the job class with the given input data under the tag.
     */
    public void enqueue(String tag, Class<? extends ListenableWorker> job, Data data) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(job)
                .addTag(tag)
                .setInputData(data)
                .build();
        WorkManager.getInstance(context).enqueue(request);
    }

    /**
     * Cancels every job enqueued under the tag that has not finished.
     */
    public void cancel(String tag) {
        WorkManager.getInstance(context).cancelAllWorkByTag(tag);
    }
}
