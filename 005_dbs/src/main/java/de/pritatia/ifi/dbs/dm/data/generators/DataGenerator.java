/*
 * Produces synthetic point sets whose coordinates are drawn either uniformly or from a Gaussian
 * that is redrawn until it falls inside [min, max], and writes them as CSV or ARFF. generate
 * builds all points in memory as FeatureVectors with ids "0", "1", ..., while
 * generateAndWriteToCSV streams the same kind of values straight to a file. Both read the shared
 * bounds, count, dimension, type and Random fields, so setType must be called before generating to
 * leave the uniform default.
 */
package de.pritatia.ifi.dbs.dm.data.generators;

import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.io.custom.ArffWriter;
import de.pritatia.ifi.dbs.utilities.Math2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p>Description: This class can be used to generate random data points with a uniform
 * or a Gaussian distribution.</p>
 *
 *
 */
public class DataGenerator {
  double min;
  double max;
  int number;
  int dimension;
  /**
   * Selects UNIFORM or GAUSSIAN; with any other value generate adds no points and
   * generateAndWriteToCSV writes only empty lines.
   */
  int type;
  public static final int UNIFORM = 0;
  public static final int GAUSSIAN = 1;

  Random rand = new Random();


  public DataGenerator() {
    min = 0;
    max = 10;
    number = 10000;
    dimension = 5;
    type = UNIFORM;
  }

  /**
   * The seed is the current time, so runs differ; type keeps its field default 0, which is
   * UNIFORM.
   */
  public DataGenerator(double min, double max, int number, int dimension) {
    this(min, max, number, dimension, System.currentTimeMillis());
  }

  public void setType(int t) {
    type = t;
  }


  /**
   *
   * @param min double
   * @param max double
   * @param number int
   * @param dimension int
   * @param seed long
   */
  public DataGenerator(double min, double max, int number, int dimension, long seed) {
    this.min = min;
    this.max = max;
    this.number = number;
    this.dimension = dimension;
    // A fixed seed makes the drawn sequence repeatable, replacing the Random created by the field
    // initializer.
    this.rand = new Random(seed);
  }

  public List<FeatureVector> generate() {
    ArrayList<FeatureVector> result = new ArrayList<FeatureVector> (number);
    long instance_count = 0l;
    for (int i = 0; i < number; i ++) {
      double[] values = new double[dimension];

      if (type == UNIFORM) {
        for (int d = 0; d < dimension; d ++) {
          // nextDouble lies in [0, 1), so values cover [min, max); with min 0 and max 10, a draw
          // of 0.25 gives 2.5.
          values[d] = rand.nextDouble()*(max-min)+min;
        }
        result.add(new FeatureVector(instance_count + "", values));
      } else if (type == GAUSSIAN) {
        for (int d = 0; d < dimension; d ++) {
          // The mean is the midpoint and the deviation a sixth of the width, so both bounds lie
          // three deviations away; for min 0 and max 1 that is mean 0.5 and deviation about 0.167.
          // A value outside the bounds makes d-- draw the same coordinate again.
          values[d] = getRandomGaussianNumber( (min + max) / 2.0 , (max - min) /6.0   );
          if (values[d] < min || values[d] > max) {
            d--;
            continue;
          }
        }
        result.add(new FeatureVector(instance_count + "", values));
      }
      instance_count ++;
    }

    return result;

  }

  public static void toArff(String destFile, List<FeatureVector> points) throws IOException {
    File f = new File(destFile);
    FileWriter fstream = new FileWriter(f,false);
    BufferedWriter out = new BufferedWriter(fstream);
    // The header width comes from the first point, so an empty list throws
    // IndexOutOfBoundsException and every point is assumed to have that length.
    out.write(arffHeader(points.get(0).values.length) );

    for (int i = 0; i < points.size(); i ++) {
      out.write(ArffWriter.featureVectorToArff(points.get(i),-1));
    }
    out.close();
    fstream.close();
  }

  public void toCSV(String destFile, List<FeatureVector> points) throws IOException {
    File f = new File(destFile);
    FileWriter fstream = new FileWriter(f,false);
    BufferedWriter out = new BufferedWriter(fstream);

    for (int i = 0; i < points.size(); i ++) {
      // Uses the generator's dimension, not each point's length, so every point needs at least
      // that many values; values are space-separated with a newline after the last.
      for (int d = 0; d < dimension; d++) {
        out.write(Double.toString(points.get(i).values[d]));
        if (d != (dimension - 1) )
          out.write(" ");
        else
          out.write("\n");
      }
    }

    out.close();
    fstream.close();
  }

  public static String arffHeader(int dimensions) {
    String header = "";
    // For example, dimensions 2 gives relation sythetic-2D and attributes d0 and d1.
    header += "@relation sythetic-"+dimensions+"D\n\n";
    for (int i = 0; i < dimensions; i ++) {
      header += "@attribute d"+i+" numeric\n";
    }
    header += "\n";
    header += "@data\n";
    return header;
  }

  private FeatureVector generatePoint(String id , double[] expectation, double std) {
    double[] vals = new double[dimension];
    for (int i = 0; i < dimension; i ++) {
      // Each coordinate has its own mean expectation[i] but a shared deviation and is still
      // bounded by min and max; expectation needs at least dimension entries.
      vals[i] = getRandomGaussianNumber(expectation[i], std);
    }
    return new FeatureVector(id, vals);
  }

  private double getRandomGaussianNumber(double expectation, double std) {
    double v = 0;

    // Box-Muller transform, redrawn until the value lies within [min, max]
    while (true)  {
      double v1 = rand.nextDouble();
      double v2 = rand.nextDouble();
      // sqrt(-2 ln v1) times sin(2 pi v2) is a standard normal value; the next line scales it by
      // std and shifts it by expectation.
      v = Math.sqrt(-2 * Math.log(v1)) * Math.sin(2 * Math.PI * v2);
      v = expectation + std * v;
      if (Math2.isIn(min,v,max))
        break;
    }


    return v;
  }



  public void generateAndWriteToCSV(String destFile) throws IOException {
    BufferedWriter out = new BufferedWriter(new FileWriter(new File(destFile),false));
    long instance_count = 0l;
    for (int i = 0; i < number; i ++) {

      // Prints progress at 0, 10000, 20000, ... points.
      if (i % 10000 == 0) {
       System.out.println( i + " / " + number);
      }
      // Each row is written as it is drawn and nothing is kept, so large runs such as main's
      // 100000 points of 30 values need no list in memory.
      if (type == UNIFORM) {
        for (int d = 0; d < dimension; d ++) {
          out.write ( Double.toString( rand.nextDouble()*(max-min)+min ) );
          if (d != (dimension - 1) ) {
              out.write(" ");
            }
        }
      } else if (type == GAUSSIAN) {
        for (int d = 0; d < dimension; d ++) {
          out.write ( Double.toString(getRandomGaussianNumber((min + max) / 2.0, (max - min) / 6.0)) );
          if (d != (dimension - 1) ) {
            out.write(" ");
          }
        }
      }

      out.write("\n") ;

      instance_count ++;
    }

    out.close();

  }


  public static void main(String args[]) throws IOException {
    DataGenerator dg;

    // Draws 100000 Gaussian points with 30 coordinates in [0, 1], writing to the first argument
    // or, without one, to a default path.
    dg = new DataGenerator(0, 1, 100000, 30);
    dg.type = GAUSSIAN;
    dg.generateAndWriteToCSV(args.length > 0 ? args[0] : "c:/temp/30d_unitbox_100.000_gaussian.csv");
  }
}
