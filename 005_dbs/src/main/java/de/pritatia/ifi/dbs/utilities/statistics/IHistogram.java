package de.pritatia.ifi.dbs.utilities.statistics;

/**
 * Histogram that accumulates weighted values into bins by position.
 */
public interface IHistogram {

  /**
   * add value at pos
   */
  public void add(double pos, double value);

  /**
   * add a value at pos with weight 1
   */
  public void add(double pos);

  /**
   * Get the data stored in this histogram.
   */
  public double[] getData();

  /**
   * reset all counters used in the histogram
   */
  public void clear();

}
