/*
 * Pairs a changeable float value with a fixed time.
 */
package model.stats;

public class Progress {
  public float    value;
  public final long time;

  public Progress(float value, long time) {
    this.value = value;
    this.time  = time;
  }
}
