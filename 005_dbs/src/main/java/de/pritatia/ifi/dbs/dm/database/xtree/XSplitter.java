/*
 * Chooses how to split an overflowing set of X-tree node entries into two groups along one
 * dimension. For each candidate dimension the entries are sorted twice, by lower and by upper MBR
 * bound, and every cut position between a minimum and maximum group size yields a candidate
 * distribution. getSurfaceOptimalDists picks the dimension whose candidates have the smallest
 * total surface. selectXVolOptimalDist then picks the candidate with the least overlap, breaking
 * ties by the smaller volume sum. The public split methods only differ in which dimensions and
 * size limits they pass into this pipeline.
 */
package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;
import de.pritatia.ifi.dbs.utilities.sets.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

/**
 * The <code>XSplitter</code> class implements the split algorithms of
 * the X-tree (see <code>XTree<T></code>). The split algorithms
 * implemented here are axis-parallel split algorithms as they split
 * along a split axis--the so-called split dimension.
 * Upon splitting, a set of entries is partitioned into two groups, each
 * spanned by its own MBR.
 * 
 * <p>
 * This class has only static members.
 * </p>
 * 
 * @see XTree
 * 
 */
public class XSplitter
{
    /**
     * Orders entries by either the lower or the upper bound of their MBR in one dimension, as
     * chosen by the current settings; the same instance is reconfigured with set before each sort.
     */
    private static final class EntryTypeDimensionalComparator implements Comparator<XNodeEntry<?, ?>>
    {
        /**
         * Dimension whose bound is compared; read again on every compare call.
         */
        private int dimension;
        /**
         * True compares lower bounds, false compares upper bounds.
         */
        private boolean lb;
        
        /**
         * Scratch fields overwritten on every compare, so the comparator's result depends only on
         * its arguments and the two settings.
         */
        private double d1;
        private double d2;
        
        public EntryTypeDimensionalComparator(int dimension, boolean lb)
        {
            this.dimension = dimension;
            this.lb = lb;
        }
        
        /**
         * Reads the chosen bound from both MBRs and orders them ascending.
         */
        @Override
        public int compare(XNodeEntry<?, ?> o1, XNodeEntry<?, ?> o2)
        {
            if (lb) {
                d1 = o1.getMBR().getLBForDim(dimension);
                d2 = o2.getMBR().getLBForDim(dimension);
            } else {
                d1 = o1.getMBR().getUBForDim(dimension);
                d2 = o2.getMBR().getUBForDim(dimension);
            }
            // Equal bounds give 0, and so does any comparison involving NaN; Arrays.sort on
            // objects is stable, so such entries keep their incoming relative order.
            return (d1 > d2) ? 1 : (d1 < d2) ? -1 : 0;
        }
        
        /**
         * Sets both settings at once; sortEntriesForDimension calls it before the first of its two
         * sorts.
         */
        public final void set(int dimension, boolean lb) {
            this.lb = lb;
            this.dimension = dimension;
        }

        public final void setDimension(int dimension)
        {
            this.dimension = dimension;
        }

        public final void setLb(boolean lb)
        {
            this.lb = lb;
        }
    }
    
    /**
     * Single shared comparator reused by every sort in this class, which avoids an allocation per
     * dimension; each sort depends on set or setLb having been called just before it.
     */
    private static transient EntryTypeDimensionalComparator etdc = new EntryTypeDimensionalComparator(0, false);
    
    /**
     * Builds every cut of the two sorted arrays, appends both resulting distributions to the
     * caller's collection, and returns the summed surfaces of all of them.
     */
    private static <T extends DataObject & MBRObject> double generateDistributionsAndSurfaceSums(
            int minEntries, int maxEntries, Integer d,
            XNodeEntry<T, ?>[] entriesByLB, XNodeEntry<T, ?>[] entriesByUB, 
            Collection<XDistribution<? extends XNodeEntry<T,?>>> distributions)
    {
        double surfaceSum = 0;

        // Each limit is the size of group 1. For example, 10 entries with minEntries 4 and
        // maxEntries 6 give limits 4, 5 and 6, so six distributions are added: one per limit for
        // each sort order.
        for (int limit = minEntries; limit <= maxEntries; limit++) {
            XDistribution<XNodeEntry<T, ?>> distLB = new XDistribution<XNodeEntry<T, ?>>(maxEntries, d);
            XDistribution<XNodeEntry<T, ?>> distUB = new XDistribution<XNodeEntry<T, ?>>(maxEntries, d);
            
            // Both arrays hold the same entries, so one index walks both. Position e lands in
            // group 1 when it is among the first limit entries of that order.
            for (int e = 0; e < entriesByLB.length; e++) {
                XNodeEntry<T, ?> entryLB = entriesByLB[e];
                XNodeEntry<T, ?> entryUB = entriesByUB[e];
                
                if (e < limit) {
                    distLB.addToGroup1(entryLB);
                    distUB.addToGroup1(entryUB);
                } else {
                    distLB.addToGroup2(entryLB);
                    distUB.addToGroup2(entryUB);
                }
            } // end for e

            // The dimension's score sums the surfaces of all its candidates rather than taking the
            // best one, so a dimension is judged by how well all of its cuts do.
            surfaceSum += distLB.getSurface() + distUB.getSurface();

            distributions.add(distLB);
            distributions.add(distUB);
        } // end for limit
        
        return surfaceSum;
    }
    
    /**
     * Runs the same cuts as generateDistributionsAndSurfaceSums but keeps only the best one.
     * bestOverlapAndVolume is used for both input and output: slot 0 holds the overlap to beat and
     * slot 1 the volume sum, or NaN while that sum has not yet been computed. The method returns
     * null when no cut beats the incoming values.
     */
    private static <T extends DataObject & MBRObject> XDistribution<? extends XNodeEntry<T,?>> getBestXVolDistribution(
            int minEntries, int maxEntries, Integer d,
            XNodeEntry<T, ?>[] entriesByLB, XNodeEntry<T, ?>[] entriesByUB, 
            double[] bestOverlapAndVolume)
    {
        double iv;
        XDistribution<? extends XNodeEntry<T,?>> best = null; 
        for (int limit = minEntries; limit <= maxEntries; limit++) {
            XDistribution<XNodeEntry<T, ?>> distLB = new XDistribution<XNodeEntry<T, ?>>(maxEntries, d);
            XDistribution<XNodeEntry<T, ?>> distUB = new XDistribution<XNodeEntry<T, ?>>(maxEntries, d);
            
            for (int e = 0; e < entriesByLB.length; e++) {
                XNodeEntry<T, ?> entryLB = entriesByLB[e];
                XNodeEntry<T, ?> entryUB = entriesByUB[e];
                
                if (e < limit) {
                    distLB.addToGroup1(entryLB);
                    distUB.addToGroup1(entryUB);
                } else {
                    distLB.addToGroup2(entryLB);
                    distUB.addToGroup2(entryUB);
                }
            } // end for e

            // LB sort
            // lowest overlap volume is best
            iv = distLB.getIntersectionVolume();
            // A strictly smaller overlap wins outright. The volume sum is marked NaN so that it is
            // only computed if a later cut ties.
            if (iv < bestOverlapAndVolume[0]) {
                bestOverlapAndVolume[0] = iv;
                best = distLB;
                bestOverlapAndVolume[1] = Double.NaN;

            // minimum volume between two equiv. lowest-overlap volumes is best
            } else if (iv == bestOverlapAndVolume[0]) {
                // On an overlap tie the volume sum of both group MBRs decides.
                double vol = distLB.getMBR1().getVolume();
                vol += distLB.getMBR2().getVolume();

                // Fills in the volume of the current best only now, because it was left as NaN
                // when the best was taken on overlap alone.
                if (Double.isNaN(bestOverlapAndVolume[1])) {
                    bestOverlapAndVolume[1] = best.getMBR1().getVolume();
                    bestOverlapAndVolume[1] += best.getMBR2().getVolume();
                }
                
                // A strict comparison keeps the earlier cut when the volume sums are also equal.
                if (vol < bestOverlapAndVolume[1]) {
                    bestOverlapAndVolume[0] = iv;
                    bestOverlapAndVolume[1] = vol;
                    best = distLB;
                }
            }
            
            // UB sort
            iv = distUB.getIntersectionVolume();
            // The upper-bound order is scored against the same running best, so the two orders
            // compete directly within each limit.
            if (iv < bestOverlapAndVolume[0]) {
                bestOverlapAndVolume[0] = iv;
                best = distUB;
                bestOverlapAndVolume[1] = Double.NaN;

            // minimum volume between two equiv. lowest-overlap volumes is best
            } else if (iv == bestOverlapAndVolume[0]) {
                double vol = distUB.getMBR1().getVolume();
                vol += distUB.getMBR2().getVolume();

                if (Double.isNaN(bestOverlapAndVolume[1])) {
                    bestOverlapAndVolume[1] = best.getMBR1().getVolume();
                    bestOverlapAndVolume[1] += best.getMBR2().getVolume();
                }
                
                if (vol < bestOverlapAndVolume[1]) {
                    bestOverlapAndVolume[0] = iv;
                    bestOverlapAndVolume[1] = vol;
                    best = distUB;
                }
            }
        } // end for limit
        
        return best;
    }
    
    /**
     * Sorts the two arrays in place for dimension d: the first by lower bound, the second by upper
     * bound. Both are reordered, so callers must not rely on their previous order.
     */
    @SuppressWarnings("unchecked")
    private static <T extends DataObject & MBRObject> void sortEntriesForDimension(int d,
            XNodeEntry<T, ?>[] entriesByLB, XNodeEntry<T, ?>[] entriesByUB)
    {
        // LB and UB sort of the entries by current split dimension
        etdc.set(d, true);
        // The lower-bound setting must be in place before this sort; setLb then switches the
        // shared comparator for the second sort.
        Arrays.sort(entriesByLB, etdc);
        etdc.setLb(false);
        Arrays.sort(entriesByUB, etdc);
    }

    /**
     * Returns the intersection of the split histories of a supplied collection.
     */
    private static final <T extends DataObject & MBRObject> Collection<Integer> getCommonSplitDimensions(
            Collection<XDirectoryNodeEntry<T>> entries)
    {
        // Gathers each entry's split history and returns only the dimensions that are common to
        // all of them.
        Collection<SplitHistory> splitHistories = new ArrayList<SplitHistory>(entries.size());
        
        for (XDirectoryNodeEntry<T> entry : entries) {
            splitHistories.add(entry.getSplitHistory());
        }
        
        return SplitHistory.getCommonDimensions(splitHistories);
    }

    /**
     * Returns a distribution of smallest overlapping volume.
     */
    private static final <T extends DataObject & MBRObject> XDistribution<? extends XNodeEntry<T, ?>> getXVolOptimalDist(
            Collection<? extends XNodeEntry<T, ?>> entries, Iterable<Integer> dimensionIterable, int minEntries, int maxEntries)
    {
        // Returns the distribution with the least overlap over the given dimensions, breaking ties
        // by the smaller volume sum, or null when no dimension is given. optIntVol and optVolume
        // start at Double.MAX_VALUE so that the first finite candidate wins.
        XDistribution<? extends XNodeEntry<T,?>> optDistribution = null;
        double optIntVol = Double.MAX_VALUE;
        double optVolume = Double.MAX_VALUE;
        
        // trivial answer
        if (!dimensionIterable.iterator().hasNext()) {
            return optDistribution;
        }

        int numOfEntries = entries.size();
        // Requires at least one entry per group, a non-empty range of limits, and no limit larger
        // than the entry count.
        assert minEntries >= 1 && minEntries < maxEntries && maxEntries <= numOfEntries; 

        XNodeEntry<T, ?>[] entriesByLB;
        
        // the type of the first entry decides the array type
        boolean isDNE = false;
        // The runtime array type follows the first entry, so every entry must be of that same kind
        // or storing it fails with an ArrayStoreException.
        if (entries.iterator().next() instanceof XDataNodeEntry) {
            isDNE = true;
        }
        
        // insert into array
        if (isDNE) {
            entriesByLB = new XDataNodeEntry[entries.size()];
        } else {
            entriesByLB = new XDirectoryNodeEntry[entries.size()];
        }
        
        int i = 0;
        for (XNodeEntry<T, ?> ne : entries) {
            entriesByLB[i++] = ne;
        }
        
        // A second, independent array over the same entries, so the lower-bound and upper-bound
        // sorts do not disturb each other.
        XNodeEntry<T, ?>[] entriesByUB = entriesByLB.clone();
        
        XNodeEntry<T, ?>[] entriesByLBRev = null;
        XNodeEntry<T, ?>[] entriesByUBRev = null;
        // Reversed copies are only needed when the largest limit is at most half the count. In
        // that case group 2 always keeps at least half the entries, so a sweep over the descending
        // order is the only way to get a small upper group. For example, 9 entries give 9 / 2 = 4.
        if (maxEntries <= entries.size() / 2) {
            if (isDNE) {
                entriesByLBRev = new XDataNodeEntry[entries.size()];
                entriesByUBRev = new XDataNodeEntry[entries.size()];
            } else {
                entriesByLBRev = new XDirectoryNodeEntry[entries.size()];
                entriesByUBRev = new XDirectoryNodeEntry[entries.size()];                
            }
        }
  
        // for all split dimensions d
        for (Integer d : dimensionIterable) {
            
            // get sorts arrays by LBs, UBs
            sortEntriesForDimension(d, entriesByLB, entriesByUB);

            // calculate MBRs and intersection volume for both sorts and save best
            double[] bestOverlapAndVolume = new double[] {optIntVol, optVolume};
            // A fresh array is seeded with the global best, so a dimension only returns a non-null
            // result when it improves on all earlier dimensions.
            XDistribution<? extends XNodeEntry<T, ?>> distr = getBestXVolDistribution(minEntries, maxEntries, d, 
                    entriesByLB, entriesByUB, bestOverlapAndVolume);
            // When the winner was taken on overlap alone, its volume is still NaN. It is computed
            // here so that later dimensions can break ties against it.
            if (bestOverlapAndVolume[0] < optIntVol) {
                optDistribution = distr;
                optIntVol = bestOverlapAndVolume[0];

                // only calculate if needed
                if (Double.isNaN(bestOverlapAndVolume[1])) {
                    bestOverlapAndVolume[1] = optDistribution.getMBR1().getVolume();
                    bestOverlapAndVolume[1] += optDistribution.getMBR2().getVolume();
                }
                optVolume = bestOverlapAndVolume[1];
                
            } else if (bestOverlapAndVolume[0] == optIntVol) {
                if (bestOverlapAndVolume[1] < optVolume) {
                    optDistribution = distr;
                    optIntVol = bestOverlapAndVolume[0];
                    optVolume = bestOverlapAndVolume[1];
                }
            }
            
            // also try the reversed order of the entries
            if (maxEntries > entries.size() / 2) {
                continue;
            }
            
            // Mirrors both sorted arrays into descending order, so the first limit entries become
            // the ones with the largest bounds.
            for (int j = 0; j < entriesByUB.length; j++) {
                entriesByUBRev[entries.size() - 1 - j] = entriesByUB[j];
                entriesByLBRev[entries.size() - 1 - j] = entriesByLB[j];
            }
            
            // Reuses the array left by the forward pass, so the reversed cuts have to beat both
            // that pass and the global best.
            distr = getBestXVolDistribution(minEntries, maxEntries, d, entriesByLBRev, entriesByUBRev, bestOverlapAndVolume);
            if (bestOverlapAndVolume[0] < optIntVol) {
                optDistribution = distr;
                optIntVol = bestOverlapAndVolume[0];
                
                // compute only if needed
                if (Double.isNaN(bestOverlapAndVolume[1])) {
                    bestOverlapAndVolume[1] = optDistribution.getMBR1().getVolume();
                    bestOverlapAndVolume[1] += optDistribution.getMBR2().getVolume();
                }
                optVolume = bestOverlapAndVolume[1];
                
            } else if (bestOverlapAndVolume[0] == optIntVol) {
                if (bestOverlapAndVolume[1] < optVolume) {
                    optDistribution = distr;
                    optIntVol = bestOverlapAndVolume[0];
                    optVolume = bestOverlapAndVolume[1];
                } 
            }
            
        } // end for d
        
        return optDistribution;
    }
    
    /**
     * Returns the distributions of the split dimension with the smallest surface sum.
     */
    private static final <T extends DataObject & MBRObject> Collection<XDistribution<? extends XNodeEntry<T,?>>> getSurfaceOptimalDists(
            Collection<? extends XNodeEntry<T, ?>> entries, Iterable<Integer> dimensionIterable, int minEntries, int maxEntries)        
    {
        // trivial answer
        if (!dimensionIterable.iterator().hasNext()) {
            // No dimension to choose from, which is how overlapMinimalSplit ends up returning null
            // when the entries share no split dimension.
            return null;
        }
        
        int numOfEntries = entries.size();
        assert minEntries >= 1 && minEntries < maxEntries && maxEntries <= numOfEntries; 
        
        // Positive infinity lets the first dimension with a finite surface sum win. Ties keep the
        // earlier dimension because the comparison below is strict.
        double optSurfaceSum = Double.POSITIVE_INFINITY;
        Collection<XDistribution<? extends XNodeEntry<T,?>>> optDistributions = null;

        XNodeEntry<T, ?>[] entriesByLB;
        // the type of the first entry decides the array type
        boolean isDNE = false;
        // As in getXVolOptimalDist, the first entry fixes the array type for all entries.
        if (entries.iterator().next() instanceof XDataNodeEntry) {
            isDNE = true;
        }
        
        // insert into array
        if (isDNE) {
            entriesByLB = new XDataNodeEntry[entries.size()];
        } else {
            entriesByLB = new XDirectoryNodeEntry[entries.size()];
        }
        
        int i = 0;
        for (XNodeEntry<T, ?> ne : entries) {
            entriesByLB[i++] = ne;
        }
        
        XNodeEntry<T, ?>[] entriesByUB = entriesByLB.clone();
        
        XNodeEntry<T, ?>[] entriesByLBRev = null;
        XNodeEntry<T, ?>[] entriesByUBRev = null;
        if (maxEntries <= entries.size() / 2) {
            if (isDNE) {
                entriesByLBRev = new XDataNodeEntry[entries.size()];
                entriesByUBRev = new XDataNodeEntry[entries.size()];
            } else {
                entriesByLBRev = new XDirectoryNodeEntry[entries.size()];
                entriesByUBRev = new XDirectoryNodeEntry[entries.size()];                
            }
        }

        // for all split dimensions d
        for (Integer d : dimensionIterable) {
            
            // get sorts arrays by lower boundary and upper boundary
            sortEntriesForDimension(d, entriesByLB, entriesByUB);
            
            // A new list for each dimension; the capacity is only a sizing hint and grows as both
            // passes append to it.
            Collection<XDistribution<? extends XNodeEntry<T,?>>> distributions = new ArrayList<XDistribution<? extends XNodeEntry<T,?>>>(maxEntries);

            // The forward pass adds two distributions per limit, from minEntries to maxEntries.
            double surfaceSum = generateDistributionsAndSurfaceSums(minEntries, maxEntries, 
                    d, entriesByLB, entriesByUB, distributions);
            
            // also use the reversed order of the entries
            if (maxEntries <= entries.size() / 2) {
                // Mirrors the sorted orders so that the second pass cuts off the entries with the
                // largest bounds into group 1.
                for (int j = 0; j < entriesByUB.length; j++) {
                    entriesByUBRev[entries.size() - 1 - j] = entriesByUB[j];
                    entriesByLBRev[entries.size() - 1 - j] = entriesByLB[j];
                }
                
                surfaceSum += generateDistributionsAndSurfaceSums(minEntries, maxEntries, d, entriesByLBRev, entriesByUBRev, 
                        distributions);
            }
            
            // Only the winning dimension's list is kept. All of its candidates, forward and
            // reversed, go on to selectXVolOptimalDist.
            if (surfaceSum < optSurfaceSum) {
                optSurfaceSum = surfaceSum;
                optDistributions = distributions;
            }
            
        } // end for d
        
        return optDistributions;
    }
    
    /**
     * Selects the distribution with the smallest overlap volume; among equal
     * overlap volumes the one with the smallest volume sum wins.
     */
    private static final <T extends DataObject & MBRObject> XDistribution<? extends XNodeEntry<T,?>> selectXVolOptimalDist(
            Collection<XDistribution<? extends XNodeEntry<T,?>>> distributions)
    {
        // A null input, meaning no dimension was available, passes straight through as null. An
        // empty collection also yields null because the loop never assigns.
        if (distributions != null) {
            double optXVolume = Double.POSITIVE_INFINITY;
            double optVolume = Double.POSITIVE_INFINITY;
            XDistribution<? extends XNodeEntry<T,?>> optDistribution = null;

            for (XDistribution<? extends XNodeEntry<T,?>> distribution : distributions) {
                double xVolume = distribution.getIntersectionVolume();
                if (xVolume < optXVolume) {
                    optXVolume = xVolume;
                    optDistribution = distribution;
                    // NaN defers computing this distribution's volume sum until another candidate
                    // ties its overlap.
                    optVolume = Double.NaN;
                } else if (xVolume == optXVolume) {
                    double vol = distribution.getMBR1().getVolume();
                    vol += distribution.getMBR2().getVolume();
                    
                    // Computes the current best's volume sum lazily, only once a tie makes it
                    // necessary.
                    if (Double.isNaN(optVolume)) {
                        optVolume = optDistribution.getMBR1().getVolume();
                        optVolume += optDistribution.getMBR2().getVolume();
                    }
                    
                    if (vol < optVolume) {
                        optXVolume = xVolume;
                        optVolume = vol;
                        optDistribution = distribution;
                    }
                }
            }

            return optDistribution;
        }
        
        return null;
    }
    
    /**
     * Implements an overlap minimal split for a set of entries in an XDirectoryNode.
     * @param entries the entries to split
     * @return an optimal distribution or null
     */
    public static <T extends DataObject & MBRObject> XDistribution<XDirectoryNodeEntry<T>> overlapMinimalSplit(
            Collection<XDirectoryNodeEntry<T>> entries)
    {
        // At least two entries are needed so that each group can be non-empty.
        if (entries.size() < 2) {
            throw new IllegalArgumentException("Splitting less than two entries is pointless.");
        }
        
        XTree<T> tree = entries.iterator().next().getTree();
        // The tree is taken from the first entry; all entries are assumed to come from that same
        // tree.
        int minEntries = tree.getMinFanout();
        // set max = max + 1 - min
        int maxEntries = tree.getMaxEntries() + 1 - minEntries;
        
        // The upper limit is the node capacity plus one minus the minimum fan-out, and one less is
        // passed on. For example, a capacity of 10 and a fan-out of 3 give 8, so group 1 sizes run
        // from 3 to 7. With 11 entries, group 2 then ranges from 8 down to 4.
        if (minEntries < maxEntries) {
            // Only dimensions found in every entry's split history are tried. When there are none,
            // both helpers pass null through and the method returns null.
            return (XDistribution<XDirectoryNodeEntry<T>>) selectXVolOptimalDist(getSurfaceOptimalDists(entries, getCommonSplitDimensions(entries), minEntries, maxEntries - 1));
        }
        
        return null;
    }
    
    /**
     * Implements an overlap minimal split for a set of entries in an XDirectoryNode,
     * bounded by the tree's minimum number of entries.
     * @param entries the entries to split
     * @return an optimal distribution or null
     */
    public static <T extends DataObject & MBRObject> XDistribution<XDirectoryNodeEntry<T>> old_overlapMinimalSplit(
            Collection<XDirectoryNodeEntry<T>> entries)
    {
        if (entries.size() < 2) {
            throw new IllegalArgumentException("Splitting less than two entries is pointless.");
        }
        
        XTree<T> tree = entries.iterator().next().getTree();
        // The limits here are the minimum fan-out and the tree's minimum entry count, with group 1
        // sizes running up to one less than the latter.
        int minEntries = tree.getMinFanout();
        int maxEntries = tree.getMinEntries();
        // Returns null without splitting unless the fan-out is strictly below the minimum entry
        // count.
        if (minEntries < maxEntries) {
            return (XDistribution<XDirectoryNodeEntry<T>>) selectXVolOptimalDist(getSurfaceOptimalDists(entries, getCommonSplitDimensions(entries), minEntries, maxEntries - 1));
        }
        
        return null;
    }

    /**
     * Implements a topological split for a set of entries over all dimensions of the tree.
     * @param entries the entries to split
     * @return an optimal distribution or null
     */
    public static <T extends DataObject & MBRObject> XDistribution<? extends XNodeEntry<T, ?>> topologicalSplit(
            Collection<? extends XNodeEntry<T, ?>> entries)
    {
        if (entries.size() < 2) {
            throw new IllegalArgumentException("Splitting less than two entries is pointless.");
        }
        
        // Unlike the directory splits, this one tries every dimension of the tree, not just those
        // shared in the split histories.
        XTree<T> tree = entries.iterator().next().getTree();
        // Group 1 sizes run from minEntries to maxEntries minus minEntries plus one. For example,
        // with 10 and 4 that gives 4 to 7, and with 11 entries group 2 then ranges from 7 down to
        // 4.
        return selectXVolOptimalDist(getSurfaceOptimalDists(entries, new Range(tree.getDimensionality()), 
                tree.getMinEntries(), tree.getMaxEntries() - tree.getMinEntries() + 1));
    }
}
