/*
 * Public, mutable state for the statistics screen. It holds list entries, chart data, totals of
 * workouts, minutes, calories and sets, raw results, tags, a range, a rating, a streak and a last
 * time. The constructor sets range to (0, 0) and zeroes rating, streak and lastTime. Every other
 * field starts null or zero.
 */
package model.stats;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.stats.chart.ChartWindow;

import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class Statistics implements Cloneable {

  public List<ResultDetail>       entries;
  public ChartData                filter;
  public IDataSet                 summary;
  public int                      workoutCount;
  public int                      minuteCount;
  public int                      calorieCount;
  public int                      setCount;
  public List<Result>             results;
  public List<ChartWindow>        tags;
  public Pair<Integer, Integer>   range;
  public float                    rating;
  public int                      streak;
  public long                     lastTime;

  public Statistics() {
    // init defaults
    this.range = new Pair<>(0, 0);
    this.rating = 0f;
    this.streak = 0;
    this.lastTime = 0L;
  }

  /**
   * Object.clone makes a shallow copy, so the lists, chart data and range pair stay shared with
   * the original; if cloning throws, the trace is printed and null returned.
   */
  @Nullable
  public Statistics copy() {
    try {
      return (Statistics) this.clone();
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static class Holder {
    public Statistics state = new Statistics();
  }

}
