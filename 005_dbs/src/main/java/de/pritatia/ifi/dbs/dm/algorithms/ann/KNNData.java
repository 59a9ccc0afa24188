package de.pritatia.ifi.dbs.dm.algorithms.ann;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.PriorityQueue;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

/**
 * Additional data of a data object for KNN queries.
 * It stores the k Nearest Neighbors and the distance to the k-th nearest neighbor.
 */
@SuppressWarnings("unchecked")  
public class KNNData<T extends DataObject & MBRObject> implements MBRObject {
	private static final long serialVersionUID = -1790892073098741622L;
	protected T obj;

	/**
	 * Stores the k nearest neighbors
	 */
	protected PriorityQueue<T> knns;
	/**
	 * k (1 for nn-query)
	 */
	protected int k = 1;
	
	/**
	 * Used if k==1
	 */
	protected double nnDist = Double.MAX_VALUE;
	protected T nn = null;

	/**
	 * Construct a KNNData object for 1-NN-query
	 * @param obj
	 */
	public KNNData(T obj) {
		this.obj = obj;
		this.knns = null;
	}

	/**
	 * Construct a KNNData object for k-NN-query
	 * @param obj the object for which k nearest neighbors are searched
	 * @param k the number of nearest neighbors
	 */
	public KNNData(T obj, int k) {
		this.obj = obj;
		// A false flag makes the largest distance come first, so the queue head is the current
		// k-th nearest neighbor.
		this.knns = new PriorityQueue<T>(false, k);
		this.k = k;
	}

	/**
	 * Update the k nearest neighbors with candidate calculating the necessary distances using dm
	 * @param candidate
	 * @param dm
	 * @return true if candidate is in set of knn and thus false if updating was not necessary
	 */
	public boolean updateNN(T candidate, DistanceMeasure<T> dm) {
		double dist = dm.distance(obj, candidate);
		if (k == 1) {
			// special case is faster
			if (dist < nnDist) {
				nnDist = dist;
				nn = candidate;
				return true;
			}
		} else {
			// Until k candidates have been seen, every candidate is accepted whatever its
			// distance.
			if (knns.size() < k) {
				knns.add(dist, candidate);
				return true;
			} else if (dist < knns.firstPriority()) {
				// Evicts the current farthest neighbor so the queue never holds more than k
				// entries.
				knns.removeFirst();
				knns.add(dist, candidate);
				return true;
			}
		}

		return false;
	}

	/**
	 * Get the priority queue containing the nearest neighbors
	 * @return
	 */
	public PriorityQueue<T> getKNNs() {
		// For k equal to 1 a fresh queue is built on each call; before any update it holds a null
		// neighbor at Double.MAX_VALUE.
		if (k == 1) {
			PriorityQueue<T> pq = new PriorityQueue<T>(false, k);
			pq.add(nnDist, nn);
			return pq;
		}
		return knns;
	}

	/**
	 * Get the distance from this object to the k nearest neighbor
	 * @return
	 */
	public double getKNNDist() {
		if (k == 1) {
			return nnDist;
		} else if (knns.size() < k) {
			// Reports no usable bound until k neighbors are known.
			return Double.MAX_VALUE;
		} else {
			return knns.firstPriority();
		}
	}

	public T getObj() {
		return obj;
	}

	/**
	 * @see de.pritatia.ifi.dbs.utilities.roi.MBRObject#getMBR()
	 */
	@Override
	public MBR getMBR() {
		return ((MBRObject) obj).getMBR();
	}

}
