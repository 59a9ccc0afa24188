package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.PriorityQueue;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

public class XDirectoryNode<T extends DataObject & MBRObject > extends XNode<T, XDirectoryNode<T>, XDirectoryNodeEntry<T>> {

    /**
     * Generated serial version ID. */
    private static final long serialVersionUID = -8396826847915519107L;

    /**
     * The children of this node.
     */
    protected List<XDirectoryNodeEntry<T>> entries;

    /**
     * 'normal' number of entries. Later increases for supernodes.
     */
    private int maxEntries;

    
    public XDirectoryNode(XTree<T> tree) {
        this.tree = tree;
        this.maxEntries = tree.getMaxEntries();
        // One extra slot so the list can hold the overflowing entry between addChild and the
        // overflow handling.
        this.entries = new ArrayList<XDirectoryNodeEntry<T>>(tree.getMaxEntries() + 1);
        this.parentEntry = new XDirectoryNodeEntry<T>(tree, this);
    }

    /**
     * Creates a new directory node for an XTree from the given entries.
     *
     * @param tree  The XTree this node belongs to.
     * @param entryCollection The entries of this node.
     * @param capacity  The maximum number of entries this node can store.
     * @param recordID The record ID of this node.
     */
    public XDirectoryNode(XTree<T> tree, Collection<XDirectoryNodeEntry<T>> entryCollection, int capacity, long recordID) {
        if (entryCollection.size() > capacity) {
            throw new IllegalArgumentException("Cannot initialize a directory node of capacity '" + capacity + "' with '" + entryCollection.size() + "' entries");
        }

        setRecordID(recordID);
        this.tree = tree;
        this.maxEntries = capacity;

        // A passed List is adopted as the backing store rather than copied, so later changes to
        // this node and to the caller's list are visible to each other.
        if (entryCollection instanceof List) {
            entries = (List<XDirectoryNodeEntry<T>>) entryCollection;
        } else {
            entries = new ArrayList<XDirectoryNodeEntry<T>>(capacity + 1);
            entries.addAll(entryCollection);
        }

        // Each entry learns this node and its position; the index must match the entry's place in
        // the list.
        int counter = 0;
        for (Iterator<XDirectoryNodeEntry<T>> iterator = entries.iterator(); iterator.hasNext(); counter++) {
            iterator.next().setParentNode(this, counter);
        }
    }

    /**
     * Adds a child to this node, checks for overflow.<br/>
     * Other than in the data node method, {@link XDirectoryNode#addDataEntry}, the entry is not the object in this
     * but another node!
     *
     * @param entry the directory entry to be added.
     * @return null, if handling overflow was sucessful. Otherwise the (directory) entry to be added by the parent.
     * @throws IOException if disk access causes trouble.
     */
    public XDirectoryNodeEntry<T> addDirectoryEntry(XDirectoryNodeEntry<T> entry) throws IOException {
        // An entry of lower height belongs further down: it is routed to a chosen child, and a
        // split entry the child hands back is then added here.
        if (entry.getHeight() < this.getParentEntry().getHeight() - 1) {
            XNode<T, ?, ?> chosenDirectoryNode = chooseSubtree(entry).getNode();
            XDirectoryNodeEntry<T> newEntry = ((XDirectoryNode<T>) chosenDirectoryNode).addDirectoryEntry(entry);
            if (newEntry == null) {
                return newEntry;
            }

            // The split entry inherits the reinsert flag so a reinsertion cascade cannot trigger a
            // second forced reinsert on the same path.
            newEntry.setReinsert(entry.isReinsert());

            assert newEntry.getHeight() == this.getParentEntry().getHeight() - 1;

            return addDirectoryEntry(newEntry);
        }
        assert entry.getHeight() == this.getParentEntry().getHeight() - 1;

        addChild(entry);
        XDirectoryNodeEntry<T> result = null;
        if (size() > maxEntries) {
            // Forced reinsert happens at most once per insertion: never for the root, never for
            // supernodes, never when the reinsert fraction is zero, and never for an entry that is
            // itself a reinsertion.
            if (!this.isRoot() && tree.getReInsert() != 0.0 && !isSuperNode() && !entry.isReinsert()) {
                reinsert();
            }
            else {
                // Clearing the flag lets the entry be reinserted again on a later, independent
                // insertion.
                entry.setReinsert(false);

                result = this.handleOverflow();
                // The node is written after the overflow handling, so a split is saved with its
                // reduced entry set.
                update();
            }
        }
        else {
            update();
        }

        // A returned split entry is not yet attached to any parent; the caller must add it.
        assert result == null || (tree.isSerialized() ? result.getParentRecordID() < 0 : result.getParentNode() == null);

        return result;
    }

    /**
     * Adds a new data entry to a subtree rooted at the current node.
     *
     * @param dataEntry the new data entry to be added.
     * @return null, if no overflow had to be passed up. Otherwise the (directory) entry to be added by the parent.
     * @throws IOException if disk access causes trouble.
     */
    @Override
    public XDirectoryNodeEntry<T> addDataEntry(XDataNodeEntry<T> dataEntry) throws IOException {
        assert dataEntry != null && (dataEntry.getParentNode() == null || dataEntry.isReinsert()) : "null: entry: " + (dataEntry == null) + ", pN: " + (dataEntry.getParentNode() == null);
        // The MBR is widened before descending so every ancestor covers the new object even if a
        // child splits.
        extendMBR(dataEntry.getMBR());

        XDirectoryNodeEntry<T> result = null;
        // Descends recursively; a non-null result means the child split and its new sibling must
        // be added here.
        XDirectoryNodeEntry<T> newEntry = chooseSubtree(dataEntry).getNode().addDataEntry(dataEntry);


        if (newEntry != null) {
            // our child did overflow, so we add the new directory entry to us

            // just for sanity
            assert parentEntry.getHeight() >= 1;

            result = addDirectoryEntry(newEntry);
        }
        update();
        assert result == null || (tree.isSerialized() ? result.getParentRecordID() < 0 : result.getParentNode() == null);
        return result;
    }

    @Override
    public boolean delete(T obj, List<XNodeEntry<T, ?>> reinserts) throws IOException {
        Iterator<XDirectoryNodeEntry<T>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            XDirectoryNodeEntry<T> entry = iterator.next();
            // Only children whose MBR contains the object's MBR can hold it; the first child
            // reporting a successful delete ends the search.
            if (entry.getMBR().contains(((MBRObject) obj).getMBR())) {
                tree.getLogger().finer("Testing candidate child");
                if (entry.getNode().delete(obj, reinserts)) {
                    tree.getLogger().finer("Found and deleted entry in child");
                    if (entry.isDeleted()) {
                        // Removing from the list while the iterator is live is safe only because
                        // the method returns right after.
                        entries.remove(entry);

                        // Underflow below the minimum fill dissolves this node; a root only does
                        // so when one entry is left, so a root with a single child collapses.
                        if (entries.size() < tree.getMinEntries() && (!isRoot() || entries.size() == 1)) {
                            // underflow -> remove this node from parent and reinsert its entries
                            reinserts.addAll(entries);
                            tree.getLogger().info("Directory underflowed; reinserting " + entries.size());
                            // This node becomes unusable: entries and parent entry are dropped,
                            // and its children travel through the reinsert list.
                            this.entries = null;

                            parentEntry.delete();
                            parentEntry = null;

                            assert !isSuperNode();
                        }
                        else {
                            // A supernode whose entries fit in the normal capacity reverts to a
                            // normal node.
                            if (isSuperNode() && entries.size() <= tree.getMaxEntries()) {
                                tree.getLogger().info("Supernode underflowed. Convert into normal directory node.");
                                maxEntries = tree.getMaxEntries();
                            }
                            else if (isSuperNode() && entries.size() <= maxEntries - tree.getMaxEntries()) {
                                tree.getLogger().info(String.format(Locale.ENGLISH, "Supernode underflowed. Shrink from %d to %d.", maxEntries, maxEntries - tree.getMaxEntries()));
                                maxEntries -= tree.getMaxEntries();		
                            }

                            int counter = 0;
                            for (XDirectoryNodeEntry<T> e : entries) {
                                e.setParentNode(this, counter++);
                            }
                            updateMBR();
                            update();
                        }
                    }
                    else {
                        updateMBR();
                        update();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the maximum number of entries this X-Tree node can store.<br/>
     * Could be increased due to supernodes.
     *
     * @return  the maximum number of entries this X-Tree node can store.
     */
    protected int getMaxEntries() {
        return maxEntries;
    }

    /**
     * Sets maximum number of entries this X-Tree node can store.
     *
     * @param max_entries the maximum number of entries.
     */
    protected void setMaxEntries(int max_entries) {
        maxEntries = max_entries;
    }

    /**
     * Calculates the increase of the overlap of a node entry with all its siblings.
     *
     * @param <E>     The type of node entries.
     * @param entries The entries to calculate the overlap with.
     * @param ei      The node entry.
     * @param testMBR The new MBR of the node entry.
     * @return The delta in overlap.
     */
    private <E extends XNodeEntry<T, ?>> double calculateOverlapIncrease(Collection<XDirectoryNodeEntry<T>> entries, E ei, MBR testMBR) {
        MBR eiMBR = ei.getMBR();

        // saves calls to mbr.getLowerBound[d] in inner loop
        double[] lb = eiMBR.getLowerBound();
        double[] ub = eiMBR.getUpperBound();
        double[] lbT = testMBR.getLowerBound();
        double[] ubT = testMBR.getUpperBound();
        double[] lbNext = null;
        double[] ubNext = null;

        // should the dimension at this position be handled by mbrNext/mbrT or only mbr
        boolean[] dimensionChanged = new boolean[lb.length];
        for (int i = 0; i < dimensionChanged.length; i++) {
            if (lb[i] > lbT[i] || ub[i] < ubT[i]) {
                dimensionChanged[i] = true;
            }
        }

        double multiOverlapInc = 0;
        double multiOverlapMult = 1;
        double mOOld = 1;
        double mONew = 1;

        for (XDirectoryNodeEntry<T> ej : entries) {
            if (!ej.equals(ei)) {
                multiOverlapMult = 1;
                mOOld = 1;
                mONew = 1;
                MBR ejMBR = ej.getMBR();
                lbNext = ejMBR.getLowerBound();
                ubNext = ejMBR.getUpperBound();

                for (int i = 0; i < dimensionChanged.length; i++) {
                    if (dimensionChanged[i]) {
                        // new range is larger than that with index i
                        // so use range from MBR of testEntry
                        if (lbT[i] > ubNext[i] || ubT[i] < lbNext[i]) {
                            // A dimension with no overlap makes the whole product zero, so this
                            // sibling contributes nothing.
                            multiOverlapMult = 0;    // case: NON-Overlap
                            break;
                        }
                        else {
                            double olT = (ubT[i] > ubNext[i] ? ubNext[i] : ubT[i]) - (lbT[i] < lbNext[i] ? lbNext[i] : lbT[i]);
                            mONew *= olT;

                            // Once the old overlap is zero it stays zero, so further factors are
                            // skipped.
                            if (mOOld != 0) {
                                double ol = (ub[i] > ubNext[i] ? ubNext[i] : ub[i]) - (lb[i] < lbNext[i] ? lbNext[i] : lb[i]);

                                if (ol < 0) {
                                    ol = 0;		// non-overlapping ei and ej add no old overlap
                                }	

                                mOOld *= ol;
                            }
                        }
                    }
                    else {
                        if (lb[i] > ubNext[i] || ub[i] < lbNext[i]) {
                            multiOverlapMult = 0;    // case: NONe-Overlap
                            break;
                        }
                        else {
                            double ol = (ub[i] > ubNext[i] ? ubNext[i] : ub[i]) - (lb[i] < lbNext[i] ? lbNext[i] : lb[i]);
                            multiOverlapMult *= ol;
                        }
                    }
                }

                if (multiOverlapMult != 0d) {
                    // Contribution equals unchanged-dimension overlap times (new minus old overlap
                    // in the changed dimensions), e.g. 2 * (3 - 1) = 4.
                    multiOverlapInc += multiOverlapMult * (mONew - mOOld);
                }
            }
        }
        return multiOverlapInc;
    }

    /**
     * Selects the entry whose rectangle needs least overlap enlargement to include the new data rectangle
     * Resolves ties by choosing the entry which first needs least area enlargement and then the entry with the rectangle of smallest volume.
     *
     * @param <E> the type of node entry.
     * @param newEntry the new entry to be inserted.
     * @return the entry whose rectangle needs least overlap enlargement.
     * @throws IOException if disk access causes trouble.
     */
    protected <E extends XNodeEntry<T, ?>> XDirectoryNodeEntry<T> chooseSubtree(E newEntry) throws IOException {
        // Requires at least one entry; the first entry's height decides whether the children are
        // leaves.
        assert size() > 0;
        XDirectoryNodeEntry<T> optEntry = null;

        // used for resolving ties resulting multioverlap, see above
        double optMultiOverlapInc = Double.POSITIVE_INFINITY;

        boolean isLeafContainer = entries.iterator().next().getHeight() == 1;

        // overlap increase is only computed for nodes whose children are leaves
        if (!isLeafContainer) {
            // A zero start means every candidate ties on overlap and the choice falls to least
            // area enlargement, then least volume.
            optMultiOverlapInc = 0;
        }

        // used for resolving ties resulting from area enlargement, see above
        double optVolume = Double.POSITIVE_INFINITY;
        double optVolumeInc = Double.POSITIVE_INFINITY;

        // first check for containment of newEntry's mbr
        XDirectoryNodeEntry<T> containingEntry = containedTest(newEntry);
        if (containingEntry != null) {
            return containingEntry;
        }

        for (XDirectoryNodeEntry<T> ei : entries) {
            // calculate the multioverlap increase caused by inserting entry newEntry in the child represented by ei
            MBR eiMBR = ei.getMBR();
            // test inclusion of newEntry in child represented by ei
            // CAVEAT: first clone MBR, then calc self-volume
            MBR testMBR = eiMBR.clone();
            testMBR.mergeInto(newEntry.getMBR());

            double multiOverlapInc;

            // With the supernode flag set, overlap increase is skipped for supernodes and they use
            // only area criteria.
            if (isLeafContainer && (!XTree.OMIT_OVERLAP_INCREASE_4_SUPERNODES || XTree.OMIT_OVERLAP_INCREASE_4_SUPERNODES && !isSuperNode())) {
                multiOverlapInc = calculateOverlapIncrease(entries, ei, testMBR);

                // check for NaN and infinity
                if (Double.isInfinite(multiOverlapInc) || Double.isNaN(multiOverlapInc)) {
                    throw new IllegalStateException("an entry's MBR is too large to calculate its overlap increase: " + multiOverlapInc + "; \nplease re-scale your data s.t. it can be dealt with");
                }
            }
            else {
                multiOverlapInc = 0;
            }


            // is this the least overlap increase?
            if (multiOverlapInc <= optMultiOverlapInc) {
                // did we have a tie?
                if (optMultiOverlapInc == 0) {
                    // no, so we check for least area enlargement
                    double volume = eiMBR.getVolume();

                    // check for NaN and infinity
                    if (Double.isInfinite(volume) || Double.isNaN(volume)) {
                            throw new IllegalStateException( "an entry's MBR is too large to calculate its volume: " + volume + "; \nplease re-scale your data s.t. it can be dealt with");
                    }

                    double tempVolume = testMBR.getVolume();

                    // check for NaN and infinity
                    if (Double.isInfinite(tempVolume) || Double.isNaN(tempVolume)) {
                        throw new IllegalStateException( "an entry's MBR is too large to calculate its volume: " + tempVolume + "; \nplease re-scale your data s.t. it can be dealt with");
                    }

                    double volumeInc = tempVolume - volume;

                    // do we have to resolve ties in favour of least volume / least area enlargement?
                    // (a tie could only be a result of a zero overlap increase, so we get rid of all the not-improving ifs
                    if (volumeInc < optVolumeInc) {
                        // smaller volume increase
                        optVolumeInc = volumeInc;
                        optVolume = volume;
                        optEntry = ei;
                    }
                    else {
                        // no smaller increase, check for smaller volume,
                        if (volumeInc == 0 && volume < optVolume) {
                            optVolume = volume;
                            optEntry = ei;
                        }
                    }
                }
                else {
                    // there was an improvement!
                    optMultiOverlapInc = multiOverlapInc;

                    // didn't calculate volume and volume increase before
                    if (multiOverlapInc == 0.0) {
                        // The volume baseline is only needed when later ties on zero overlap must
                        // be compared against this entry.
                        optVolume = eiMBR.getVolume();
                        optVolumeInc = testMBR.getVolume() - optVolume;
                    }

                    optEntry = ei;
                }
            }
        }

        return optEntry;
    }

    /**
     *
     * @param <E> the type of node entry.
     * @param newEntry the entry to be included.
     * @return multioverlap is not increased if <code>newEntry</code> is included in a child represented by one of my
     * children. In this case the containing entry of smallest volume is returned, otherwise <code>null</code>.
     */
    private <E extends XNodeEntry<T, ?>> XDirectoryNodeEntry<T> containedTest(E newEntry) {
        XDirectoryNodeEntry<T> containingEntry = null;
        // Starts at the largest double so any containing entry with finite volume replaces it.
        double cEVol = Double.MAX_VALUE;

        for (XDirectoryNodeEntry<T> ei : entries) {
            if (ei.getMBR().contains(newEntry.getMBR())) {
                double tempVol = ei.getMBR().getVolume();
                if (tempVol < cEVol) {
                    cEVol = tempVol;
                    containingEntry = ei;
                }
            }
        }

        return containingEntry;
    }

    /**
     * Handles an overflow of this node by either creating a supernode or
     * splitting the node. Returns the entry for a new split node if a split occurred.
     *
     * @return the entry for a new split node, if a split occurred, or
     *         <code>null</code> if a supernode was created or extended.
     * @throws IOException if disk access causes trouble.
     */
    protected XDirectoryNodeEntry<T> handleOverflow() throws IOException {
        XTree<T> tree = getTree();
        Logger logger = tree.getLogger();

        // try topological split
        if (!isSuperNode()) {
            logger.info("Directory node overflowed, attempting topological split.");
            XDistribution<XDirectoryNodeEntry<T>> dist = (XDistribution<XDirectoryNodeEntry<T>>) XSplitter.topologicalSplit(this.getChildEntries());

            double overlap = dist.getRatioOfDataInXVolume();
            if (overlap > tree.getMaxOverlap()) {
                logger.info(String.format("Topological split failed, best overlap was %.0f%%", overlap * 100));

                // try overlap minimizing split
                XDistribution<XDirectoryNodeEntry<T>> distOMS = XSplitter.overlapMinimalSplit(this.getChildEntries());

                if (distOMS != null) {
                    double overlapOMS = distOMS.getRatioOfDataInXVolume();

                    // An overlap equal to the limit already counts as a failure here, while the
                    // topological split fails only above it.
                    if (overlapOMS >= tree.getMaxOverlap()) {
                        if (!(XTree.NO_SUPERNODE_AS_ROOT && isRoot())) {
                            logger.info(String.format("Overlap minimal split failed, best overlap was %.0f%%. Creating supernode", overlapOMS * 100));
                            makeSuperNode();
                            return null;
                        }
                        else {
                            logger.info(String.format("Overlap minimal split failed, best overlap was %.0f%%. Root may not become a supernode => allow bad %s split.", overlapOMS * 100, overlap <= overlapOMS ? "topological" : "minimum overlap"));

                            if (overlap > overlapOMS) {
                                dist = distOMS;
                                overlap = overlapOMS;
                            }
                        }
                    }
                    else {
                        logger.info("Overlap minimal split successful.");
                        dist = distOMS;
                        overlap = overlapOMS;
                    }
                }
                else {
                    // OverlapMinimalSplit failed: creating a supernode
                    if (!(XTree.NO_SUPERNODE_AS_ROOT && isRoot())) {
                        logger.info("Overlap minimal split failed, no distribution found. Creating supernode.");
                        makeSuperNode();
                        return null;
                    }
                    else {
                        // the root falls back to the topological split
                        logger.info("Overlap minimal split failed, no distribution found. Root may not become a supernode => allow bad split.");
                    }
                }
            }
            else {
                logger.info("Topological split successful.");
            }

            int splitAxis = dist.getSplitAxis();
            logger.info(String.format("Splitting directory node, overlap=%.0f%%, split axis=%d", overlap * 100, splitAxis));
            XDirectoryNode<T> newNode = new XDirectoryNode<T>(this.getTree());

            // A serialized tree needs the record ID before the node's entries reference it as
            // their parent.
            if (this.tree.isSerialized()) {
                newNode.setRecordID(this.tree.addNode(newNode));
                newNode.getParentEntry().setRecordID(newNode.getRecordID());
            }

            // set children
            newNode.replaceEntries(dist.getGroup1());
            newNode.setMBR(dist.getMBR1());
            newNode.getParentEntry().addSplitDimension(splitAxis);
            // also set appropriate height.
            newNode.getParentEntry().setHeight(this.getParentEntry().getHeight());
            newNode.update();
            // this node keeps the second group
            this.replaceEntries(dist.getGroup2());
            this.setMBR(dist.getMBR2());
            this.getParentEntry().addSplitDimension(splitAxis);

            // The sibling's entry is returned unattached; the caller adds it to the parent.
            return newNode.getParentEntry();
        }
        else {
            // The node is already a supernode
            logger.info(String.format("Extending supernode from M=%d to M=%d", entries.size(), entries.size() + getTree().getMaxEntries()));
            extendSuperNode();
            return null;
        }
    }

    /**
     * Removes the entries farthest from the center of this node's MBR and reinserts them into the tree.
     *
     * @throws IOException if disk access causes trouble.
     */
    protected void reinsert() throws IOException {
        assert size() > tree.getMaxEntries() && tree.getReInsert() != 0.0 && !isRoot();

        // Number of entries to reinsert, e.g. M=20 and fraction 0.3 give round(21*0.3)=6; zero is
        // rejected since reinsert would achieve nothing.
        int rI = (int) Math.round((tree.getMaxEntries() + 1) * tree.getReInsert());
        if (rI == 0) {
            throw new IllegalArgumentException("Reinsert fraction of " + tree.getReInsert() + " does not cause any re-insertions for directory nodes");
        }
        // The queue keeps the rI farthest entries by squared center distance; the nearest of them
        // is at the head and is evicted when a farther entry appears.
        PriorityQueue<XDirectoryNodeEntry<T>> entriesByCD = new PriorityQueue<XDirectoryNodeEntry<T>>(true, rI);
        MBR mbr = getMBR();
        List<XDirectoryNodeEntry<T>> toBKept = new ArrayList<XDirectoryNodeEntry<T>>(entries.size() - rI);
        // sort entries-
        for (XDirectoryNodeEntry<T> entry : entries) {
            assert entry.getHeight() > 0;
            // comparison is done on the squared distances.
            double dist = mbr.getSquaredCenterDistance(entry.getMBR());
            if (entriesByCD.size() < rI) {
                entriesByCD.add(dist, entry);
            }
            else if (entriesByCD.firstPriority() < dist) {
                toBKept.add(entriesByCD.removeFirst());
                entriesByCD.add(dist, entry);
            }
            else {
                toBKept.add(entry);
            }
        }
        // Reinsertions are removed before the tree is updated so the shrunken MBR is propagated
        // upwards.
        replaceEntries(toBKept);

        List<XNodeEntry<T, ?>> reinsertions = new ArrayList<XNodeEntry<T, ?>>(entriesByCD.size());

        while (!entriesByCD.isEmpty()) {
            XNodeEntry<T, ?> entry = entriesByCD.removeFirst();
            entry.setReinsert(true);
            reinsertions.add(entry);
        }

        // Walks to the root updating MBRs, then the root inserts the removed entries into the
        // whole tree.
        updateMBRAndInsert(reinsertions, true);
    }


    /**
     * Updates the MBRs for all nodes on the path to the root and finally updates the mbr of this node.<br/>
     * After that re-insertion of the given entries is done, to minimize useless updates of MBRs.
     *
     * @param reinsertions the entries to be reinserted into the tree.
     * @param mustBeUpdated true, whether this node must be recomputed, false if not. On recursive calls this node is
     *                      obviously changed and thus to be recomputed.
     * @throws IOException if disk access causes trouble.
     */
    public void updateMBRAndInsert(List<XNodeEntry<T, ?>> reinsertions, boolean mustBeUpdated) throws IOException {
        if (isRoot()) {
            for (Iterator<XNodeEntry<T, ?>> iterator = reinsertions.iterator(); iterator.hasNext();){
                XNodeEntry<T, ?> toBInserted = iterator.next();
                getTree().insert(toBInserted);
            }
        }
        else {
            boolean updated = false;
            if (mustBeUpdated) {
                updated = updateMBR();
                update();
            }

            getParentEntry().getParentNode().updateMBRAndInsert(reinsertions, updated);
        }

    }

    /**
     * Updates the mbr of this node according to the mbr of it's entries in this node.<br/>
     * Does not call update for the parent node(s)!
     *
     * @return true, if the MBR changed, false, if not.
     * @throws IOException if disk access causes trouble.
     */
    protected boolean updateMBR() throws IOException {
        MBR newMBR = computeMBR();
        MBR mbr = getMBR();
        // A null MBR counts as changed so the first computation is always stored.
        if (mbr == null || !mbr.equals(newMBR)){
            setMBR(newMBR);
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Returns the minimum bounding rectangle of this node.
     *
     * @return the minimum bounding rectangle of this node.
     */
    @Override
    public MBR getMBR() throws IOException {
        XDirectoryNodeEntry<T> parentE = getParentEntry();
        // A node without a parent entry computes its MBR from its entries on each call.
        if (parentE == null) {
            return computeMBR();
        }

        return parentE.getMBR();
    }

    /**
     * Sets the mbr of this node.
     *
     * @param mbr the mbr to set.
     * @throws IOException if disk access causes trouble.
     */
    @Override
    public void setMBR(MBR mbr) throws IOException {
        // The MBR is stored on the parent entry, so a node whose parent entry was dropped on
        // underflow cannot take one.
        getParentEntry().setMBR(mbr);
    }

    /**
     * Returns the child entries of this node.
     *
     * @return the child entries of this node.
     */
    @Override
    public Collection<XDirectoryNodeEntry<T>> getChildEntries() {
        return entries;
    }

    public int getDimensionality() {
        return this.tree.getDimensionality();
    }

    /**
     * Extends the MBR of this node so that it includes the given mbr.
     *
     * @param mbr mbr of the node entry
     * @return true, if this node has been changed
     * @throws IOException if disk access causes trouble.
     */
    @Override
    public boolean extendMBR(MBR mbr) throws IOException {
        // A first MBR is a clone so later merges do not alter the caller's MBR.
        if (getMBR() == null) {
            setMBR(mbr.clone());
            return true;

        }
        else {
            return getMBR().mergeInto(mbr);
        }
    }

    /**
     * A directory node is never a leaf.
     *
     * @return false.
     */
    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public void update() throws IOException {
        tree.nodeAccessCounter++;

        if (tree.isSerialized()) {
            tree.nodeDiscAccessCounter++;
            // The parent entry is written before this node so the stored node and its entry agree.
            this.parentEntry.update();
            this.tree.updateObject(this.recordID, this);
        }
    }

    /**
     * Update after a deserialization of this node.<br/>
     * This method is called only when this node gets deserialized (what is the case if a node is not cached and
     * requested from disk). Being the counterpart of the #serialize()-method, this is used to restore all references
     * that got lost during serialization (e.g. references to the parent node have been replaced by their recordIds).<br/>
     * <br/>
     * <b>Be carefull when overriding this method, all recordIds should be resolved to references before calling this
     * superclass method!</b>
     *
     * @param tree the tree this node belongs to.
     * @param parentEntry the parent node entry.
     * @param recordID the ID of the record this Object represents. Note that this will be a negative value as long
     * as this object has not been serialized to the record file (and assigned its id).<br/>
     * @throws IOException if disk access causes trouble.
     */
    @Override
    public void deserialized(XTree<T> tree, XDirectoryNodeEntry<T> parentEntry, long recordID) throws IOException {
        this.tree = tree;
        this.parentEntry = parentEntry;
        this.recordID = recordID;
    }

    /**
     * Returns the number of entries of this X-Tree Node.
     *
     * @return the number of entries of this X-Tree Node.
     */
    @Override
    public int size() {
        return entries.size();
    }

    public void addChild(XDirectoryNodeEntry<T> entry) throws IOException {
        // The index is the current size, i.e. the slot the entry takes in the list.
        entry.setParentNode(this, entries.size());
        extendMBR(entry.getMBR());
        this.entries.add(entry);
    }

    /**
     * Parent indices follow the given collection's order, which must equal its order after addAll.
     */
    public void replaceEntries(Collection<XDirectoryNodeEntry<T>> entries) {
        int counter = 0;
        for (Iterator<XDirectoryNodeEntry<T>> iterator = entries.iterator(); iterator.hasNext(); counter++) {
            iterator.next().setParentNode(this, counter);
        }

        // If the argument is this node's own list, clearing it would lose the entries.
        this.entries.clear();
        this.entries.addAll(entries);
    }

    /**
     * Serializes this X-Tree node and sets its record id.<br/>
     * All direct and indirect child nodes are serialized as well.
     *
     */
    @Override
    public void serialize() throws IOException, UnsupportedOperationException {
        // Children are serialized after this node has a record ID so they can refer to it as
        // parent.
        this.recordID = tree.addNode(this);
        this.getParentEntry().setNode(this);

        int counter = 0;
        for (Iterator<XDirectoryNodeEntry<T>> iterator = entries.iterator(); iterator.hasNext(); counter++) {
            XDirectoryNodeEntry<T> entry = iterator.next();
            entry.getNode().serialize();
            entry.setParentNode(this, counter);
        }
        // The record was written before the children had record IDs; store it again with them.
        tree.updateObject(recordID, this);
    }

    /**
     * Determines whether this node is a supernods or not.
     * @return true, if this node is a supernode, false otherwise.
     */
    public boolean isSuperNode() {
        // Any capacity other than the tree's M marks a supernode, including a shrunken one.
        if (maxEntries != this.getTree().getMaxEntries()) {
            return true;
        }
        return false;
    }

    /**
     * Converts this node to a supernode by doubling capacity.
     */
    public void makeSuperNode() {
        assert !isSuperNode();
        // Doubles the capacity, e.g. M=10 becomes 20; the node then counts as a supernode.
        maxEntries += maxEntries;
    }

    /**
     * Extends this supernode by maxEntries (M).
     */
    public void extendSuperNode() {
        assert isSuperNode();
        maxEntries += getTree().getMaxEntries();
    }

    public int getChildrensHeight() {
        if (this.entries.size() == 0) {
            // a node without entries reports -1
            return -1;
        }
        return entries.get(0).getHeight();
    }
}
