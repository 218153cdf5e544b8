package task;

import androidx.annotation.WorkerThread;

import app.log.Log2;
import app.ui.util.UiUtils;

/**
 * status starts as SUCCESS until a job sets FAIL.
 */
public abstract class BaseJob implements Runnable {

  public JobStatus status = JobStatus.SUCCESS;

  /**
   * Logs the exception message and prints its stack trace.
   * @param exception Exception object, passed when error occurs
   */
  public void logError(Exception exception) {
    if (exception != null) {
      // A null message is logged as "NULL".
      Log2.error("Exception during job executable: " + (exception.getMessage() != null ? exception.getMessage() : "NULL"));
      exception.printStackTrace();
    }
  }

  @WorkerThread
  @Override
  public void run() {
    // Subclasses calling super.run() throw at once if run on the main thread.
    if (UiUtils.isMainThread()) {
      throw new RuntimeException("Query on main thread!");
    }
  }

  public void onReset() {}

  public enum JobStatus {
    SUCCESS, FAIL
  }
}
