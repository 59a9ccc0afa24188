package de.pritatia.ifi.dbs.dm.distance.mi;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.data.MultiInstanceObject;

import java.util.List;

/**
 * Sum of minimum distances: for every instance of either object the distance to the closest
 * instance of the other object is taken, and the sum is divided by the number of instances of
 * both objects.
 */
public class SMD<T extends DataObject> implements MIDistanceMeasure<MultiInstanceObject<T>> {

	private static final long serialVersionUID = 1L;

	private final DistanceMeasure<T> instanceDistance;

	public SMD(DistanceMeasure<T> instanceDistance) {
		this.instanceDistance = instanceDistance;
	}

	public double distance(MultiInstanceObject<T> o1, MultiInstanceObject<T> o2) {
		List<T> a = o1.instances();
		List<T> b = o2.instances();
		// The sum of both directions is divided by the total instance count. Example: minima 0+1
		// and 0 over 3 instances give 1/3. Two empty bags give 0/0 = NaN.
		return (sumOfMinima(a, b) + sumOfMinima(b, a)) / (a.size() + b.size());
	}

	private double sumOfMinima(List<T> from, List<T> to) {
		double sum = 0;
		for (T x : from) {
			// With an empty target list min stays infinite, so one empty bag makes the distance
			// infinite.
			double min = Double.POSITIVE_INFINITY;
			for (T y : to) {
				min = Math.min(min, instanceDistance.distance(x, y));
			}
			sum += min;
		}
		return sum;
	}

	@SuppressWarnings("unchecked")
	public <I extends DataObject> DistanceMeasure<I> getInstanceDistance() {
		// Unchecked cast: the caller must ask for the same instance type T.
		return (DistanceMeasure<I>) instanceDistance;
	}

	public String getName() {
		return "SMD(" + instanceDistance.getName() + ")";
	}
}
