package de.pritatia.ifi.dbs.dm.database.bintree;

import de.pritatia.ifi.dbs.dm.algorithms.ann.KNNData;
import de.pritatia.ifi.dbs.dm.algorithms.ann.KNNInfo;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.PriorityQueue;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRList;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;
import de.pritatia.ifi.dbs.utilities.roi.MBRUtil;
import de.pritatia.ifi.dbs.utilities.tools.TestRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * <p>Java implementation of a Batched Nearest Neighbour algorithm.</p>
 *
 * <p>
 * <em>R</em> is a {@link Iterable} of batches of data objects to 
 * calculate the nearest neighbours for
 * </p>
 * 
 * <p>
 * <em>S</em> is a {@link BinTree} storing all data objects over which 
 * the NN-search is performed.
 * </p>
 * 
 * @param <T> the type of data stored in the BinTree.
 */
public class BinTreeBNN<T extends DataObject & MBRObject> {
    /**
     * The bin tree storing the points over which to do the nearest neighbour queries
     */
    private BinTree<T>           btS;
    
    /**
     * <p>The collection of points for which to determine the nearest neighbours.</p>
     * 
     * <p>The data objects are contained in batches.</p>
     */
    private Collection<MBRList<T>>           rSets = null;
    
    /**
     * The number of nearest neighbours which are found for each object in <em>R</em>
     */
    private int                  k;
    
    /**
     * Whether or not to prune the objects of the batches of <em>R</em>.
     */
    public static boolean PRUNE_R = true;
    
    /**
     * Whether or not to prune data objects in data nodes.
     */
    public static boolean PRUNE_S_DATA = true;
    
    /**
     * Whether or not to prune entries in directory {@link BinNode}s.
     */
    public static boolean PRUNE_S_DIRECTORIES = false;
    
    /**
     * Whether the NXN distance is to be used.
     */
    protected boolean nxnDist = false;
    

    private static final Logger log = Logger.getLogger(BinTreeBNN.class.getName());
    
    /** Initial size of the queue */
    public static final int QUEUE_INIT = 10;
    
    /**
     * holds the number of pages accessed and distances calculated in a 
     * join for evaluation purposes
     */
    protected long[] accessCountsAndDistances = new long[5];

    // ########################### Constructor  ######################### //
    /**
     * <p>Construct a new BNN Algorithm for determining the nearest neighbouring
     * elements for each object r in a set <em>R</em> in a second set, <em>S</em>.</p>
     * 
     * <p>
     * The result can be obtained by invoking {@link BinTreeBNN#bKNNJoin()}.
     * </p>
     * 
     * <p>Afterwards you can also measure the number of page-accesses and 
     * distances calculated using {@link #accessCountsAndDistances}
     *       </p>
     *
     * @param rLists the batches of objects to determine the k-Nearest Neighbours
     *        for according to the current {@link BinTree}
     * @param xtS  the set of datapoints in which to determine the k-NN
     * @param k Number of nearest neighbours to determine
     * @param nxnDist whether to use the NXN distance
     * @see PriorityQueue
     */
    public BinTreeBNN(Collection<MBRList<T>> rLists, BinTree<T> xtS, int k, boolean nxnDist) {
    	this.rSets = rLists;
    	this.btS = xtS;
        this.k = k;
        this.nxnDist = nxnDist;
    }
    
    /**
     * <p>Construct a new BNN Algorithm for determining the nearest neighbouring
     * elements for each object r in a set <em>R</em> in a second set, <em>S</em>.
     * Each given collection is wrapped into an {@link MBRList} batch.</p>
     * 
     * <p>
     * The result can be obtained by invoking {@link BinTreeBNN#bKNNJoin()}.
     * </p>
     * 
     * <p>Afterwards you can also measure the number of page-accesses and 
     * distances calculated using {@link #accessCountsAndDistances}
     *       </p>
     *
     * @param rLists the lists of objects to determine the k-Nearest Neighbours
     *        for according to the current {@link BinTree}
     * @param xtS  the set of datapoints in which to determine the k-NN
     * @param k Number of nearest neighbours to determine
     * @param nxnDist whether to use the NXN distance
     * @see PriorityQueue
     */
    public BinTreeBNN(Iterable<Collection<T>> rLists, BinTree<T> xtS, int k, boolean nxnDist) {
    	this.rSets = new ArrayList<MBRList<T>>();
    	for (Collection<T> c : rLists) 
    		rSets.add(new MBRList<T>(c));
    	this.btS = xtS;
        this.k = k;
        this.nxnDist = nxnDist;
    }
    
    // ########################### Methods ###################### //
    
    /**
     * <p>
     * Help method for quick evaluation purposes. Runs the batched kNN join
     * on the sets of the given test run and records the measurements in it.
     * <p>
     * 
     * @param <T>
     * @param stats the test run to run
     * @return the result map. The map contains the nearest neighbours for
     *        each object in R under the object's primary key. If the result
     *        of the test run is a {@link Map}, it is replaced by this map.
     * @see TestRun#startMeasurement()
     * @see TestRun#setResult(Object)
     * @see TestRun#endMeasurement()
     * @see TestRun#setPageAccessesOuterSet(long)
     * @see TestRun#setPageAccessesInnerSet(long)
     * @see TestRun#setDistanceCalculations(long)
     */
    public static <T extends DataObject & MBRObject> Map<String, PriorityQueue<T>> bKNNJoin(TestRun<?, BinTree<T>, Map<String, PriorityQueue<T>>> stats) {
    	stats.startMeasurement();
    	BinTreeBNN<T> aKNNQuery;
    	Object r = stats.getOuterSet();
    	// The first element decides which constructor is used, so an empty outer collection throws
    	// NoSuchElementException, and mixed element types are not handled.
    	if (r instanceof Collection && ((Collection)r).iterator().next() instanceof MBRList)
    		aKNNQuery= new BinTreeBNN<T>((Collection<MBRList<T>>) stats.getOuterSet(), stats.getInnerSet(), stats.getK(), false);
    	else
    		aKNNQuery= new BinTreeBNN<T>((Iterable) stats.getOuterSet(), stats.getInnerSet(), stats.getK(), false);
    	Map<String, PriorityQueue<T>> res = aKNNQuery.bKNNJoin();
    	// The result is stored only when the run already holds a Map; a null or non-Map result is
    	// left untouched.
    	if (stats.getResult() != null && stats.getResult() instanceof Map)
    		stats.setResult(res);
    	stats.endMeasurement();
    	// Counter layout: 0 and 1 are outer-set accesses, 2 is directory pages and 3 is data pages
    	// of S, and 4 is distance calculations.
    	stats.setPageAccessesOuterSet(aKNNQuery.accessCountsAndDistances[0] +
    			aKNNQuery.accessCountsAndDistances[1]);
    	stats.setPageAccessesInnerSet(aKNNQuery.accessCountsAndDistances[2]+
    			aKNNQuery.accessCountsAndDistances[3]);
    	stats.setDistanceCalculations(aKNNQuery.accessCountsAndDistances[4]);
    	return res;
    }

    /**
     * <p>Execute, on the batches contained in  <em>R</em>, the BNN 
     * algorithm against the BinTree <em>S</em>.</p>
     * 
     * <p>This runs the {@link BinTreeBNN#bKNNJoin(MBRList, Map)}
     * for each batch and passes a shared map to collect the results.</p>
     * 
     * <p>Afterwards you can also measure the number of page-accesses and 
     * distances calculated using {@link #accessCountsAndDistances}
     *       </p>
     *
     * @return a HashMap with the primaryKey of each given object in R as 
     *         Map.Entry key and the contained set of k nearest neighbours as
     *         value.
     * @see HashMap
     * @see MBRList
     * @see PriorityQueue
     */
    public Map<String, PriorityQueue<T>> bKNNJoin()  {
    	// Counters are reset, so each call reports only its own run.
    	Arrays.fill(accessCountsAndDistances, 0);
		Map<String, PriorityQueue<T>> aKNNs = new HashMap<String, PriorityQueue<T>>();
    	for (MBRList<T> batch : rSets)
    		bKNNJoin(batch, aKNNs);
    	// Each batch counts as one outer page access; slot 0 is never written and stays 0.
    	accessCountsAndDistances[1] = rSets.size();
    	return aKNNs;
    }
    
    /**
     * <p>Method implementing the Batched Nearest Neighbour algorithm for a
     * single batch. Entries of the tree are visited in the order of their
     * minimal distance to the batch until no remaining entry can contain
     * a closer neighbour.</p>
     * 
     * <p>Afterwards you can also measure the number of page-accesses and 
     * distances calculated using {@link #accessCountsAndDistances}
     * </p>
     * 
     * @param r a batch of database objects to process,
     * @param aKNNs the map to store the nearest neighbours in with
     *        the primary key of an object in r as key and a
     *        priority queue containing the nearest neighbours
     */
    protected void bKNNJoin(MBRList<T> r, Map<String, PriorityQueue<T>> aKNNs) {
    	KNNInfo<T> knnInfo = new KNNInfo<T>(r, k);
    	// A tree that is a single data node has no directory to descend, so candidates may be
    	// null; updateBKNN touches the queue only for directory nodes.
    	if(btS.getRootEntry().getNode().isDataNode()) {
			// only the first (root) entry needs to be updated
			updateBKNN(knnInfo, null, btS.getRootEntry());
	    	updateGlobalKNNList(aKNNs, knnInfo);
    		return;
		}
    	
    	PriorityQueue<BinNodeEntry<T>> candidates = new PriorityQueue<BinNodeEntry<T>>(true, QUEUE_INIT);
    	// The root starts at priority 0 so it is always examined first.
    	candidates.add(0.0, btS.getRootEntry());
    	// This is the pruning bound; it starts at MAX_VALUE so the root is never cut off before
    	// any kNN distance is known.
    	double maxMinDist = Double.MAX_VALUE;

    	while (!candidates.isEmpty()) {
        	// The queue is built with true, which is taken here to return the smallest minDist
        	// first; once even that exceeds the batch's kNN distance, no remaining entry can
        	// improve any result.
        	double curMinDist = candidates.firstPriority();
        	if (curMinDist > maxMinDist)
        		break;
	
			BinNodeEntry<T> curEntry = candidates.removeFirst();
			if (curEntry.isDataEntry())
				throw new RuntimeException("Data Nodes should only be examined as clusters");
			// The bound shrinks as neighbours are found, since globalDist is the batch's current
			// kNN distance.
			maxMinDist = updateBKNN(knnInfo, candidates, curEntry);
    	}
    	updateGlobalKNNList(aKNNs, knnInfo);
    }

    /**
     * takes the k nearest neighbours from the kNN information of one batch
     * and puts them into the global map, which holds the results
     * throughout the whole operation
     * @param aKNNs the global result map
     * @param knnInfo the kNN information of the current batch
     */
	private void updateGlobalKNNList(Map<String, PriorityQueue<T>> aKNNs, KNNInfo<T> knnInfo) {
		for(Iterator<KNNData<T>> iterator = knnInfo.iterator(); iterator.hasNext(); ) {
    		KNNData<T> kNND = iterator.next();
    		// Fewer than k results means S held too few reachable objects; the partial list is
    		// still stored.
    		if (kNND.getKNNs().size() < k) 
    			log.warning("only " + kNND.getKNNs().size() + "!=" + k + " nearest neighbors found for " + kNND.getObj().getPrimaryKey());
    		// Objects with the same primary key overwrite each other across batches.
    		aKNNs.put(kNND.getObj().getPrimaryKey(), kNND.getKNNs());
    	}
	}

	/**
     * <p>Processes one page of the BinTree for the given batch.</p>
     * 
	 * If the page is a data node, the kNN data of the batch is updated with
	 * its objects; otherwise its child entries which may contain nearer
	 * neighbours are added to the candidates.
	 * 
	 * @param r the knn data of the current batch
	 * @param candidates a queue containing entries in the BinTree which 
	 * still need to be considered
	 * @param page the next BinNodeEntry to consider
	 * @return the current global kNN distance of the batch
	 * @see MBRUtil#minDist(MBR, MBR)
	 */
    protected double updateBKNN(KNNInfo<T> r, PriorityQueue<BinNodeEntry<T>> candidates, BinNodeEntry<T> page) 
    {
    	MBR rMBR = r.getMBR();
    	MBR sMBR = page.getMBR();
		double maxMinDist = r.globalDist();
		// One distance is counted for the batch-to-page minDist.
		accessCountsAndDistances[4]++;
		// If the whole batch is farther from this page than its current kNN distance, nothing
		// inside can help, so the page is not opened.
		if(MBRUtil.minDist(rMBR, sMBR) > maxMinDist)
			return maxMinDist;
		
		// filter objects of R which need not be considered
		List<Integer> selectedR = new ArrayList<Integer>(); 
		if (PRUNE_R) {
			int i = 0;
			for(Iterator<KNNData<T>> iterator2 = r.iterator(); iterator2.hasNext();) {
				KNNData<T> ri = iterator2.next();
				accessCountsAndDistances[4]++;
				// Strict less-than: an object whose minDist equals its kNN distance cannot gain a
				// strictly nearer neighbour and is skipped.
				if (MBRUtil.minDist(ri.getMBR(), sMBR) < ri.getKNNDist())
					selectedR.add(i);
				i++;
			}
		} else 
			for(int j = 0; j<r.size();j++) 
				selectedR.add(j);
		
		BinNode<T> node = page.getNode();
		if (node.isDataNode()) { // the current sP is a data node
			// perform inner join, calculate distances
			MBRList<T> selectedS = new MBRList<T>();
			// Counted as a data-page access of S, slot 3.
			accessCountsAndDistances[3]++;
			if (PRUNE_S_DATA) {
				for(Iterator<BinDataNodeEntry<T>> iterator2 = node.getChildIterator(); iterator2.hasNext();) {
					BinDataNodeEntry<T> si = iterator2.next();
					accessCountsAndDistances[4]++;
					// Each S object is tested against the whole batch MBR and the batch-wide
					// bound, which is a coarser filter than the per-object test.
					if (MBRUtil.minDist(si.getMBR(), rMBR) < r.globalDist())
						selectedS.add(si.getObj());
				}
			} else
				for(Iterator<BinDataNodeEntry<T>> iterator2 = node.getChildIterator(); iterator2.hasNext();) {
					BinDataNodeEntry<T> si = iterator2.next();
					selectedS.add(si.getObj());
				}
			// updateBKNN is skipped when nothing survives, so no empty loops are run.
			if (selectedS.size() != 0)
				updateBKNN(r, selectedR, selectedS);
		} else { // the current sP is a directory pointer 
			// Counted as a directory-page access of S, slot 2.
			accessCountsAndDistances[2]++;
			MBRList<BinNodeEntry<T>> selectedS;
			if (PRUNE_S_DIRECTORIES) {
				selectedS = new MBRList<BinNodeEntry<T>>();
				for(Iterator<BinNodeEntry<T>> iterator2 = node.getChildIterator(); iterator2.hasNext();) {
					BinNodeEntry<T> si = iterator2.next();
					accessCountsAndDistances[4]++;
					if (MBRUtil.minDist(si.getMBR(), rMBR) < r.globalDist())
						selectedS.add(si);
				}
			} else {
				selectedS = new MBRList<BinNodeEntry<T>>();
				for(Iterator<BinNodeEntry<T>> iterator2 = node.getChildIterator(); iterator2.hasNext();) {
					BinNodeEntry<T> si = iterator2.next();
					selectedS.add(si);
				}
			}
			if (selectedS.size() != 0)
				updateBKNN(r, selectedR, selectedS, candidates);
		}
		maxMinDist = r.globalDist();
		return maxMinDist;
	}

	/**
	 * adds those directory entries to the candidates queue which may contain
	 * a nearer neighbour for one of the selected objects of R. If no kNN
	 * distance is known yet, all entries are added.
	 * 
	 * @param r the knn data of the current batch
	 * @param selectedR indices of the objects of R to consider
	 * @param selectedS the directory entries to check
	 * @param candidates a queue containing entries in the BinTree which 
	 * still need to be considered
	 * @see #bKNNJoin(MBRList, Map)
	 */
	protected void updateBKNN(KNNInfo<T> r, List<Integer> selectedR, MBRList<BinNodeEntry<T>> selectedS, PriorityQueue<BinNodeEntry<T>> candidates) {
		boolean[] s2BQueried = new boolean[selectedS.size()];
		// With an infinite global distance at least one object still has fewer than k neighbours,
		// so no child can be excluded yet and all are queued.
		if (!Double.isInfinite(r.globalDist())) {
			for(Iterator<Integer> iterator = selectedR.iterator(); iterator.hasNext();) {
				Integer rI = iterator.next();
				KNNData<T> rData = r.get(rI);
				int nextIndex = 0;
				for(Iterator<BinNodeEntry<T>> iterator2 = selectedS.iterator(); iterator2.hasNext(); 
					) {
					BinNodeEntry<T> directoryNodeEntry = iterator2.next();
					// An entry already marked by an earlier R object is not tested again, which
					// saves distance calculations.
					if (!s2BQueried[nextIndex]) {
						accessCountsAndDistances[4]++;
						// Non-strict <=, unlike the R filter: ties are kept, so an entry at
						// exactly the kNN distance is still explored.
						if(MBRUtil.minDist(rData.getMBR(), directoryNodeEntry.getMBR())
								<= rData.getKNNDist())
							s2BQueried[nextIndex] = true;
					}
					nextIndex++;
				} 
			}
		} else
			Arrays.fill(s2BQueried, true);
		
		for(int i = 0; i < s2BQueried.length; i++) {
			if(s2BQueried[i]) {
				BinNodeEntry<T> sP = selectedS.get(i);
				// Capacity is grown one slot at a time before each add.
				candidates.ensureCapacity(candidates.size()+1);
				accessCountsAndDistances[4]++;
				// The priority is minDist to the whole batch MBR, which the loop in bKNNJoin
				// compares against the batch-wide bound.
				candidates.add(MBRUtil.minDist(r.getMBR(), sP.getMBR()), sP);
			}
		}
	}

	/**
	 * updates the kNN data of the selected objects of R with every object
	 * of the given list
	 * @param r
	 * @param selectedR
	 * @param selectedS
	 */
	protected void updateBKNN(KNNInfo<T> r, List<Integer> selectedR, MBRList<T> selectedS) {
		//update knn in R for each si \in S
		for(Iterator<Integer> iterator = selectedR.iterator(); iterator.hasNext();) {
			Integer rI = iterator.next();
			for(Iterator<T> iterator2 = selectedS.iterator(); iterator2.hasNext();) {
				T sO = iterator2.next();
				accessCountsAndDistances[4]++;
				// updateKNN receives the index within the batch, so selectedR must hold positions
				// in KNNInfo's order.
				r.updateKNN(rI, sO);
			}
		}
	}
}
