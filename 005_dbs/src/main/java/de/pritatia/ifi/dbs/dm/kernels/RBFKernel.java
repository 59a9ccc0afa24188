/*
 * Computes a Gaussian kernel exp(-distance/(2 sigma^2)) from a supplied distance measure, and
 * offers static estimation of sigma for databases of multi-instance objects. The estimate pairs
 * sampled objects, compares sampled instances from each pair with the database's instance-level
 * distance, and takes the median of those distances. The four-argument variant repeats this and
 * averages the results through a SummaryItem, printing its summary when VERBOSE is set.
 */
package de.pritatia.ifi.dbs.dm.kernels;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.Kernel;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.data.MultiInstanceObject;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.distance.mi.MIDistanceMeasure;
import de.pritatia.ifi.dbs.utilities.math.Sampler;
import de.pritatia.ifi.dbs.utilities.statistics.SummaryItem;

import java.util.Arrays;
import java.util.List;

public class RBFKernel<T extends DataObject> implements Kernel<T> {
    
    /**
     * Holds 2*sigma^2 so that each kernel call needs only one division; getSigma inverts this
     * value.
     */
    private double twoSigmaSqu;
    private DistanceMeasure<T> dm;

    public static boolean VERBOSE = false;

    public RBFKernel(double sigma, DistanceMeasure<T> squareDm) {
        this.twoSigmaSqu = 2 * sigma * sigma;
        this.dm = squareDm;
    }

    public double kernel(T obj1, T obj2) {
        // The distance is used unsquared, so the measure passed in is expected to return squared
        // distances; for example, distance 2 with sigma 1 yields exp(-1).
        return Math.exp(-dm.distance(obj1, obj2) / twoSigmaSqu);
    }

    public double getSigma() {
        return Math.sqrt(0.5*twoSigmaSqu);
    }

    public static <T extends DataObject> double estimateSigma(
            Database<MultiInstanceObject<T>> db,
            int numObjectPairs,
            int numInstancePairs,
            int numRepetitions
            ) {
        SummaryItem si = new SummaryItem();
        for (int i = 0; i < numRepetitions; i++) {
            si.add(estimateSigma(db, numObjectPairs, numInstancePairs));
        }
        if (VERBOSE) {
            System.out.println(SummaryItem.header());
            System.out.println(si);
        }
        return si.getMean();
    }

    public static <T extends DataObject> double estimateSigma(
            Database<MultiInstanceObject<T>> db,
            int numObjectPairs,
            int numInstancePairs
            ) {
        // The two arrays are separate, each filled by its own getInstanceSample call, and entry i
        // of one is paired with entry i of the other.
        MultiInstanceObject[] objectPairs = new MultiInstanceObject[numObjectPairs];
        MultiInstanceObject[] objectPairs2 = objectPairs.clone();
        int[] kSample1 = new int[numInstancePairs];
        int[] kSample2 = new int[numInstancePairs];
        db.getInstanceSample(objectPairs);
        db.getInstanceSample(objectPairs2);

        double[] distances = new double[numObjectPairs * numInstancePairs];
        DistanceMeasure<T> dm =
            ((MIDistanceMeasure<T>)db.getDistanceMeasure()).getInstanceDistance();
        for (int i=0; i<numObjectPairs; ++i) {
            List<T> insts1 = objectPairs[i].instances();
            List<T> insts2 = objectPairs2[i].instances();
            // Each object gets a working array sized to its own instance count, which Sampler uses
            // when drawing that object's instance indices.
            int[] workingArray = new int[insts1.size()];
            Sampler.sample(kSample1, workingArray);
            workingArray = new int[insts2.size()];
            Sampler.sample(kSample2, workingArray);
            for (int j=0; j<kSample1.length; ++j) {
                distances[i*numInstancePairs + j] =
                    dm.distance(insts1.get(kSample1[j]), insts2.get(kSample2[j]));
            }
        }
        Arrays.sort(distances);
        double medianVal = 0;
        // With an even count, the median averages the two middle values; for example, 4 distances
        // take the mean of sorted entries 1 and 2.
        if (distances.length % 2 == 0) {
            medianVal = distances[distances.length/2 - 1] + distances[distances.length/2];
            medianVal /= 2;
        }
        else {
            medianVal = distances[(distances.length-1)/2];
        }
        // Treating the median m as 2 sigma^2 gives sigma = sqrt(m/2); for example, a median of 8
        // gives 2.
        return Math.sqrt(0.5 * medianVal);
    }
}
