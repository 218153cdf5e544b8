/*
 * Keeps a CompleteManager in a final field set at construction.
 */
package model.stats;

import com.cybelio.homeworkouts.manager.CompleteManager;

public class CompleteHelper {

  public final CompleteManager manager;

  public CompleteHelper(CompleteManager manager) {
    this.manager = manager;
  }

}
