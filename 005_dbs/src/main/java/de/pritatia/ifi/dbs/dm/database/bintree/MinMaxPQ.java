package de.pritatia.ifi.dbs.dm.database.bintree;

import de.pritatia.ifi.dbs.utilities.PriorityQueue;

/**
 * The candidate queue of one entry (the owner) in a join: candidate entries ordered by their
 * smallest distance to the owner. qMaxDist bounds the distance of the owner's k-th nearest
 * neighbour: it is the k-th smallest largest distance of the candidates added, or the bound
 * handed down from the parent queue if that is smaller.
 */
public class MinMaxPQ<E extends BinNodeEntry<?>> extends PriorityQueue<E> {

	private static final long serialVersionUID = 1L;

	private E entry;

	private double qMaxDist;

	private int k;

	/**
	 * the k smallest largest distances seen, largest first
	 */
	private PriorityQueue<Object> maxDists;

	public MinMaxPQ(int capacity, E entry, double qMaxDist, int k) {
		super(true, capacity);
		this.entry = entry;
		this.qMaxDist = qMaxDist;
		this.k = k;
		// maxDists keeps the largest first, so with k values its first priority is the k-th
		// smallest.
		this.maxDists = new PriorityQueue<Object>(false, k);
	}

	public MinMaxPQ(int capacity, E entry, double qMaxDist) {
		this(capacity, entry, qMaxDist, 1);
	}

	public MinMaxPQ(int capacity, E entry) {
		// Double.MAX_VALUE as bound: any k candidates will lower it.
		this(capacity, entry, Double.MAX_VALUE, 1);
	}

	/**
	 * Empties the queue and sets it up for another owner.
	 */
	public void init(int capacity, double qMaxDist, E entry, int k) {
		// Drained rather than replaced, so the same queue object serves the next owner.
		while (!isEmpty()) {
			removeFirst();
		}
		ensureCapacity(capacity);
		this.entry = entry;
		this.qMaxDist = qMaxDist;
		this.k = k;
		this.maxDists = new PriorityQueue<Object>(false, k);
	}

	/**
	 * Adds the candidate with its smallest distance to the owner, and lowers qMaxDist if k
	 * candidates lie within a smaller largest distance. For k &gt; 1 only data entries are
	 * counted, since a directory and its expanded children would count the same objects twice.
	 */
	public void addSecure(double minDist, double maxDist, E candidate) {
		// Every candidate joins the queue; for k greater than 1 only the bound ignores directory
		// entries.
		add(minDist, candidate);
		if (k > 1 && !candidate.isDataEntry()) {
			return;
		}
		maxDists.addIfBetter(maxDist, candidate, k);
		// Example: k = 2, largest distances 3 and 5 kept, bound 8: the bound drops to 5. It is
		// only ever lowered.
		if (maxDists.size() == k && maxDists.firstPriority() < qMaxDist) {
			qMaxDist = maxDists.firstPriority();
		}
	}

	public E getEntry() {
		return entry;
	}

	public double getQMaxDist() {
		return qMaxDist;
	}
}
