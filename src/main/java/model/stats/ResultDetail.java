/*
 * Display strings for one result, kept next to the Result itself.
 */
package model.stats;

import com.cybelio.homeworkouts.room.entity.mutable.Result;

public class ResultDetail {
  public String date;
  public String title;
  public String subtitle;
  public String value;
  public String label;
  public Result result;
}
