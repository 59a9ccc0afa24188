package de.pritatia.ifi.dbs.dm.database.bintree;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.distance.EuclideanDistance;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.tools.TestRun;
import de.pritatia.ifi.dbs.utilities.tools.Zeit;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper methods for running kNN join tests on {@link BinTree}s.
 */
public class ExecuteBinTreeAKNNTests {

	/**
	 * determines whether or not {@link BinTree#calculateMBRs()} should be
	 * executed once the BinTree is populated.
	 */
	public static boolean UPDATE_MBRS = true;
	
	/**
	 * Determines whether the BinTree is initialized with an MBR computed
	 * from the data it is to store.
	 */
	public static boolean FIXED_INIT = true;
	
	/**
	 * Determines whether the BinTrees use the NXN-Distance.
	 */
	public static boolean USE_NXNDIST = true;
	
	/**
	 * determines whether to print progress or be mute
	 */
	public static boolean VERBOSE = false;

	/**
	 * Initializes a BinTree without an initial MBR.
	 * 
	 * @param numFeatures
	 * @param maxPageSize
	 * @param it
	 * @param dm
	 * @return the initialized {@link BinTree}
	 * @see #initBT(int, int, Iterator, DistanceMeasure, MBR)
	 */
	public static BinTree<FeatureVector> initBT(int numFeatures, int maxPageSize, Iterator<FeatureVector> it, DistanceMeasure<FeatureVector> dm) {
		// With FIXED_INIT true, which is the default, this overload always throws because it
		// passes a null MBR.
		return initBT(numFeatures, maxPageSize, it, dm, null);
	}
	
	/**
	 * Initializes a BinTree with the given parameters and populates it with the
	 * data in the Iterator. If {@link #UPDATE_MBRS} is true,
	 * {@link BinTree#calculateMBRs()} will also be executed. If
	 * {@link #FIXED_INIT} is true and no initial MBR is given, an
	 * {@link IllegalArgumentException} will be thrown.
	 * 
	 * @param numFeatures the number of dimensions the BinTree
	 *        should have. This number should not be 0
	 * @param maxPageSize the maximum number of entries in
	 *        a node of the BinTree
	 * @param it an {@link Iterator} holding references to all the data
	 *        which the BinTree should initially store
	 * @param dm a {@link DistanceMeasure} that is used for 
	 * 		  calculating distances between {@link FeatureVector} objects
	 * @param initialMBR an {@link MBR} of the initial space
	 * @return the initialized {@link BinTree}
	 */
	public static BinTree<FeatureVector> initBT(int numFeatures, int maxPageSize, Iterator<FeatureVector> it, DistanceMeasure<FeatureVector> dm, MBR initialMBR) {
		BinTree<FeatureVector> bt;
		if (FIXED_INIT) {
			// The check runs before any insertion, so no tree is built when a required MBR is
			// missing.
			if (initialMBR == null) throw new IllegalArgumentException("cannot initialize BinTree with null MBR");
			bt = new BinTree<FeatureVector>(numFeatures, maxPageSize, dm, initialMBR);
		} else
			bt = new BinTree<FeatureVector>(numFeatures, maxPageSize, dm); 
		Date jetzt = new Date();
		int numInsts = 0;
		while(it.hasNext()) {
			numInsts++;
			FeatureVector fv = it.next();
			bt.insert(fv);
		}
		// Insertion may leave MBRs unmerged; calculateMBRs refreshes them once the whole dataset
		// has been inserted.
		if (UPDATE_MBRS)
			bt.calculateMBRs();
		if (VERBOSE) {
			System.out.println("#instances: " + numInsts + "; height: " + bt.getDepth() + ", dim: " + bt.getDim() + ", maxE: " + bt.getMaxEntries() + "; took " + Zeit.wieLange(jetzt));
		    int[] dirDat = bt.numNodes();
			System.out.println("#directory nodes: " + dirDat[0] + ", #data nodes: "+dirDat[1]);
		}
		
		// The distance mode is set last, after the tree is built, so it has no effect on
		// insertion.
		bt.setNxnDist(USE_NXNDIST);
		return bt;
	}
	
	/**
	 * <p>
	 * Computes the MBR of the initial space that all the elements
	 * in the {@link BinTree} will populate. The bounds start at 0 in
	 * every dimension.
	 * </p>
	 * 
	 * @param it
	 * @param dim
	 * @return the MBR enclosing all given feature vectors
	 */
	public static MBR initMBR(Iterator<FeatureVector> it, int dim) {
		// Java zero-initialises both arrays, so the box always contains the origin: all-positive
		// data still gets lower bounds of 0, and all-negative data gets upper bounds of 0. For
		// example, values 2 and 5 give [0,5], not [2,5].
		double[] lbs = new double[dim];
		double[] ubs = new double[dim];
		while (it.hasNext()) {
			FeatureVector fv = it.next();
			for (int i = 0; i < ubs.length; i++) {
				// Values beyond dim are ignored; a vector shorter than dim throws
				// ArrayIndexOutOfBoundsException.
				if (fv.values[i] > ubs[i]) ubs[i] = fv.values[i];
				if (fv.values[i] < lbs[i]) lbs[i] = fv.values[i];
			}
		}
		return new MBR(lbs, ubs);
	}
	
	/**
	 * initializes a {@link BinTree} from the inner or outer set given in
	 * <code>stats</code> with the specified maximum number of entries per node
	 * 
	 * @param stats
	 * @param maxPageSize the maximum number of entries per
	 *        {@link BinNode node}
	 * @param innerSet whether to use the inner set (<code>true</code>) or 
	 *        outer set (<code>false</code>) for initializing the 
	 *        Tree at hand
	 * @return the initialized {@link BinTree}
	 * @see #initBT(int, int, Iterator, DistanceMeasure, MBR)
	 * @see TestRun#getInnerSet()
	 * @see TestRun#getOuterSet()
	 */
	public static BinTree<FeatureVector> prepareBinTree(TestRun stats, int maxPageSize, boolean innerSet) {
		DistanceMeasure<FeatureVector> dm;
		int dim;
		Iterator<FeatureVector> it;
		MBR mbr = null;
		Object set = stats.getOuterSet();
		if (innerSet) set = stats.getInnerSet();
		
		if (set instanceof Database) {
			Database<FeatureVector> db = (Database<FeatureVector>) set;
			dm = db.getDistanceMeasure();
			// The first object fixes the dimension, so an empty set throws NoSuchElementException.
			dim = db.objectIterator().next().values.length;
			// initMBR uses up this iterator, so a fresh one is taken afterwards for the insertion.
			it = db.objectIterator();
			if (FIXED_INIT)
				mbr = initMBR(it, dim);
			it = db.objectIterator();
		} else if (set instanceof Collection){
			Collection<FeatureVector> objects = (Collection<FeatureVector>)set;
			dm = new EuclideanDistance<FeatureVector>();
			dim = objects.iterator().next().values.length;
			it = objects.iterator();
			if (FIXED_INIT)
				mbr = initMBR(it, dim);
			it = objects.iterator();
		} else {
			// A null set reaches here and throws a NullPointerException on getClass.
			throw new IllegalArgumentException("Cannot deal with type "+set.getClass().getName()+ " of " + (innerSet?"inner set":"outer set"));
		}
		
		return initBT(dim, maxPageSize, it, dm, mbr);
	}

	/**
	 * convenience method with maxPageSize <code>8</code>.
	 * 
	 * @param stats
	 * @see #executeRun(TestRun, int)
	 */
	public static void executeRun(TestRun stats) {
		executeRun(stats, 8);
	}
	
	/**
	 * executes the kNN join test specified in the TestRun
	 * 
	 * @param stats
	 * @param maxPageSize the maximum number of entries per node
	 * @see TestRun
	 */
	public static void executeRun(TestRun stats, int maxPageSize) {
		BinTree<FeatureVector> btOuter = prepareBinTree(stats, maxPageSize, false);
		BinTree<FeatureVector> btInner = prepareBinTree(stats, maxPageSize, true);
		// The outer tree drives the join against the inner tree and writes its measurements into
		// stats.
		btOuter.kNNJoin(btInner, stats.getK(), stats);
		if (VERBOSE)
			System.out.println("DONE: " + stats.toString());
	}
	
	/**
	 * executes a kNN query on the inner set for each object of the outer
	 * set sequentially.
	 * 
	 * @param stats
	 * @param maxPageSize
	 * @see TestRun
	 * @see TestRun#startMeasurement()
	 * @see TestRun#endMeasurement()
	 */
	public static void executeSequentialRun(TestRun stats, int maxPageSize) {
		// The tree is built before startMeasurement, so build time is not included in the timing.
		BinTree<FeatureVector> btInner = prepareBinTree(stats, maxPageSize, true);
		Iterator<FeatureVector> iterator;
		if (stats.getOuterSet() instanceof Database)
			iterator = ((Database) stats.getOuterSet()).objectIterator();
		else
			iterator = ((Iterable) stats.getOuterSet()).iterator();
	
		stats.startMeasurement();
		
		long[] accumulativeCounts = new long[2];
		long[] counters = new long[3]; // PAoL, PAiL, distCalcs
		Map<String, Collection> res = new HashMap<String, Collection>();
		while (iterator.hasNext()) {
			// Counters are reset for each query and summed into accumulativeCounts; slots 0 and 1
			// together count as inner-set page accesses.
			Arrays.fill(counters, 0);
			FeatureVector dObj = (FeatureVector) iterator.next();
			List<FeatureVector> kNN = btInner.kNNQuery(dObj, stats.getK(), counters);
			accumulativeCounts[0] += counters[0] + counters[1];
			accumulativeCounts[1] += counters[2];
			res.put(dObj.getPrimaryKey(), kNN);
		} 
		
		stats.endMeasurement();
		stats.setPageAccessesInnerSet(accumulativeCounts[0]);
		stats.setDistanceCalculations(accumulativeCounts[1]);
		
		// This replaces the result only when the existing result's class is a supertype of
		// HashMap, so a null result is never replaced.
		if (stats.getResult() != null && stats.getResult().getClass().isAssignableFrom(res.getClass()))
    		stats.setResult(res);		
		if (VERBOSE)
			System.out.println("DONE: " + stats.toString());
	}
}
