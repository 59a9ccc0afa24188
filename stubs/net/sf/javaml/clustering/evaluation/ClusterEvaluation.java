// Stand-in for Java-ML's ClusterEvaluation (net.sf.javaml.clustering.evaluation), which no
// package registry serves: only the members that 003_asu calls.
package net.sf.javaml.clustering.evaluation;

import net.sf.javaml.core.Dataset;

/**
 * A score for a clustering.
 */
public interface ClusterEvaluation {

	double score(Dataset[] clusters);

	/** True if score2 is better than score1. */
	boolean compareScore(double score1, double score2);
}
