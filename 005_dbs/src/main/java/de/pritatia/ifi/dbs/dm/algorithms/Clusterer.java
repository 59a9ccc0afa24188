/*
 * Declares access to the clusters that a clustering algorithm has produced.
 */
package de.pritatia.ifi.dbs.dm.algorithms;

import java.util.List;

public interface Clusterer {
	public List getClusters();
}
