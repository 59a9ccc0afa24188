/*
 * Computes Pearson correlation coefficients in several forms. The classwise variants treat two
 * collections as a positive and a negative class, give them labels +1 and -1, and correlate the
 * pooled values with those labels. correlationBinary computes the same quantity from counts alone,
 * for the case where every value is itself +1 or -1. getCorrelation pairs values element by
 * element, gathers means and standard deviations in SummaryItem objects, and clamps the result to
 * [-1,1]. main prints these forms on fixed and random data so they can be compared.
 */
package de.pritatia.ifi.dbs.utilities.math;

import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.utilities.Math2;
import de.pritatia.ifi.dbs.utilities.statistics.SummaryItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Pearson correlation is a type of normalized covariance, invariant to
 * linear transformations
 */
public class PearsonCorrelation {
    /**
     * In this class it is used only to report correlations that are clamped back into [-1,1].
     */
    private static Logger log = Logger.getLogger(PearsonCorrelation.class.getName());

    /**
     * @return the pearson correlation coefficient (classwise definition) for x
     * and y
     */
    public static double classwiseCorrelation(List<Double> x, List<Double> y) {
        // x holds the positive-class values and y the negative ones; the labels are never stored,
        // only their mean and their deviations from it.
        int sizex = x.size(), sizey = y.size();
        // Mean of the +1/-1 labels; for example, 3 values in x and 1 in y give (3-1)/4 = 0.5.
        double meanLabel = (double)(sizex - sizey) / (sizex + sizey);
        double[] devPosNeg = new double[]{
            1 - meanLabel,
            -1 - meanLabel};
        // Sum of squared label deviations; with 3 and 1 values the deviations are 0.5 and -1.5,
        // giving 3*0.25 + 1*2.25 = 3.
        double labVar = sizex * devPosNeg[0] * devPosNeg[0] + sizey * devPosNeg[1] * devPosNeg[1];

        double mean = 0, coVar = 0, featVar = 0;

        for (Iterator<Double> iterator = x.iterator(); iterator.hasNext();) {
            mean += iterator.next();
        }
        for (Iterator<Double> iterator = y.iterator(); iterator.hasNext();) {
            mean += iterator.next();
        }
        // One mean is taken over both lists together, because the correlation is computed over the
        // pooled values.
        mean /= (sizex + sizey);

        SummaryItem si = new SummaryItem();
        for (double val : x) {
            si.add(val);
            double devFromMean = (val - mean);
            // Each deviation is multiplied by its label's deviation: the +1 deviation for entries
            // of x and the -1 deviation for entries of y.
            coVar += devFromMean * devPosNeg[0];
            featVar += devFromMean * devFromMean;
        }
        for (double val : y) {
            si.add(val);
            double devFromMean = (val - mean);
            coVar += devFromMean * devPosNeg[1];
            featVar += devFromMean * devFromMean;
        }
        // labVar is 0 when either list is empty, since every label then equals the label mean;
        // featVar is 0 when all values are equal. Both cases return NaN. Two empty lists also
        // return NaN, because the mean becomes 0/0.
        if (labVar != 0 && featVar != 0) {
            double pearsonCorrelation = coVar / Math.sqrt(labVar * featVar);
            // The assert is checked only when assertions are enabled.
            assert (pearsonCorrelation <= 1 && pearsonCorrelation >= -1);
            return pearsonCorrelation;
        }
        else {
            return Double.NaN;
        }
    }

    /**
     * @return the pearson correlation (classwise) coefficient for x and y
     */
    public static double classwiseCorrelation(double[] x, double[] y) {
        // Array form of the same calculation; its results follow the List version step for step.
        int sizex = x.length, sizey = y.length;
        double meanLabel = (double)(sizex - sizey) / (sizex + sizey);
        double[] devPosNeg = new double[]{
            1 - meanLabel,
            -1 - meanLabel};
        double labVar = sizex * devPosNeg[0] * devPosNeg[0] + sizey * devPosNeg[1] * devPosNeg[1];

        double mean = 0, coVar = 0, featVar = 0;

        for (int i = 0; i < x.length; i++) {
            mean += x[i];
        }
        for (int i = 0; i < y.length; i++) {
            mean += y[i];
        }
        mean /= (sizex + sizey);

        SummaryItem si = new SummaryItem();
        for (int i = 0; i < x.length; i++) {
            double val = x[i];
            si.add(val);
            double devFromMean = (val - mean);
            coVar += devFromMean * devPosNeg[0];
            featVar += devFromMean * devFromMean;
        }
        for (int i = 0; i < y.length; i++) {
            double val = y[i];
            si.add(val);
            double devFromMean = (val - mean);
            coVar += devFromMean * devPosNeg[1];
            featVar += devFromMean * devFromMean;
        }
        if (labVar != 0 && featVar != 0) {
            double pearsonCorrelation = coVar / Math.sqrt(labVar * featVar);
            assert (pearsonCorrelation <= 1 && pearsonCorrelation >= -1);
            return pearsonCorrelation;
        }
        else {
            return Double.NaN;
        }
    }

    /**
     * Delegates to the double[] overload using each vector's value array.
     */
    public static double getCorrelation(FeatureVector a, FeatureVector b) {
        return getCorrelation(a.getValues(), b.getValues());
    }

    /**
     * @param x vector of values (no label)
     * @param y corresponding labels
     * @return the pearson correlation of x and y
     */
    public static double getCorrelation(double[] x, double[] y) {
        // The length check runs only with assertions enabled. Otherwise extra entries in a longer
        // x are ignored, and a shorter x throws ArrayIndexOutOfBoundsException in the loop.
        assert (x.length == y.length) : "different lengths: " + x.length + " <> " + y.length;
        SummaryItem siX = new SummaryItem("x"),
            siY = new SummaryItem("y"),
            siXY = new SummaryItem("x*y");

        // Accumulates x, y and x*y so that the covariance can be formed as E[xy] - E[x]E[y].
        for (int i = 0; i < y.length; i++) {
            siX.add(x[i]);
            siY.add(y[i]);
            siXY.add(x[i] * y[i]);
        }

        return getCorrelation(siX, siY, siXY);
    }

    /**
     * @param x vector of values (no label)
     * @param y corresponding labels
     * @return the pearson correlation of x and y
     */
    public static double getCorrelation(float[] x, float[] y) {
        // Float counterpart of the double[] overload; each x[i]*y[i] is multiplied in float
        // precision before it is added.
        assert (x.length == y.length) : "different lengths: " + x.length + " <> " + y.length;
        SummaryItem siX = new SummaryItem("x"),
            siY = new SummaryItem("y"),
            siXY = new SummaryItem("x*y");

        for (int i = 0; i < y.length; i++) {
            siX.add(x[i]);
            siY.add(y[i]);
            siXY.add(x[i] * y[i]);
        }

        return getCorrelation(siX, siY, siXY);
    }

    public static double getCorrelation(SummaryItem siX, SummaryItem siY, SummaryItem siXY) {
        // For example, x=(1,2) and y=(2,4) give mean(xy)=5, so the covariance is 5 - 1.5*3 = 0.5.
        double covXY = siXY.getMean() - siX.getMean() * siY.getMean();
        double stdX = siX.getStdD();
        double stdY = siY.getStdD();

        // Two constant inputs count as perfectly correlated and return 1; if exactly one is
        // constant, the ratio would divide by zero, so NaN is returned.
        if (stdX == 0 && stdY == 0) {
            return 1;
        }
        else if (stdX == 0 ^ stdY == 0) {
            return Double.NaN;
        }

        double correlation = covXY / (stdX * stdY);

        // A ratio outside [-1,1] is logged at WARNING and clamped with Math2.bind, so the assert
        // that follows holds.
        if (correlation < -1 || correlation > 1) {
            if (log.isLoggable(Level.WARNING))
                log.warning("Correlation out of bounds:" + correlation + ". Binding to [-1;1]");
            correlation = Math2.bind(-1, correlation, 1);
        }

        assert (correlation >= -1 && correlation <= 1) : "correlation out of bounds [-1,1]: " + correlation;
        return correlation;
    }

    /**
     * computes the pearson formula for binary labeling
     *
     * @param targetHits number of elements with positive class bhit
     * @param targetSize size of the positive class
     * @param numHits total number of elements with positive class ehit
     * @param numTotal total number of elements
     * @return the pearson correlation
     */
    public static double correlationBinary(
        int targetHits,
        int targetSize,
        int numHits,
        int numTotal) {
        // The label setup matches the classwise methods: the target class is +1 and all other
        // elements are -1.
        int sizex = targetSize, sizey = numTotal - targetSize;
        double meanLabel = (double)(sizex - sizey) / (sizex + sizey);
        double[] devPosNeg = new double[]{
            1 - meanLabel,
            -1 - meanLabel};
        double labVar = sizex * devPosNeg[0] * devPosNeg[0] + sizey * devPosNeg[1] * devPosNeg[1];

        // Values are +1 for hits and -1 for everything else, so their mean is (2*numHits -
        // numTotal)/numTotal; for example, 15 hits in 30 give 0.
        double mean = (2 * (double)numHits - numTotal) / numTotal;
        // Sums over four groups: target hits, target misses, other hits and other misses. Each
        // group adds its count times its value deviation times its label deviation, where misses
        // deviate by -(1+mean).
        double coVar =
            devPosNeg[0] * (targetHits * (1 - mean) - (targetSize - targetHits) * (1 + mean))
            + devPosNeg[1] * ((numHits - targetHits) * (1 - mean) - (numTotal - targetSize - numHits + targetHits) * (1 + mean));
        // Sum of squared value deviations: hits deviate by 1-mean and the remaining elements by
        // -(1+mean).
        double featVar =
            numHits * (1 - mean) * (1 - mean)
            + (numTotal - numHits) * (1 + mean) * (1 + mean);

        // A target class that is empty or covers every element makes labVar 0, and all hits or no
        // hits makes featVar 0; either case returns NaN.
        if (labVar != 0 && featVar != 0) {
            double pearsonCorrelation = coVar / Math.sqrt(labVar * featVar);
            assert (pearsonCorrelation <= 1 && pearsonCorrelation >= -1) : "pearson correlation of '"
                + pearsonCorrelation + "'";
            return pearsonCorrelation;
        }
        else {
            return Double.NaN;
        }
    }

    /**
     * Prints sample results for manual comparison. It runs the array and List classwise forms on
     * the same data, checks correlationBinary against classwiseCorrelation on ±1 values, and runs
     * getCorrelation against two- and three-valued labels.
     */
    public static void main(String[] args) {
        double[] x = new double[]{0.226688186405227,
            0.954473502468318,
            0.476343048037961,
            0.691070394124836,
            0.785658858483657,
            0.527515791123733,
            0.235163568286225,
            0.534216631203890,
            0.790950680151582,
            0.489385291468352,
            0.568221417255700,
            0.289595399517566,
            0.462796645238996,
            0.846216147067025,
            0.659150763880461,
            0.894296894082800,
            0.0781689691357315,
            0.207208003615960,
            0.534654231742024,
            0.510761708486825,
        };

        double[] y = new double[]{0.714669557055458,
            -0.0708067988045514,
            -0.183049574121833,
            -0.0370117158163339,
            0.596756872674450,
            0.832442386448383,
            0.0649625219404697,
            -0.221317176101729,
            -0.291966594662517,
            -0.161957633774728,
            -0.369048408512026,
            0.929999867500737,
            0.0186480137985199,
            0.970991065818816,
            1.09685128931887,
            1.26374774919823,
            1.23958455044776,
            0.681116035906598,
            -0.297460894053802,
            1.00680272784084};

        System.out.println("pearson: " + classwiseCorrelation(x, y));
        ArrayList<Double> xl = new ArrayList<Double>();
        ArrayList<Double> yl = new ArrayList<Double>();
        for (int i = 0; i < x.length; i++) {
            xl.add(x[i]);
        }
        for (int i = 0; i < y.length; i++) {
            yl.add(y[i]);
        }
        System.out.println("other: " + classwiseCorrelation(xl, yl));

        // Both classes have 15 elements, so the label mean and the value mean are 0. Covariance
        // 10*1 - 5*1 - (5 - 10) = 10 over sqrt(30*30) gives 1/3.
        System.out.println("pc(10,15,15,30)=" + correlationBinary(10, 15, 15, 30));

        // a has 10 ones among 15 entries and b has 5 among 15, which are the same counts as the
        // correlationBinary call above.
        double[] a = new double[]{1., 1., 1., 1., 1., 1, 1, 1, 1, 1, -1, -1, -1, -1, -1};
        double[] b = new double[]{1., 1., 1., 1., 1., -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        System.out.println("same? " + classwiseCorrelation(a, b));

        a = new double[100];
        b = new double[200];
        int countA = 0;
        int countB = 0;
        // Each entry of a is +1 with probability 0.8 and each entry of b with probability 0.3;
        // countA and countB record the ones.
        for (int i = 0; i < a.length; i++) {
            if (Math.random() < .8) {
                countA++;
                a[i] = 1;
            }
            else {
                a[i] = -1;
            }
        }
        for (int i = 0; i < b.length; i++) {
            if (Math.random() < .3) {
                countB++;
                b[i] = 1;
            }
            else {
                b[i] = -1;
            }
        }

        // a is the target class; its hits plus b's hits give numHits, and the combined length
        // gives numTotal.
        System.out.println("Random correlations: " + classwiseCorrelation(a, b)
            + " =?= " + correlationBinary(countA, a.length, countA + countB, a.length + b.length));

        // Concatenates x and y and builds two label arrays, -1/+1 and 10/11. These differ only by
        // a positive linear map, so getCorrelation should print matching values for them.
        double[] xy = new double[x.length + y.length];
        double[] ab = new double[xy.length];
        double[] minus1plus1 = new double[xy.length];
        for (int i = 0; i < x.length; i++) {
            xy[i] = x[i];
            minus1plus1[i] = -1;
            ab[i] = 10;
        }
        for (int i = 0; i < y.length; i++) {
            xy[x.length + i] = y[i];
            minus1plus1[x.length + i] = 1;
            ab[x.length + i] = 11;
        }
        System.out.println("m1 vs. p1 : " + getCorrelation(xy, minus1plus1));
        System.out.println("10 vs. 11: " + getCorrelation(xy, ab));
        // Relabelling the first three entries as 9 makes the labels take three values.
        ab[0] = 9;
        ab[1] = 9;
        ab[2] = 9;
        System.out.println("9 vs. 10 vs. 11: " + getCorrelation(xy, ab));
    }
}
