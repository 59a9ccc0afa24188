/*
 * Learns a linear projection from per-class databases of feature vectors by linear discriminant
 * analysis. recalculate takes the dimension from the first vector of the first class. calcRotation
 * then builds the averaged within-class covariance and the size-weighted between-class covariance
 * of the class means, and takes the eigenvectors of the inverse within-class matrix times the
 * between-class matrix. Each eigenvector with a non-negative eigenvalue becomes a column of
 * rotation, scaled by the square root of that eigenvalue, and their count becomes targetDim.
 * transform and transformDatabase project vectors through rotation, so recalculate, or the
 * constructor that takes data, must run before them.
 */
package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.ConsolidateDistanceMeasure;
import Jama.EigenvalueDecomposition;
import Jama.Matrix;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.distance.EuclideanDistance;

import java.util.Iterator;

public class LDA implements TunedDistance {

    /**
     * Length of the input vectors, read from the first vector of the first class; every covariance
     * matrix built here is dimension by dimension.
     */
    int dimension;
    
    /**
     * Number of non-negative eigenvalues found, and so the length of every vector that transform
     * produces.
     */
    int targetDim;

    public double[] prior;

    public double[][][] distributions;
    
    /**
     * rotation[d2][d] is component d2 of the d-th kept, already scaled eigenvector; rows follow
     * input dimensions and columns follow output dimensions.
     */
    public double[][] rotation;

    public boolean debug = false;

    public LDA(Database<FeatureVector>[] data) {
        recalculate(data);
    }

    public LDA() {
    }

    @Override
    public void recalculate(Database<FeatureVector>[] data) {
        // Every class is taken to share the vector length of the first class; if data[0] is empty
        // the dimension becomes 0.
        dimension = determineDimension(data[0]);
        calcRotation(data);
    }

    private void printMatrix(Matrix rot) {
        System.out.println("  ");
        double[][] r = rot.getArray();
        for (int x = 0; x < r.length; x++) {
            String line = "";
            // Columns also run to r.length, so the matrix is printed as square, which c always is.
            for (int y = 0; y < r.length; y++) {
                line += r[x][y] + " ";
            }
            System.out.println(line);
        }
    }

    private void calcRotation(Database<FeatureVector>[] data) {
        Database[] rotateDB = new Database[data.length];
        Database<FeatureVector> means = new SequDB<FeatureVector>(new EuclideanDistance());
        // average within-class covariance
        Matrix inner = new Matrix(dimension, dimension);
        for (int c = 0; c < data.length; c++) {
            // Using the class index as the key lets calcMean and calcCovariance find this class's
            // database again through Integer.parseInt; centerDB fills in the values before the
            // insert below.
            FeatureVector mean = new FeatureVector(c + "", new double[dimension]);
            rotateDB[c] = centerDB(data[c], mean);
            Matrix cov_local = calcCovariance(rotateDB[c]);
            means.insert(mean);
            inner = inner.plus(cov_local);
        }
        // A plain average over the classes, not weighted by class size, unlike the between-class
        // matrix.
        inner = inner.times(1d / data.length);
        // between-class covariance of the class means
        FeatureVector mastermean = calcMean(means, data);
        // subtractMean keeps the primary keys, so the keyed lookup of class sizes still works on
        // the centered means.
        means = subtractMean(means, mastermean);
        Matrix outer = calcCovariance(means, data);
        // The averaged within-class covariance has to be invertible; Jama throws on a singular
        // matrix.
        Matrix c1 = inner.inverse();
        Matrix c = c1.times(outer);

        EigenvalueDecomposition e = null;
        try {
            e = c.eig();
        } catch (Exception ex) {
            printMatrix(c);
        }
        Matrix rot = e.getV();
        double[] eigenValuesS = e.getRealEigenvalues();
        if (debug)System.out.print("Eigenvalues: ");
        int countDim = 0;
        // Example: real eigenvalues 4, -1 and 0 give countDim 2, because zero counts as kept.
        for (int d = 0; d < eigenValuesS.length; d++) {
            if (debug)System.out.print(d + " " + eigenValuesS[d] + " ");
            if (eigenValuesS[d] >= 0) {
                countDim++;
            }
        }
        targetDim = countDim;
        String line = "\n \n";
        // keep the eigenvectors of non-negative eigenvalues, scaled by sqrt(eigenvalue)
        Matrix rota = new Matrix(eigenValuesS.length, countDim);
        int index = 0;
        for (int d = 0; d < eigenValuesS.length; d++) {
            if (eigenValuesS[d] < 0) {
                continue;
            }
            for (int d1 = 0; d1 < dimension; d1++) {
                rota.set(d1, index, rot.get(d1, d));
            }
            // The eigenvalue is replaced in place by its square root; with 4, -1 and 0 the kept
            // columns are the first eigenvector times 2 and the third times 0, in that order.
            eigenValuesS[d] = Math.sqrt(eigenValuesS[d]);
            for (int d1 = 0; d1 < eigenValuesS.length; d1++) {
                rota.set(d1, index, rota.get(d1, index) * eigenValuesS[d]);
                
                // The text is built for every column but printed only when debug is set.
                line += rota.get(d1, index) + " ";
            
            }
            index++;
            line += "\n";
        }
        rotation=rota.getArray();
        if (debug)System.out.println(line);
    }

    /**
     * Covariance of the centered class means, each weighted by the
     * relative size of its class.
     * @param means the centered class means, keyed by class index
     * @param db the databases of the classes
     * @return the weighted covariance matrix
     */
    private Matrix calcCovariance(Database<FeatureVector> means, Database<FeatureVector>[] db) {
        Matrix result = new Matrix(dimension, dimension);

        int all = 0;
        for (int c = 0; c < db.length; c++) {
            // Total number of vectors over all classes, the denominator of each class weight.
            all += db[c].getCount();
        }
        Iterator<FeatureVector> iter1 = means.objectIterator();
        double w = 1d / means.getCount();
        while (iter1.hasNext()) {
            FeatureVector akt = iter1.next();
            // Example: classes of 30 and 10 vectors weigh 0.75 and 0.25, and the weighted sum is
            // then further divided by the number of means, here 2.
            double weight = db[Integer.parseInt(akt.getPrimaryKey())].getCount() / ((double) all);
            for (int x = 0; x < dimension; x++) {
                for (int y = 0; y < dimension; y++) {
                    result.set(x, y, result.get(x, y) + akt.values[x] * akt.values[y] * weight);
                }
            }
        }
        result = result.times(w);
        return result;
    }

    private FeatureVector calcMean(Database<FeatureVector> means, Database[] db) {
        double[] values = new double[dimension];
        int all = 0;
        for (int c = 0; c < db.length; c++) {
            all += db[c].getCount();
        }
        Iterator<FeatureVector> iter = means.objectIterator();
        while (iter.hasNext()) {
            FeatureVector vect = iter.next();
            // The weights sum to 1, so the size-weighted mean of class means equals the mean of
            // all vectors pooled and needs no further division.
            double weight = db[Integer.parseInt(vect.getPrimaryKey())].getCount() / ((double) all);
            for (int d = 0; d < dimension; d++) {
                values[d] += vect.values[d] * weight;
            }
        }
        return new FeatureVector("MasterMean", values);
    }

    /**
     * b_i = mu_i.transpose * mu_i
     * @param featureVector the vector mu_i
     * @return the outer product of the vector with itself
     */
    private Matrix calcBetClass(FeatureVector featureVector) {
        double[][] vals = new double[1][dimension];
        vals[0] = featureVector.values;
        Matrix mu = new Matrix(vals);
        mu = mu.transpose().times(mu);
        return mu;
    }

    private int determineDimension(Database<FeatureVector> distanceSample) {
        Iterator<FeatureVector> iter = distanceSample.objectIterator();
        if (iter.hasNext()) {
            // The length of the first vector decides the dimension; later vectors are not checked.
            return iter.next().values.length;
        }
        else {
            return 0;
        }
    }

    /**
     * Covariance of an already centered database.
     * @param database the centered database
     * @return the covariance matrix
     */
    private Matrix calcCovariance(Database<FeatureVector> database) {
        Matrix result = new Matrix(dimension, dimension);
        Iterator<FeatureVector> iter1 = database.objectIterator();
        // Divides by n rather than n - 1, and subtracts no mean, so the database must already be
        // centered.
        double w = 1d / database.getCount();
        while (iter1.hasNext()) {
            FeatureVector akt = iter1.next();
            for (int x = 0; x < dimension; x++) {
                for (int y = 0; y < dimension; y++) {
                    result.set(x, y, result.get(x, y) + akt.values[x] * akt.values[y]);
                }
            }
        }
        result = result.times(w);
        return result;
    }

    private Database<FeatureVector> subtractMean(Database<FeatureVector> all, FeatureVector mean) {
        // Builds a new database and leaves the input untouched; each vector keeps its primary key.
        SequDB<FeatureVector> result = new SequDB<FeatureVector>(new EuclideanDistance());
        Iterator<FeatureVector> iter = all.objectIterator();
        while (iter.hasNext()) {
            FeatureVector akt = iter.next();
            double[] tmp = new double[dimension];
            for (int d = 0; d < dimension; d++) {
                tmp[d] = akt.values[d] - mean.values[d];
            }
            result.insert(new FeatureVector(akt.getPrimaryKey(), tmp));
        }
        return result;
    }

    private Database centerDB(Database all, FeatureVector mean) {
        double[] sum = new double[dimension];
        Iterator<FeatureVector> iter = all.objectIterator();
        while (iter.hasNext()) {
            FeatureVector akt = iter.next();
            for (int d = 0; d < sum.length; d++) {
                sum[d] += akt.values[d];
            }
        }
        for (int d = 0; d < sum.length; d++) {
            sum[d] /= (double) all.getCount();
        }
        // The class mean is written into the caller's vector as a side effect, which calcRotation
        // relies on when it inserts that vector into means.
        mean.values = sum;
        return subtractMean(all, mean);
    }

     public FeatureVector transform(FeatureVector input){
        double[] result = new double[targetDim];
        for (int d = 0; d < result.length; d++) {
            for (int d2 = 0; d2 < input.values.length; d2++) {
                // result[d] is the dot product of the input with column d of rotation, so the
                // input needs the training dimension; the output keeps the input's primary key.
                result[d]+=(input.values[d2]*rotation[d2][d]);

            }
        }
        return new FeatureVector(input.getPrimaryKey(), result);
    }


    @Override
    public Database<FeatureVector>[] transformDatabase(Database<FeatureVector>[] db){
        // Class order is preserved: result[c] holds the projected vectors of db[c].
        Database[] result = new SequDB[db.length];
        for (int c = 0; c < db.length; c++) {
            SequDB<FeatureVector> res = new SequDB<FeatureVector>(new EuclideanDistance());
            Iterator<FeatureVector> iter = db[c].objectIterator();
            while (iter.hasNext()) {
                FeatureVector in = iter.next();
                res.insert(transform(in));

            }
            result[c] = res;
        }
        return result;
    }

    @Override
    public ConsolidateDistanceMeasure<FeatureVector> getDistanceFunction(Database<FeatureVector>[] data) {
        // A plain Euclidean distance is returned, since the discriminant scaling is already
        // applied by transform.
        return new EuclideanDistance<FeatureVector>();
    }
}
