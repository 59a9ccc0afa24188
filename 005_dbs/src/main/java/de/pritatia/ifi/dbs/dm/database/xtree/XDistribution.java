/*
 * Holds one candidate split of a node's entries into two groups and grows each group's MBR as
 * entries are added. It scores the split by summed surface, overlap volume, overlap ratio and the
 * share of underlying data entries that fall in the overlap. Both MBRs must be set, by adding
 * entries or through the setters, before any score is read, since every scoring method uses both.
 */
package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.utilities.roi.MBR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Class extracted from X-Tree
 * 
 * @param <EntryType> the type of the distributed node entries
 */
public final class XDistribution<EntryType extends XNodeEntry> {

    private Collection<EntryType> group1;

    private Collection<EntryType> group2;

    private MBR mbr1;

    private MBR mbr2;

    private final int splitAxis;

    public XDistribution(int initalCapacity, int splitAxis) {
        group1 = new ArrayList<EntryType>(initalCapacity);
        group2 = new ArrayList<EntryType>(initalCapacity);

        this.splitAxis = splitAxis;
    }

    public void addToGroup1(EntryType node) {
        if (mbr1 == null) {
            mbr1 = node.getMBR().clone();
        } else {
            // Each further entry enlarges the group box in place, so mbr1 covers every entry added
            // through this method.
            mbr1.mergeInto(node.getMBR());
        }
        group1.add(node);
    }

    public void addToGroup2(EntryType node) {
        if (mbr2 == null) {
            mbr2 = node.getMBR().clone();
        } else {
            mbr2.mergeInto(node.getMBR());
        }
        group2.add(node);
    }

    public double getSurface() {
        return mbr1.getSurface() + mbr2.getSurface();
    }

    public double getIntersectionVolume() {
        return mbr1.getIntersectionVolume(mbr2);
    }

    public double getRatioOfXVolume() {
        // Overlap volume over the summed group volumes; volumes 4 and 6 with an overlap of 2 give
        // 2 / 10 = 0.2.
        return getIntersectionVolume() / (mbr1.getVolume() + mbr2.getVolume());
    }

    /**
     * Counts the data entries beneath the given entries (index 0) and those
     * of them intersecting the given MBR (index 1).
     */
    @SuppressWarnings("unchecked")
    private int[] countXingDataEntries(Collection<? extends XNodeEntry> entries, MBR mbr) throws IOException {
        // Index 0 counts every data entry reached, and index 1 counts those whose MBR intersects
        // the given box.
        int[] numOf = new int[2];
        for (XNodeEntry entry : entries) {
            if (entry instanceof XDataNodeEntry) {
                numOf[0]++;
                if (mbr.intersects(entry.getMBR()))
                    numOf[1]++;
            } else {
                // Directory entries are descended recursively through getNode, which may load the
                // node from file and adds to the tree's access counter.
                XNode node = ((XDirectoryNodeEntry)entry).getNode();
                int[] v = countXingDataEntries(node.getChildEntries(), mbr);
                numOf[0] += v[0];
                numOf[1] += v[1];
            }
        }

        return numOf;
    }

    public double getRatioOfDataInXVolume() throws IOException {
        MBR xMBR = mbr1.intersect(mbr2);
        // Disjoint group boxes have no overlap, so no data can lie in it.
        if (xMBR == null)
            return 0d;
        int[] numOf1 = countXingDataEntries(group1, xMBR);
        int[] numOf2 = countXingDataEntries(group2, xMBR);
        // With 3 of 10 data entries of group1 and 1 of 6 of group2 in the overlap, the result is 4
        // / 16 = 0.25.
        return ((double)numOf1[1] + numOf2[1]) / ((double)numOf1[0] + numOf2[0]);
    }

    public int getSplitAxis() {
        return splitAxis;
    }

    public Collection<EntryType> getGroup1() {
        return group1;
    }

    public Collection<EntryType> getGroup2() {
        return group2;
    }

    public MBR getMBR1() {
        return mbr1;
    }

    public MBR getMBR2() {
        return mbr2;
    }

    public final void setGroup1(Collection<EntryType> group1) {
        this.group1 = group1;
    }

    public final void setGroup2(Collection<EntryType> group2) {
        this.group2 = group2;
    }

    public final void setMbr1(MBR mbr1) {
        this.mbr1 = mbr1;
    }

    public final void setMbr2(MBR mbr2) {
        this.mbr2 = mbr2;
    }
}
