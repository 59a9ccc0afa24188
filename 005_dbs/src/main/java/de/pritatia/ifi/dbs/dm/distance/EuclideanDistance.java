package de.pritatia.ifi.dbs.dm.distance;

import de.pritatia.ifi.dbs.dm.ConsolidateDistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.utilities.distances.DistanceAdapter;

import java.util.List;

/**
 * The euclidean distance between the value vectors of two objects; a list of feature vectors is
 * consolidated into their mean.
 */
public class EuclideanDistance<T extends DataObject> extends DistanceAdapter implements ConsolidateDistanceMeasure<T> {

	private static final long serialVersionUID = 1L;

	private static final SqEuclideanDistance<DataObject> SQUARED = new SqEuclideanDistance<DataObject>();

	public double distance(T o1, T o2) {
		return dist(SqEuclideanDistance.values(o1), SqEuclideanDistance.values(o2));
	}

	@Override
	public double dist(double[] a, double[] b) {
		return Math.sqrt(SQUARED.dist(a, b));
	}

	/**
	 * The mean of the given feature vectors, with the key "mean".
	 */
	@SuppressWarnings("unchecked")
	public T consolidate(List<T> objects) {
		// The first object fixes the length. An empty list throws on get(0), and a vector shorter
		// than the first throws inside the loop.
		double[] mean = new double[SqEuclideanDistance.values(objects.get(0)).length];
		for (T o : objects) {
			double[] v = SqEuclideanDistance.values(o);
			for (int i = 0; i < mean.length; i++) {
				// Each value is divided by the count before it is added. Example: (0,0) and (3,4)
				// give (1.5,2).
				mean[i] += v[i] / objects.size();
			}
		}
		// The result is always a FeatureVector; the cast to T is unchecked.
		return (T) new FeatureVector("mean", mean);
	}

	public String getName() {
		return "Euclidean";
	}
}
