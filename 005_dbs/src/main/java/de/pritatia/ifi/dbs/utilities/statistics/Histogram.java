/*
 * Accumulates weighted counts into equal-width bins covering [0, max) and derives normalized and
 * cumulative views from them. Each bin i starts at keys[i], and a position maps to its bin by
 * dividing it by the width max / binCount. add is synchronized, and the raw bins and keys arrays
 * are stored and handed out without copying. streamTo and getFromStream write and read the bin
 * count, max, keys and data in the same order, rebuilding through the validating constructor.
 */
package de.pritatia.ifi.dbs.utilities.statistics;

import de.pritatia.ifi.dbs.utilities.Arrays2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Simple histogram.
 */
public class Histogram implements IHistogram, Iterable<SimpleEntry<Double, Double>> {

  private final double[] bins;
  private final double[] keys;
  private final double max;
  private final double binWidth;

  /**
   * Adopts the caller's keys and bins arrays as they are, checking only that both have binCount
   * entries.
   */
  public Histogram(double max, int binCount, double[] keys, double[] bins) {
    if (Double.isNaN(max)) {
      throw new IllegalArgumentException("max is NaN");
    }
    if (max <= 0) {
      throw new IllegalArgumentException("max <= 0: " + max);
    }
    if (binCount <= 0) {
      throw new IllegalArgumentException("bincount <= 0:" + binCount);
    }
    if (binCount != keys.length) {
      throw new IllegalArgumentException("bins = " + binCount + "; keys.l = " + keys.length);
    }
    if (binCount != bins.length) {
      throw new IllegalArgumentException("bins = " + binCount + "; bins.l = " + bins.length);
    }

    this.max = max;
    this.binWidth = max / binCount;

    this.bins = bins;
    this.keys = keys;
  }

  public Histogram(final double max, final int binCount) {
    if (Double.isNaN(max)) {
      throw new IllegalArgumentException("max is NaN");
    }
    if (max <= 0) {
      throw new IllegalArgumentException("max <= 0: " + max);
    }
    if (binCount <= 0) {
      throw new IllegalArgumentException("bincount <= 0:" + binCount);
    }

    this.max = max;
    this.binWidth = max / binCount;

    this.bins = new double[binCount];

    this.keys = new double[binCount];
    for (int i = 0; i < binCount; i++) {
      // With max 10 and 4 bins the width is 2.5, and the keys are 0, 2.5, 5 and 7.5.
      keys[i] = i * binWidth;
    }
  }

  @Override
  public synchronized void add(double pos) {
    add(pos, 1);
  }

  @Override
  public synchronized void add(double pos, double value) {
    // The half-open bound keeps max itself out, since it would map to index binCount.
    if (Double.isNaN(pos) || pos >= max || pos < 0)
      throw new IllegalArgumentException("pos '" + pos + "' out of bounds [0-" + max + "[");

    if (Double.isNaN(value)) {
      throw new IllegalArgumentException("value is NaN");
    }

    // increment the bin
    bins[getBinFor(pos)] += value;
  }

  int getBinFor(double pos) {
    // Truncation picks the bin: with width 2.5, position 6.2 gives 2.48 and so bin 2.
    return (int) (pos / binWidth);
  }

  public double[] getData() {
    // The live array is returned, so writes to it change the histogram.
    return bins;
  }

  public void clear() {
    Arrays.fill(bins, 0);
  }

  /**
   * Return normalized bins so that their sum is 1.
   */
  public double[] getNormalized() {
    final double[] data = bins.clone();
    Arrays2.mul(data, 1. / Arrays2.sum(data));
    return data;
  }

  /**
   * Return the cumulative distribution function.
   */
  public double[] getCDF() {
    final double[] data = getNormalized();
    for (int i = 1; i < data.length; i++) {
      // Running sum over the normalized bins: 0.25, 0.5, 0.25 becomes 0.25, 0.75, 1.0.
      data[i] += data[i - 1];
    }
    return data;
  }

  @Override
  public String toString() {
    String[] s = new String[bins.length];
    for (int i = 0; i < bins.length; i++) {
      s[i] = String.format("%.2f", bins[i]);
    }
    return "[" + Arrays2.join(s, ", ") + "]";
  }

  public double[] getKeys() {
    return keys;
  }

  public double getBinWidth() {
    return binWidth;
  }

  @Override
  public Iterator<SimpleEntry<Double, Double>> iterator() {
    final List<SimpleEntry<Double, Double>> l = new ArrayList<SimpleEntry<Double, Double>>(bins.length);
    for (int i = 0; i < bins.length; i++) {
      l.add(new SimpleEntry<Double, Double>(keys[i], bins[i]));
    }
    return l.iterator();
  }

  public void streamTo(ObjectOutputStream oos) throws IOException {
    oos.writeInt(getKeys().length);
    oos.writeDouble(max);
    oos.writeObject(getKeys());
    oos.writeObject(getData());
  }

  public static Histogram getFromStream(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    int bins = ois.readInt();
    double max = ois.readDouble();

    double[] keys = (double[]) ois.readObject();
    double[] values = (double[]) ois.readObject();
    // The constructor rejects stream data whose max is invalid or whose arrays disagree with the
    // stored count.
    Histogram hist = new Histogram(max, bins, keys, values);
    return hist;
  }
}
