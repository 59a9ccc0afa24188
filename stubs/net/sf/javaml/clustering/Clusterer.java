// Stand-in for Java-ML's Clusterer (net.sf.javaml.clustering), which no package registry serves:
// only the members that 003_asu calls.
package net.sf.javaml.clustering;

import net.sf.javaml.core.Dataset;

public interface Clusterer {

	/** Splits the data into clusters, one dataset each. */
	Dataset[] cluster(Dataset data);
}
