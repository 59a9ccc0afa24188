// Stand-in for Java-ML's EuclideanDistance (net.sf.javaml.distance), which no package registry
// serves: only the members that 003_asu calls.
package net.sf.javaml.distance;

import net.sf.javaml.core.Instance;

/**
 * Straight-line distance over the attributes both instances have.
 */
public class EuclideanDistance implements DistanceMeasure {

	@Override
	public double measure(Instance x, Instance y) {
		int n = Math.min(x.noAttributes(), y.noAttributes());
		double sum = 0;
		for (int i = 0; i < n; i++) {
			double d = x.value(i) - y.value(i);
			sum += d * d;
		}
		return Math.sqrt(sum);
	}
}
