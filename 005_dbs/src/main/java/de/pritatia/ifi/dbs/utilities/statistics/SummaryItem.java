/*
 * Keeps a running count, sum, sum of squares, minimum and maximum of a stream of doubles, so the
 * mean, variance and standard deviation can be read at any time without storing the values. Items
 * can be merged by adding one into another. They can also be written to or read from object
 * streams in a fixed field order. The two add methods are synchronized; the getters are not.
 */
package de.pritatia.ifi.dbs.utilities.statistics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * class used to save min, max, mean and standard deviation in a single pass.
 */
public class SummaryItem {

  /**
   * The formatting
   */
  private String FORMAT = "%s: %12.3f %12.3f %12.3f %12.3f %12d";

  private Logger log = Logger.getLogger(SummaryItem.class.getName());
  /**
   * Extreme sentinels make the first value added become both min and max; on an empty item they
   * are returned as they stand.
   */
  double min = Double.MAX_VALUE;
  double max = -Double.MAX_VALUE;
  long count = 0;
  /**
   * Sum of squared values, which the variance formula needs.
   */
  double x2 = 0;
  double sum = 0;
  private String name = "";

  boolean isEmpty = true;

  public SummaryItem() {

  }

  public SummaryItem(final String name) {
    if (name == null)
      throw new NullPointerException("name must not be null");
    this.name = name;
  }

  public synchronized void add(SummaryItem o) {
    count += o.getCount();
    sum += o.getSum();
    x2 += o.x2;
    min = Math.min(min, o.getMin());
    max = Math.max(max, o.getMax());
    // Stays true only if both items were empty.
    isEmpty &= o.isEmpty;
  }

  public synchronized void add(double d) {
    count++;
    sum += d;
    x2 += d * d;
    min = Math.min(d, min);
    max = Math.max(d, max);
    isEmpty = false;
  }

  public long getCount() {
    return count;
  }

  public long getSize() {
    return count;
  }

  public double getMin() {
    return min;
  }

  public double getMax() {
    return max;
  }

  public double getMean() {
    if (count == 0) {
      return 0;
    }
    return sum / count;
  }

  public double getVar() {
    if (count == 0) {
      return 0;
    }
    final double ex = getMean();
    // compute variance by Xi^2 / n - (E(X))^2
    final double var = x2 / count - ex * ex;

    // A negative result, which floating-point rounding can produce when the values barely differ,
    // is logged and reported as 0.
    if (var < 0) {
      if (log.isLoggable(Level.WARNING)) {
        final String s = String.format("count: %d, X^2: %.3f, X^2/count: %.3f, Sum: %.3f, Mean: %.3f, Mean^2: %.3f, Var: %.3f", count, x2, x2 / count, sum, getMean(),
            getMean() * getMean(), var);
        log.warning("variance is < 0, this MIGHT be a failure (or there is no variance):\n" + s);
      }
      return 0;
    }
    return var;
  }

  public double getStdD() {
    return Math.sqrt(getVar());
  }

  public double getSum() {
    return sum;
  }

  public void clear() {
    min = Double.MAX_VALUE;
    max = -Double.MAX_VALUE;
    count = 0;
    x2 = 0;
    sum = 0;
    isEmpty = true;
  }

  @Override
  public String toString() {
    // Empty items print a placeholder instead of the sentinel min and max.
    if (isEmpty)
      return "[no data]";
    return String.format(Locale.ENGLISH, FORMAT, name, min, max, getMean(), getStdD(), getCount());
  }

  public String getString() {
    // Unlike toString, this ignores the format field and does not check for emptiness.
    return String.format(Locale.ENGLISH, "%s %12.3f %12.3f %12.3f %12.3f %12d", name, min, max, getMean(), getStdD(), getCount());
  }

  public static String header() {
    return "min:          max:          mean:         stdev:         count:";
  }

  public void setFormat(String FORMAT) {
    this.FORMAT = FORMAT;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void streamTo(ObjectOutputStream oos) throws IOException {
    // getFromStream reads these fields back in exactly this order; the format field is not
    // written, so an item read back uses the default.
    oos.writeBoolean(isEmpty);
    // count long
    oos.writeLong(count);
    // min double
    oos.writeDouble(min);
    // max double
    oos.writeDouble(max);

    oos.writeDouble(x2);
    // sum double
    oos.writeDouble(sum);
    // Name
    oos.writeObject(name);
  }

  public static SummaryItem getFromStream(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    // The no-arg constructor supplies an empty name and the default format before the fields are
    // overwritten.
    SummaryItem si = new SummaryItem();
    // empty boolean
    si.isEmpty = ois.readBoolean();
    // count long
    si.count = ois.readLong();
    // min double
    si.min = ois.readDouble();
    // max double
    si.max = ois.readDouble();

    si.x2 = ois.readDouble();
    // sum double
    si.sum = ois.readDouble();
    // Name
    si.setName((String) ois.readObject());

    return si;
  }
}
