package de.pritatia.ifi.dbs.dm.distance.filter;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.featureVector.PropertyFeatureVector;
import de.pritatia.ifi.dbs.dm.distance.EuclideanDistance;

import java.util.Collections;

/**
 * The euclidean distance between two property feature vectors that share at least one
 * property; vectors without a common property are infinitely far apart.
 */
public class EuclideanDistanceWithPropertyFilter implements DistanceMeasure<PropertyFeatureVector> {

	private static final long serialVersionUID = 1L;

	private final EuclideanDistance<PropertyFeatureVector> euclid = new EuclideanDistance<PropertyFeatureVector>();

	public double distance(PropertyFeatureVector o1, PropertyFeatureVector o2) {
		// Disjoint sets, and so also any empty set, give infinity before the values are compared.
		// Example: {1,2} and {3} are infinitely far apart, while {1,2} and {2} are measured.
		if (Collections.disjoint(o1.getPropertySet(), o2.getPropertySet())) {
			return Double.POSITIVE_INFINITY;
		}
		return euclid.distance(o1, o2);
	}

	public String getName() {
		return "EuclideanWithPropertyFilter";
	}
}
