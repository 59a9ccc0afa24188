package de.pritatia.ifi.dbs.dm.database.bintree;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.utilities.PriorityQueue;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;
import de.pritatia.ifi.dbs.utilities.roi.MBRUtil;
import de.pritatia.ifi.dbs.utilities.sets.LargeProperties;
import de.pritatia.ifi.dbs.utilities.tools.TestRun;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 
 * 
 * Specialization for BIN trees based on sequential files.
 * 
 */
public class BinTree<T extends DataObject&MBRObject> extends SequDB<T> {

	/**
	 * Serial version Id.
	 */
	private static final long serialVersionUID = -9033658399779376360L;

	/** Provide a base for logging to use within this class.*/
	private static final Logger log = Logger.getLogger(BinTree.class.getName());

	/**
	 * Initial capacity of a child queue created during the kNN join.
	 */
	public static final int QUEUE_INIT = 10;

	// the dimensionality of the underlying spatial objects. Must be a positive
	// integer.
	protected int dim = 2;

	// max entries a node may contain
	protected int maxEntries = 1;

	/**
	 * The root entry of the tree.
	 */
	protected BinNodeEntry<T> rootEntry;

	/**
	 * The depth of the tree. Starts with 0.
	 */
	protected int depth = 0;

	/**
	 * When true, a data entry's MBR minDist is used as the object distance in queries and joins.
	 */
	protected boolean minDistIsSufficient = true;

	/**
	 * Setting this to true forces the tree to build trees where nxn distance is
	 * used. This is mainly relevant for building kNN Joins...
	 */
	protected boolean nxnDist = false;

	/**
	 * Number of subsequently splits in one subtree.
	 */
	protected int recursiveSplits = 0;

	/**
	 * Negative means no limit. Zero is rejected by setMaxDepth.
	 */
	protected int maxDepth = -1;

	/**
	 * Constructs an empty tree
	 * @param distanceMeasure 
	 */
	public BinTree(DistanceMeasure<T> distanceMeasure) {
		super(distanceMeasure);
		rootEntry = new BinNodeEntry<T>(this);
	}

	public BinTree(int dim, int maxEntries, DistanceMeasure<T> distanceMeasure) {
		super(distanceMeasure);
		this.dim = dim;
		this.maxEntries = maxEntries;
		rootEntry = new BinNodeEntry<T>(this);
	}

	public BinTree(DistanceMeasure<T> distanceMeasure, MBR mbr) {
		super(distanceMeasure);
		rootEntry = new BinNodeEntry<T>(this, mbr);
	}

	public BinTree(int dim, int maxEntries, DistanceMeasure<T> distanceMeasure, MBR mbr) {
		super(distanceMeasure);
		this.dim = dim;
		this.maxEntries = maxEntries;
		rootEntry = new BinNodeEntry<T>(this, mbr);
	}

	public int getDim() {
		return dim;
	}

	public int getMaxEntries() {
		return maxEntries;
	}

	/**
	 * This method inserts the given dataObject into the tree.
	 * 
	 * @param key the key of the object.
	 * @param dataObject the Object to insert.
	 */
	@Override
	public void insert(String key, T dataObject) {
		// The object goes both into the sequential store and into the tree, so both stay in step.
		super.insert(key, dataObject);
		rootEntry.add(dataObject);
	}
	
	@Override
	public String insert(T newInstance) {
		String pK = super.insert(newInstance);
		rootEntry.add(newInstance);
		return pK;
	}
	
	/**
	 * This method removes the object with the given primary key.
	 * @param primaryKey
	 * @return the removed object or null if there is none.
	 */
	public T remove(String primaryKey) {
		// Deletes through super.delete, since delete on this class always throws. Removal here
		// only touches the sequential store, not the tree nodes.
		T obj = data.get(primaryKey);
		if (obj == null) return null;
		boolean deletedAuxiliaryData = super.delete(primaryKey);
		assert deletedAuxiliaryData;
		return obj;
	}

	@Override
	public List<T> kNNQuery(DataObject query, int k) {
		return kNNQuery(query, k, null);
	}

	/**
	 * The inner-set page accesses reported are directory plus data nodes, taken from counters 0
	 * and 1.
	 */
	public List<T> kNNQuery(DataObject query, TestRun<?, BinTree<T>, List<T>> stats) {
		long[] counters = new long[3];
		stats.setResult( kNNQuery(query, stats.getK(), counters) );
		stats.setPageAccessesInnerSet(counters[0] + counters[1]);
		stats.setDistanceCalculations(counters[2]);
		return stats.getResult();
	}

	/**
	 * query the nearest neighbors from this tree.
	 * @param query
	 *            the queryObject. Must be same type than the data entries of this
	 *            tree.
	 * @param k
	 *            the number of nearest neighbors to find.
	 * @param accessCounts
	 *            if not null, receives the directory node accesses, data node
	 *            accesses and distance computations.
	 * @throws IllegalArgumentException if <code>k<0</code>
	 */
	@SuppressWarnings("unchecked")
	public List<T> kNNQuery(DataObject query, int k, 
			long[] accessCounts) {
		T q = (T) query;
		if (k<0) throw new IllegalArgumentException("k must be >= 0, is "+k);
		// we start at the root node
		int number_of_accessed_directory_nodes = 1;
		int number_of_accessed_data_nodes = 0;
		int number_of_distance_computations = 0;
		// Without a caller array, the counts are kept in this tree's accessCountsAndDistances, in
		// slots 2 to 4.
		if (accessCounts==null)
			accessCountsAndDistances = new long[5];

		/**
		 * k closest neighbors found so far (increase while identifying candidates)
		 */
		PriorityQueue<T> result = new PriorityQueue<T>(false, k);


		/**
		 * the entries that may still contain one of the k
		 * nearest neighbors
		 */
		PriorityQueue<BinNodeEntry<T>> candidates =
			new PriorityQueue<BinNodeEntry<T>>(true, (this.getCount()*2));

		// initialize candidates with the children of the root node
		Iterator<BinNodeEntry<T>> iterator= rootEntry.getNode().getChildIterator();
		while (iterator.hasNext()) {
			number_of_distance_computations++;
			BinNodeEntry<T> entry = iterator.next();
			if (entry instanceof BinDataNodeEntry) {
				BinDataNodeEntry<T> dat = (BinDataNodeEntry<T>) entry;
				candidates.add(
						MBRUtil.minDist(dat.getMBR(), ((MBRObject) q).getMBR()),
						dat);
			} else {
				BinNodeEntry<T> dir = entry;
				// the mindist of this mbr to the queryObject
				double minDist = MBRUtil.minDist(dir.getMBR(), ((MBRObject)
						q).getMBR());
				candidates.add(minDist, dir);
			}					
		}

		/**
		 * while (there is a candidate page p remaining that may contain a nearest
		 * neighbor)
		 */
		while (!candidates.isEmpty()) {
			/**
			 * stop if we have found k neighbors whose distances are not greater than
			 * the mindists of all candidates
			 */
			if ((result.size() == k && result
					.firstPriority() < candidates.firstPriority())) {
				break;
			}

			// remove the first item of the candidates
			double curMinDist = candidates.firstPriority();
			BinNodeEntry<T> entry = candidates.removeFirst();
			if (entry instanceof BinDataNodeEntry) {
				/*
				 * check if the data object is closer than the furthest
				 * neighbor in result
				 */
				number_of_accessed_data_nodes++;
				BinDataNodeEntry<T> dat = (BinDataNodeEntry<T>) entry;
				if (!minDistIsSufficient) {
					number_of_distance_computations++;
				}
					double dist;
					// With minDistIsSufficient the object's MBR minDist is taken as its distance,
					// and no distance computation is counted.
					if (minDistIsSufficient) {
						// we can take the minDist (saves computation)
						dist = curMinDist;
					} else {
						dist = this.distanceM.distance(q, dat.getObj());
					}

					if (result.size() < k) {
						result.add(dist, dat.getObj());
					} else if (dist < result
							.firstPriority()) {
						result.removeFirst();
						result.add(dist, dat.getObj());
					}
			} else {
				/**
				 * the entry is a directory entry
				 */
				number_of_accessed_directory_nodes++;
				BinNodeEntry<T> dir = entry;

				// for all elements in this dir
				Iterator<BinNodeEntry<T>> iterator2= dir.getNode().getChildIterator();
				while (iterator2.hasNext()) {
					number_of_distance_computations++;
					entry = iterator2.next();
					double minDist;
					if (entry instanceof BinDataNodeEntry) {
						minDist = MBRUtil.minDist(((BinDataNodeEntry<T>) entry).getMBR(), ((MBRObject)
								q).getMBR());
					} else {
						minDist = MBRUtil.minDist(entry.getMBR(), ((MBRObject)
								q).getMBR());
					}
					// Children that cannot beat the current k-th distance are never queued. Ties
					// at equal distance are kept.
					if (result.size() < k
							|| result.firstPriority() >= minDist) {
						candidates.add(minDist, entry);
					}
				}
			}
		} // while a page is remaining
		
		List<T> knns = new ArrayList<T>();
		// result pops farthest first, so inserting at index 0 yields the list ordered nearest
		// first.
		while (!result.isEmpty()) {
			knns.add(0, result.removeFirst());
		}

		if (accessCounts!=null){
			accessCounts[0] = number_of_accessed_directory_nodes;
			accessCounts[1] = number_of_accessed_data_nodes;
			accessCounts[2] = number_of_distance_computations;
		} else {
			accessCountsAndDistances[2] = number_of_accessed_directory_nodes;
			accessCountsAndDistances[3] = number_of_accessed_data_nodes;
			accessCountsAndDistances[4] = number_of_distance_computations;
		}
		return knns;
	}


	@Override
	public List kNNQuery(String query, int k) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Null until the first join or the first kNNQuery without a counter array.
	 */
	private long[] accessCountsAndDistances = null;
	public long[] getAccessCountsAndDistances() {
		return accessCountsAndDistances;
	}

	/**
	 * Queue of used pqs for reuse, held through soft references so that
	 * they may be garbage collected.
	 */
	@SuppressWarnings("unchecked")
	private SRPQQueue usedPQs = new SRPQQueue();
	private int maxUsedPQsSize = 100;
	
	/**
	 * Slots 0 and 1 hold this tree's directory and data node accesses, slots 2 and 3 the other
	 * tree's, and slot 4 the distance computations.
	 */
	public Map<String, PriorityQueue> kNNJoin(BinTree<T> bt, int k, TestRun<BinTree<T>, BinTree<T>, Map<String, PriorityQueue>> stats) {
		stats.startMeasurement();
		Map<String, PriorityQueue> res = kNNJoin(bt, k);
		if (stats.getResult() != null && stats.getResult() instanceof Map)
			stats.setResult((Map<String,PriorityQueue>)res);
		stats.endMeasurement();
		stats.setPageAccessesOuterSet(accessCountsAndDistances[0]+accessCountsAndDistances[1]);
		stats.setPageAccessesInnerSet(accessCountsAndDistances[2]+accessCountsAndDistances[3]);
		stats.setDistanceCalculations(accessCountsAndDistances[4]);
		return res;
	}
	
	/**
	 * Computes an all-k-nearest-neighbor join.
	 */
	public Map<String, PriorityQueue> kNNJoin(BinTree<T> bt, int k) {
		// Resets reusable queues and counters, so each join starts its statistics at zero.
		usedPQs.clear();
		accessCountsAndDistances = new long[5];
		LinkedList<MinMaxPQ> qRoot = new LinkedList<MinMaxPQ>();
		// The root queue starts with an unbounded qMaxDist, so the root pair is never pruned.
		MinMaxPQ rootPQ = new MinMaxPQ<BinNodeEntry<T>>(1, rootEntry, Double.MAX_VALUE, k);
		// minDist of roots
		double minDist = MBRUtil.minDist(this.rootEntry.getMBR(), bt.rootEntry.getMBR());
		// nxnDist of roots
		double maxDist;
		if (nxnDist)
			maxDist = MBRUtil.nxnDist(this.rootEntry.getMBR(), bt.rootEntry.getMBR());
		else
			maxDist = MBRUtil.maxDist(this.rootEntry.getMBR(), bt.rootEntry.getMBR());
		// The distance between the roots counts as one computation.
		accessCountsAndDistances[4] += 1;
		rootPQ.addSecure(minDist, maxDist, bt.rootEntry);
		Map<String, PriorityQueue> aKNNs = new HashMap<String, PriorityQueue>();
		expandAndPrune(rootPQ, qRoot, aKNNs, k);

		// processed pqs are kept for reuse instead of being discarded
		while (!qRoot.isEmpty()) {
			MinMaxPQ firstPQ = qRoot.removeFirst();
			aNNDFBI(firstPQ, aKNNs, k);
			// At most maxUsedPQsSize queues are retained for reuse. The rest are left to the
			// garbage collector.
			if (usedPQs.size() < maxUsedPQsSize)
				usedPQs.add(firstPQ);
		}
		return aKNNs;
	}
	
	protected void aNNDFBI(MinMaxPQ lpq, Map<String, PriorityQueue> aKNNs, int k) {
		LinkedList<MinMaxPQ> pqs = new LinkedList<MinMaxPQ>();
		expandAndPrune(lpq, pqs, aKNNs, k);
		while (!pqs.isEmpty()) {
			MinMaxPQ firstPQ = pqs.removeFirst();
			aNNDFBI(firstPQ, aKNNs, k);
			if (usedPQs.size() < maxUsedPQsSize)
				usedPQs.add(firstPQ);
		}
	}

	/**
	 * kNN-join step for one queue. A data-entry owner resolves its own k neighbours into aKNNs. A
	 * directory owner hands its surviving candidates to fresh queues for its children, and
	 * non-empty child queues are pushed onto pqs. This overload always returns null.
	 */
	protected Pair expandAndPrune(MinMaxPQ lpq, LinkedList<MinMaxPQ> pqs, Map<String, PriorityQueue> aKNNs, int k) {
		BinNodeEntry<T> owner = lpq.getEntry();
		if (owner.isDataEntry()) {
			/** only work on k nns for ANY OBJECT. */
			String key = ((BinDataNodeEntry<T>) owner).getObj().getPrimaryKey();
			PriorityQueue resultQueue = aKNNs.get(key);
			// Each object key should get its queue once. A second visit means the same object was
			// reached under two owners, which is logged.
			if (resultQueue == null) {
				resultQueue = new PriorityQueue(false, k);
				aKNNs.put(key, resultQueue);
			} else {
				log.warning("Are you using a BinTree? There should not be any overlaps!");
			}
			// expand (lpq is sorted)
			while (!lpq.isEmpty()) {
				// (1) find closest
				double priority = lpq.firstPriority();
				// (1.1) Check prune criterion against global priority queue
				if (resultQueue.size() == k && resultQueue.firstPriority() < priority)
					return null;
				// (1.2) take closest in this queue
				BinNodeEntry<T> entry = (BinNodeEntry<T>) lpq.removeFirst();
				// Only a directory candidate is expanded here. Its children go back into lpq, so
				// lpq is drained in ascending minDist order down to objects.
				if (entry.isDataEntry()) {
					// just add as candidate
					resultQueue.addIfBetter(priority, ((BinDataNodeEntry<T>) entry).getObj(), resultQueue.getCapacity());
				} else {
					// fetch children and create mutual minMaxPQs
					BinNode<T> node = entry.getNode();
					if (node.isDataNode())
						accessCountsAndDistances[3]++;
					else
						accessCountsAndDistances[2]++;
					Iterator iterator = node.getChildIterator();
					while (iterator.hasNext()) {
						checkAndExpandDir((BinNodeEntry<T>) iterator.next(),
								lpq);
					}
				}
			}
			return null;
		}
		// check all children against all pqs
		// re-create all queues
		LinkedList<MinMaxPQ> ll = new LinkedList<MinMaxPQ>();
		BinNode<T> onode = owner.getNode();
		if (onode.isDataNode())
			accessCountsAndDistances[1]++;
		else
			accessCountsAndDistances[0]++;
		Iterator iterator = onode.getChildIterator();
		while (iterator.hasNext()) {
			MinMaxPQ lastPQ;
			// Processed queues are reused when available. init resets the queue to the child owner
			// and inherits the parent's qMaxDist as its pruning bound.
			if (this.usedPQs.isEmpty())
				lastPQ = new MinMaxPQ<BinNodeEntry<T>>(
					QUEUE_INIT, (BinNodeEntry<T>) iterator.next(), lpq.getQMaxDist(), k);
			else {
				lastPQ = this.usedPQs.removeFirstObject();
				lastPQ.init(QUEUE_INIT, lpq.getQMaxDist(), (BinNodeEntry<T>) iterator.next(), k);
			}
			ll.addLast(lastPQ);
		}
		
		// now all children of this node have an empty queue.
		// qMaxDist did not change yet
		// now prune parent queue
		double qMaxDist = lpq.getQMaxDist();
		while (!lpq.isEmpty()) {
			// (1) find closest
			// (1.1.1) Check prune criterion against candidates
			if (qMaxDist < lpq.firstPriority())
				break;
			
			// (1.2) take closest
			BinNodeEntry<T> entry = (BinNodeEntry<T>) lpq.removeFirst();
			if (entry.isDataEntry()) {
				// just add to all remaining pqs
				log.finest("moving entry "
						+ ((BinDataNodeEntry<T>) entry).getObj()
								.getPrimaryKey()
						+ " from fathering queue to possibly others");
				Iterator<MinMaxPQ> iterator1 = ll.iterator();			
				while (iterator1.hasNext()) {
					checkAndExpandDir(entry, iterator1.next());
				}
			} else {
				// fetch children and create mutual minMaxPQs
				BinNode<T> node = entry.getNode();
				if (node.isDataNode())
					accessCountsAndDistances[3]++;
				else
					accessCountsAndDistances[2]++;
				Iterator iterator1 = node.getChildIterator();
				while (iterator1.hasNext()) {
					BinNodeEntry<T> child = (BinNodeEntry<T>) iterator1.next();
					Iterator<MinMaxPQ> itQ = ll.iterator();
					while (itQ.hasNext()) {
						checkAndExpandDir(child, itQ.next());
					}
				}
			}
		}

		// at the end of lpq only useful children are left if there are some
		while (!ll.isEmpty()) {
			MinMaxPQ pq = ll.removeFirst();
			if (!pq.isEmpty())
				pqs.addFirst(pq);
			else
				log
						.finer("no entry for pq of owner "
								+ pq.getEntry().getMBR().toString() 
								+ (pq.getEntry().isDataEntry() ? " ("+((BinDataNodeEntry<T>) pq.getEntry()).getObj().getPrimaryKey()+")" : ""));
		}
		return null;
	}

	/**
	 * Computes a nearest neighbor join.
	 */
	public List<BinTree<T>.Pair> nNJoin(BinTree<T> bt) {
		accessCountsAndDistances = new long[5];
		LinkedList<MinMaxPQ> qRoot = new LinkedList<MinMaxPQ>();
		MinMaxPQ rootPQ = new MinMaxPQ<BinNodeEntry<T>>(1, rootEntry);
		// minDist of roots
		double minDist = MBRUtil.minDist(this.rootEntry.getMBR(), bt.rootEntry
				.getMBR());

		// nxnDist of roots
		double maxDist;
		if (nxnDist)
			maxDist = MBRUtil.nxnDist(this.rootEntry.getMBR(),
					bt.rootEntry.getMBR());
		else
			maxDist = MBRUtil.maxDist(this.rootEntry.getMBR(),
					bt.rootEntry.getMBR());
		accessCountsAndDistances[4] += 1;
		assert !Double.isInfinite(maxDist)
				&& !Double.isInfinite(minDist) : "min: " + minDist + ", max: "
				+ maxDist;
		rootPQ.addSecure(minDist, maxDist, bt.rootEntry);
		Pair resRoot = expandAndPrune(rootPQ, qRoot);
		assert resRoot == null;

		List<Pair> akNNs = new ArrayList<Pair>();

		while (!qRoot.isEmpty())
			akNNs.addAll(aNNDFBI(qRoot.removeFirst()));
		return akNNs;
	}

	/**
	 * Depth-first recursion. A non-null Pair ends this branch. Otherwise every child queue is
	 * processed in turn and its pairs are concatenated.
	 */
	protected List<Pair> aNNDFBI(MinMaxPQ lpq) {
		LinkedList<Pair> erg = new LinkedList<Pair>();
		LinkedList<MinMaxPQ> pqs = new LinkedList<MinMaxPQ>();
		Pair res = expandAndPrune(lpq, pqs);
		if (res != null)
			erg.add(res);
		else {
			while (!pqs.isEmpty()) {
				erg.addAll(aNNDFBI(pqs.removeFirst()));
			}
		}
		return erg;
	}

	/**
	 * Nearest-neighbour variant. For a data-entry owner it returns the first object popped from
	 * its minDist-ordered queue, expanding directories on the way. It returns null otherwise, or
	 * when the queue empties without reaching an object.
	 */
	protected Pair expandAndPrune(MinMaxPQ lpq, LinkedList<MinMaxPQ> pqs) {
		BinNodeEntry<T> owner = lpq.getEntry();
		if (owner.isDataEntry()) {
			/** the owner is a single object, */
			/** therefore expand the queue's entries until a data entry is found */
			while (!lpq.isEmpty()) {
				BinNodeEntry<T> entry = (BinNodeEntry<T>) lpq.removeFirst();
				if (entry.isDataEntry()) {
					// first entry found, stop
					return new Pair(((BinDataNodeEntry<T>) owner).getObj(),
							((BinDataNodeEntry<T>) entry).getObj());
				} else {
					// fetch children and create mutual minMaxPQs
					BinNode<T> node = entry.getNode();
					if (node.isDataNode())
						accessCountsAndDistances[3]++;
					else
						accessCountsAndDistances[2]++;

					Iterator iterator = node.getChildIterator();
					while (iterator.hasNext()) {
						checkAndExpandDir((BinNodeEntry<T>) iterator.next(),
								lpq);
					}
				}
			}
			return null;
		}

		// check all children against all pqs and prune
		// if nothing to prune, re-create all queues
		LinkedList<MinMaxPQ> ll = new LinkedList<MinMaxPQ>();
		BinNode<T> node = owner.getNode();
		if (node.isDataNode())
			accessCountsAndDistances[1]++;
		else
			accessCountsAndDistances[0]++;

		Iterator iterator = node.getChildIterator();
		while (iterator.hasNext()) {
			// Initial capacity is 2^dim times the parent queue size. For example, dim 2 and 3
			// parent candidates give 4 * 3 = 12.
			ll.addLast(new MinMaxPQ<BinNodeEntry<T>>((1 << dim) * lpq.size(),
					(BinNodeEntry<T>) iterator.next(), lpq.getQMaxDist()));
		}

		// now all children of this node have an empty queue.
		// qMaxDist did not change yet
		// now prune parent queue
		while (!lpq.isEmpty()) {
			// (1) find closest
			// (1.1.1) Check prune criterion against candidates
			if (lpq.firstPriority() > lpq.getQMaxDist()) {
				log
						.finest("candidate minDist too large: "
								+ lpq.firstPriority() + " > "
								+ lpq.getQMaxDist());
				break;
			}

			// (1.2) take closest
			BinNodeEntry<T> entry = (BinNodeEntry<T>) lpq.removeFirst();
			if (entry.isDataEntry()) {
				// just add to all remaining pqs
				log.finest("moving entry "
						+ ((BinDataNodeEntry<T>) entry).getObj()
								.getPrimaryKey()
						+ " from fathering queue to possibly others");
				Iterator<MinMaxPQ> iterator1 = ll.iterator();
				while (iterator1.hasNext()) {
					checkAndExpandDir(entry, iterator1.next());
				}
			} else {
				// fetch children and create mutual minMaxPQs
				node = entry.getNode();
				if (node.isDataNode())
					accessCountsAndDistances[3]++;
				else
					accessCountsAndDistances[2]++;
				Iterator iterator1 = node.getChildIterator();
				while (iterator1.hasNext()) {
					BinNodeEntry<T> child = (BinNodeEntry<T>) iterator1.next();

					Iterator<MinMaxPQ> itQ = ll.iterator();
					while (itQ.hasNext()) {
						checkAndExpandDir(child, itQ.next());
					}
				}
			}
		}

		// at the end of lpq only useful children are left if there are some
		while (!ll.isEmpty()) {
			MinMaxPQ pq = ll.removeFirst();
			if (!pq.isEmpty())
				pqs.addFirst(pq);
			else
				log.finer("no entry for pq of owner "
						+ pq.getEntry().getMBR().toString() 
						+ (pq.getEntry().isDataEntry() ? " ("+((BinDataNodeEntry<T>) pq.getEntry()).getObj().getPrimaryKey()+")" : ""));
		}
		return null;
	}

	/**
	 * Adds entry to pq only if its minDist to pq's owner does not exceed pq's qMaxDist. Every call
	 * counts one distance computation in slot 4, whether or not the entry is added.
	 */
	protected void checkAndExpandDir(BinNodeEntry<T> entry, MinMaxPQ pq) {
		// minDist between both entries
		double minDist = MBRUtil.minDist(pq.getEntry().getMBR(), entry.getMBR());

		// nxnDist between both entries
		double maxDist;
		// For two single objects the MBR minDist is used as the exact distance when
		// minDistIsSufficient is set, so the upper bound equals the lower bound.
		if (pq.getEntry().isDataEntry() && entry.isDataEntry()
				&& minDistIsSufficient)
			maxDist = minDist;
		else if (nxnDist)
			maxDist = MBRUtil.nxnDist(pq.getEntry().getMBR(), entry.getMBR());
		else
			maxDist = MBRUtil.maxDist(pq.getEntry().getMBR(), entry.getMBR());
		accessCountsAndDistances[4] += 1;
		assert !Double.isInfinite(minDist) && !Double.isInfinite(maxDist) : "inf for min: "
				+ minDist + " or max: " + maxDist;
		if (minDist <= pq.getQMaxDist())
			pq.addSecure(minDist, maxDist, entry);
	}

	@Override
	public boolean isIN(DataObject query) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double CoreDistance(String query, double range, int minpoints,
			List[] erg) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List epsRange(String query, double range) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List epsRange(DataObject query, double range) {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see de.pritatia.ifi.dbs.dm.database.SequDB#reset()
	 */
	@Override
	public void reset() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public T getNext(T query, double maxDist, double[] distance) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Saving is not supported by this tree.
	 * 
	 * @param fileName
	 *            the name of the file.
	 * @throws UnsupportedOperationException
	 *             always.
	 */
	@Override
	public void save(String fileName) throws IOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Deleting is not supported by this tree.
	 * 
	 * @param key
	 *            the key of the dataObject to delete.
	 * @throws UnsupportedOperationException
	 *             always.
	 */
	@Override
	public boolean delete(String key) {
		throw new UnsupportedOperationException();
	}


	/**
	 * Gets the depth. Counting starts at the node height (i.e., the root has
	 * height 0).
	 * 
	 * @return the depth.
	 */
	public final int getDepth() {
		return depth;
	}
	
	/**
	 * Renders a subtree indented by height spaces. Data nodes are wrapped in "(" ")" and
	 * directories in "{" "}".
	 */
	public String toString(BinNodeEntry<T> ne, int height) {
		String prefix = String.format("%"+height+"s", "");
		height = height + 1;

		BinNode<T> bn = ne.getNode();
		// An entry without a node falls back to rendering the whole tree.
		if (bn == null) {
			assert ne.getTree() == this;
			return toString();
		}
		String str = prefix + (bn.isDataNode()?"(":"{")+"["+bn.getSize()
		+", <"+Arrays.toString(bn.getMBR().getLowerBound())
		+">, <"+Arrays.toString(bn.getMBR().getUpperBound())
		+">]\n";
		Iterator iterator = bn.getChildIterator();
		while (iterator.hasNext()) {
			Object entry = iterator.next();
			// is this a data entry?
			if (entry instanceof BinDataNodeEntry) {
				BinDataNodeEntry<T> dat = (BinDataNodeEntry<T>) entry;
				str = str + prefix + " " + dat.getObj().toString();
			} else {
				// not at the bottom
				str = str + toString((BinNodeEntry<T>)entry, height);
			}
			if (iterator.hasNext())
				str = str + "\n";
		}
		if (bn.isDataNode()) {
			str += ")";
		} else {
			str += "\n" + prefix + "}";
		}
		return str;
	}

	@Override
	public String toString() {
		// The root entry must be a directory entry. Its node may still be a data node, shown with
		// "(".
		if (rootEntry instanceof BinDataNodeEntry)
			throw new IllegalArgumentException("Root must be a directory node");
		String str = "{";
		BinNode<T> rn = rootEntry.getNode();
		if (rn.isDataNode())
			str = "(";
		str += "["+rn.getSize()
			+", <"+Arrays.toString(rn.getMBR().getLowerBound())
			+">, <"+Arrays.toString(rn.getMBR().getUpperBound())
			+">]\n";

		Iterator iterator1 = rn.getChildIterator();
		while (iterator1.hasNext()) {
			Object entry = iterator1.next();
			// is this a data entry?
			if (entry instanceof BinDataNodeEntry) {
				BinDataNodeEntry<T> dat = (BinDataNodeEntry<T>) entry;
				str = str + String.format(" %s", dat.getObj().toString());
			} else {
				// not at the bottom
				str += toString((BinNodeEntry<T>) entry, 1);
			}
			if (iterator1.hasNext())
				str += "\n";
		}

		return str + "\n" + (rn.isDataNode()?")":"}");
	}

	/**
	 * returns the number of dir nodes. Must run
	 * through the whole tree for this...
	 * @return [0] is # dir nodes, [1] is # data nodes.
	 */
	public int[] numNodes() {
		// Walks the tree with an explicit stack, counting each node once. The assertion checks
		// that objects in data nodes add up to getCount().
		int[] dirDat = new int[2]; // [0]: dir, [1]: data nodes
		int numElts = 0; // number elements in these nodes, must be same as count!
		LinkedList<BinNode<T>> nodes = new LinkedList<BinNode<T>>();
		nodes.push(rootEntry.getNode());
		int nodeNr = 0;
		while (!nodes.isEmpty()) {
			log.finest("node nr "+ nodeNr++);
			BinNode<T> bn = nodes.pop();
			if (bn.isDataNode()) {
				// found a data node
				dirDat[1]++;
				numElts+= bn.getSize();
				log.finest("numElts: "+numElts+" raised by "+bn.getSize());
			} else {
				log.finest("found directory of size "+bn.getSize());
				dirDat[0]++;
				Iterator nIt= bn.getChildIterator();
				while (nIt.hasNext()) {
					BinNodeEntry<T> bne = (BinNodeEntry<T>) nIt.next();
					nodes.push(bne.getNode());
					log.finest("adding "+bne.getClass().getName()+" to stack");
				}
			}
		}
		assert numElts == getCount() : "nE: "+numElts+", size: "+getCount()+", dirs: "+dirDat[0]+", dats: "+dirDat[1];
		return dirDat;
	}

	/**
	 * returns the number of dir, super and data nodes. Must run
	 * through the whole tree for this...
	 * @return [0] is # dir nodes, [1] is # supernodes, [2] is # data nodes.
	 */
	public int[] numNodesWithSupernodes() {
		int[] dirSupDat = new int[3]; // [0]: dir, [1]: super, [2]: data nodes
		int numElts = 0; // number elements in these nodes, must be same as count!
		LinkedList<BinNode<T>> nodes = new LinkedList<BinNode<T>>();
		nodes.push(rootEntry.getNode());
		int nodeNr = 0;
		while (!nodes.isEmpty()) {
			log.finest("node nr "+ nodeNr++);
			BinNode<T> bn = nodes.pop();
			if (bn.isDataNode()) {
				// found a data node
				dirSupDat[2]++;
				numElts+= bn.getSize();
				log.finest("numElts: "+numElts+" raised by "+bn.getSize());
			} else {
				if (bn.isSuperNode()) {
					log.finest("found supernode of size "+bn.getSize());
					dirSupDat[1]++;
				} else {
					log.finest("found directory of size "+bn.getSize());
					dirSupDat[0]++;					
				}
				Iterator nIt= bn.getChildIterator();
				while (nIt.hasNext()) {
					BinNodeEntry<T> bne = (BinNodeEntry<T>) nIt.next();
					nodes.push(bne.getNode());
					log.finest("adding "+bne.getClass().getName()+" to stack");
				}
			}
		}
		assert numElts == getCount() : "nE: "+numElts+", size: "+getCount()+", dirs: "+dirSupDat[0]+", dats: "+dirSupDat[1];
		return dirSupDat;
	}
	
	public String traceBack(T dataObject) {
		// Each step re-encodes the object against the MBR of the child reached, so the child
		// lookup is relative to the current node.
		LargeProperties lp = MBRUtil.getLargePropertyEncoding(rootEntry.getMBR(), dataObject);
		String str = lp.toString()+"\n";
		String space = "| ";
		BinNodeEntry<T> ne = rootEntry;
		while (true) {
			BinNode<T> bn = ne.getNode();
			if (bn.isDataNode()) {
				str = str + space + bn.isSuperNode() + "\n";
				str = str + toString(ne, space.length());
				return str;
			} 
			ne = bn.getChild(lp);
			// No child matches the encoding, so the path ends without reaching a data node.
			if (ne == null) {
				return str +" -- NOT FOUND";
			}
			
			lp = MBRUtil.getLargePropertyEncoding(ne.getMBR(), dataObject);
			str = str + space+ lp.toString() + "\n";
			space = "  "+space;
		}
	}
	
	public void calculateMBRs() {
		rootEntry.getNode().updateMBR();
	}

	public final boolean isNxnDist() {
		return nxnDist;
	}

	public final void setNxnDist(boolean nxnDist) {
		this.nxnDist = nxnDist;
	}

	/**
	 * One result of nNJoin: an object of this tree and its nearest neighbour from the other tree.
	 */
	public class Pair {
		public T query, nn;

		public Pair(T query, T nn) {
			this.query = query;
			this.nn = nn;
		}
	}

	public final int getRecursiveSplits() {
		return recursiveSplits;
	}

	public final void setRecursiveSplits(int recursiveSplits) {
		this.recursiveSplits = recursiveSplits;
	}

	public final int getMaxDepth() {
		return maxDepth;
	}

	public final void setMaxDepth(int maxDepth) {
		// Zero is rejected, so the sign alone tells whether a depth limit applies.
		if (maxDepth==0)
			throw new IllegalArgumentException("maxDepth must be either >0 or <0");
		this.maxDepth = maxDepth;
	}

	/**
	 * Requires at least one object, because it.next() on an empty iterator throws
	 * NoSuchElementException. The first MBR is cloned so that merging does not alter that object's
	 * own MBR.
	 */
	public static<T extends DataObject&MBRObject> MBR getBoundingMBR (Database<T> db) {
		Iterator<T> it = db.objectIterator();
		MBR mbr = it.next().getMBR().clone();
		while (it.hasNext())
			mbr.mergeInto(it.next().getMBR());
		return mbr;
	}
	
	/**
	 * Same rules as for the database form: the collection must be non-empty, and the first MBR is
	 * cloned before merging.
	 */
	public static<T extends DataObject&MBRObject> MBR getBoundingMBR (Collection<T> db) {
		Iterator<T> it = db.iterator();
		MBR mbr = it.next().getMBR().clone();
		while (it.hasNext())
			mbr.mergeInto(it.next().getMBR());
		return mbr;
	}

	public BinNodeEntry<T> getRootEntry() {
		return rootEntry;
	}

	@SuppressWarnings("unchecked")
	private class SRPQQueue extends LinkedList<SoftReference<MinMaxPQ>> {
		private static final long serialVersionUID = 6786565396900042005L;
		
		@Override
		public int size() {
			// Counting also purges entries whose queue has been garbage collected, so the list
			// only ever holds live references after this call. Cleared positions are collected
			// first and removed afterwards, because removing while iterating would invalidate the
			// iterator.
			Iterator<SoftReference<MinMaxPQ>> it = this.iterator();
			int existing = 0, visited = 0;
			List<Integer> toBRemoved = new LinkedList<Integer>();
			while (it.hasNext()) {
				SoftReference<MinMaxPQ> nextObj = it.next();
				if (nextObj.get()==null) {
					// found garbage collected soft ref
					toBRemoved.add(visited);
				} else {
					existing++;
				}
				visited++;
			}
			// remove by index, last first so that earlier indices stay valid
			ListIterator<Integer> iterator = toBRemoved.listIterator(toBRemoved.size());
			while (iterator.hasPrevious())
				this.remove(iterator.previous().intValue());
			assert super.size() == existing;
			return existing;
		}
		
		public void add(MinMaxPQ element) {
			super.add(new SoftReference<MinMaxPQ>(element));
		}
		
		@Override
		public boolean isEmpty() {
			// Goes through size(), so an emptiness check also drops cleared references. A queue
			// holding only collected entries therefore reports empty.
			if (this.size()==0) return true;
			return false;
		}

		/**
		 * Skips references cleared since the last purge. If every remaining reference has been
		 * cleared, super.removeFirst() runs out of elements and throws NoSuchElementException.
		 */
		public MinMaxPQ removeFirstObject() {
			SoftReference<MinMaxPQ> first = super.removeFirst();
			MinMaxPQ obj;
			while ((obj=first.get())==null) {
				first = super.removeFirst();
			}
			return obj;
		}

	}

}
