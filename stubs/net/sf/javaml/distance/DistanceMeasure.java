// Stand-in for Java-ML's DistanceMeasure (net.sf.javaml.distance), which no package registry
// serves: only the members that 003_asu calls.
package net.sf.javaml.distance;

import net.sf.javaml.core.Instance;

public interface DistanceMeasure {

	double measure(Instance x, Instance y);
}
