/*
 * Base job that reports a list of T to an Observer, storing the element class and the varargs
 * values given at construction.
 */
package task;

import androidx.lifecycle.Observer;

import java.util.List;

public abstract class ListJob<T> extends BaseJob {

  public Observer<List<T>> listener;
  public Class<T>          type;
  public T[]               values;

  @SafeVarargs
  public ListJob(Observer<List<T>> listener, Class<T> type, T... params) {
    this.listener = listener;
    this.type     = type;
    this.values   = params;
  }

  /**
   * Drops only the listener reference; type and values are kept.
   */
  @Override
  public void onReset() {
    listener = null;
  }
}
