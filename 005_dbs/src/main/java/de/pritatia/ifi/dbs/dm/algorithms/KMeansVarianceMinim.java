package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.ConsolidateDistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.database.Database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * k-means clustering that lowers the variance within the clusters: every object joins its closest
 * center, each center is then the consolidation (the mean) of its members, until no object
 * changes its cluster. The first k objects of the database are the starting centers.
 */
public class KMeansVarianceMinim<T extends DataObject> implements Clusterer {

	private Database<T> data;

	private int k;

	private ConsolidateDistanceMeasure<T> dm;

	private int maxIterations = 100;

	private List<List<T>> clusters;

	public KMeansVarianceMinim(Database<T> data, int k, ConsolidateDistanceMeasure<T> dm) {
		this.data = data;
		this.k = k;
		this.dm = dm;
	}

	public void cluster() {
		List<T> centers = new ArrayList<T>();
		List<T> objects = new ArrayList<T>();
		Iterator<T> it = data.objectIterator();
		while (it.hasNext()) {
			T o = it.next();
			objects.add(o);
			// The first k objects in iterator order become the centers; with fewer than k objects
			// there are fewer centers.
			if (centers.size() < k) {
				centers.add(o);
			}
		}
		int[] assignment = new int[objects.size()];
		// -1 matches no center, so the first pass always counts as a change when there are
		// objects.
		java.util.Arrays.fill(assignment, -1);
		boolean changed = true;
		// Stops after a pass in which no object moved, or after maxIterations passes, even if
		// objects still move.
		for (int iteration = 0; changed && iteration < maxIterations; iteration++) {
			changed = false;
			for (int i = 0; i < objects.size(); i++) {
				int best = 0;
				double bestDist = Double.POSITIVE_INFINITY;
				for (int c = 0; c < centers.size(); c++) {
					double d = dm.distance(objects.get(i), centers.get(c));
					// Strict less-than: on equal distance the lower-numbered center wins.
					if (d < bestDist) {
						bestDist = d;
						best = c;
					}
				}
				if (assignment[i] != best) {
					assignment[i] = best;
					changed = true;
				}
			}
			// Rebuilt every pass, so getClusters holds the last pass's grouping; it is null before
			// cluster().
			clusters = new ArrayList<List<T>>();
			for (int c = 0; c < centers.size(); c++) {
				clusters.add(new ArrayList<T>());
			}
			for (int i = 0; i < objects.size(); i++) {
				clusters.get(assignment[i]).add(objects.get(i));
			}
			for (int c = 0; c < centers.size(); c++) {
				// an empty cluster keeps its center
				if (!clusters.get(c).isEmpty()) {
					// The new center comes from consolidate and need not be one of the objects.
					centers.set(c, dm.consolidate(clusters.get(c)));
				}
			}
		}
	}

	/**
	 * The members of each cluster, after {@link #cluster()}.
	 */
	public List<List<T>> getClusters() {
		return clusters;
	}
}
