package de.pritatia.ifi.dbs.utilities;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A priority queue holding at most one object per key. Inserting an object whose key is already
 * present lowers the stored priority if the new one is smaller, and leaves it otherwise.
 */
public class UpdatablePriorityQueue<PO extends MutablePriorityObject> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Object, PO> byKey = new HashMap<Object, PO>();

	private final TreeSet<PO> queue;

	/**
	 * @param ascending true: smallest priority first; false: largest priority first.
	 */
	@SuppressWarnings("unchecked")
	public UpdatablePriorityQueue(final boolean ascending) {
		// The key breaks priority ties, so distinct keys with equal priority both stay in the
		// TreeSet; keys must be mutually comparable.
		queue = new TreeSet<PO>((a, b) -> {
			int c = Double.compare(a.getPriority(), b.getPriority());
			if (!ascending) {
				c = -c;
			}
			return c != 0 ? c : a.getKey().compareTo(b.getKey());
		});
	}

	/**
	 * Adds the object, or for a known key takes over its priority when it is smaller.
	 *
	 * @return true if the queue changed.
	 */
	public boolean insertIfBetter(PO po) {
		PO old = byKey.get(po.getKey());
		if (old == null) {
			byKey.put(po.getKey(), po);
			queue.add(po);
			return true;
		}
		// Only a smaller priority is taken over, also in a descending queue.
		if (po.getPriority() < old.getPriority()) {
			// Removed before the change because the TreeSet finds entries by priority; changed in
			// place, the object could no longer be found.
			queue.remove(old);
			// The stored object keeps its place in byKey; po itself is not stored.
			old.setPriority(po.getPriority());
			queue.add(old);
			return true;
		}
		return false;
	}

	/**
	 * The priority of the first object.
	 */
	public double firstValue() {
		// An empty queue makes first() throw NoSuchElementException.
		return queue.first().getPriority();
	}

	public int size() {
		return queue.size();
	}
}
