package de.pritatia.ifi.dbs.dm.distance;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.utilities.distances.DistanceAdapter;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

/**
 * The squared euclidean distance between the value vectors of two objects. A feature vector
 * gives its values; another object that has an MBR gives its lower bound.
 */
public class SqEuclideanDistance<T extends DataObject> extends DistanceAdapter implements DistanceMeasure<T> {

	private static final long serialVersionUID = 1L;

	public double distance(T o1, T o2) {
		return dist(values(o1), values(o2));
	}

	@Override
	public double dist(double[] a, double[] b) {
		double sum = 0;
		// The length of a decides how far to go; a shorter b throws, and extra values of a longer
		// b are ignored.
		for (int i = 0; i < a.length; i++) {
			double d = a[i] - b[i];
			sum += d * d;
		}
		// No square root. Example: (0,0) to (3,4) gives 25.
		return sum;
	}

	public String getName() {
		return "SqEuclidean";
	}

	/**
	 * FeatureVector is checked first, so an object that is both uses its values, not its MBR.
	 */
	static double[] values(DataObject o) {
		if (o instanceof FeatureVector) {
			return ((FeatureVector) o).values;
		}
		if (o instanceof MBRObject) {
			return ((MBRObject) o).getMBR().getLowerBound();
		}
		// Any other type throws instead of counting as distance 0.
		throw new IllegalArgumentException("no values for " + o.getClass().getName());
	}
}
