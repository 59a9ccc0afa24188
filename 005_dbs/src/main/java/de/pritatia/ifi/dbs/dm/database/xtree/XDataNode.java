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
import java.util.logging.Logger;

/**
 * Class with common methods for data nodes.
 * 
 * @param <T> the type of the stored data objects
 */
public class XDataNode<T extends DataObject & MBRObject> extends
    XNode<T, XDataNode<T>, XDataNodeEntry<T>> {
  /**
   * serial version id for java serialization
   */
  private static final long serialVersionUID = Long.parseLong("$Rev: 187 $"
      .replaceAll("\\D+", ""));

  /**
   * Holds at most maxDataEntries + 1 entries between an insert and its split or reinsert; set to
   * null once the node dissolves on underflow in delete.
   */
  protected List<XDataNodeEntry<T>> entries;

  /**
   * Constructor for DataNode.
   */
  public XDataNode(XTree<T> tree) throws IOException {
    super();
    this.tree = tree;

    // An unmodified node never can contain more than maxEntries + 1 entries.
    entries = new ArrayList<XDataNodeEntry<T>>(tree.getMaxDataEntries() + 1);

    // A new empty node gets its own directory entry at once, because split and setMBR write the
    // MBR through parentEntry.
    parentEntry = new XDirectoryNodeEntry<T>(tree, this);
  }

  /**
   * Constructor for DataNode.
   */
  public XDataNode(XTree<T> tree, Collection<T> dataEntries, long recordID)
      throws IOException {
    super();
    setRecordID(recordID);
    this.tree = tree;

    // An unmodified node never can contain more than maxEntries + 1 entries.
    entries = new ArrayList<XDataNodeEntry<T>>(tree.getMaxDataEntries() + 1);

    // Nodes built from a collection start without a parent entry, so getMBR computes their MBR
    // from the entries.
    parentEntry = null;
    for (Iterator<T> iterator = dataEntries.iterator(); iterator.hasNext();) {
      T obj = iterator.next();
      entries.add(new XDataNodeEntry<T>(this, obj));
    }
  }

  /**
   * Restores the transient references of this node after deserialization.
   * 
   * @param tree the owning tree
   * @param parentEntry the directory entry pointing to this node
   * @param recordID the record id of this node
   * @throws IOException
   */
  public void deserialized(XTree<T> tree,
      XDirectoryNodeEntry<T> parentEntry, long recordID) throws IOException {
    this.tree = tree;
    this.parentEntry = parentEntry;
    this.recordID = recordID;
    for (XDataNodeEntry<T> entry : entries) {
      entry.deserialized(tree, this);
    }
  }

  public MBR getMBR() throws IOException {
    // With neither a parent entry nor a record id, the node has no MBR.
    if ((parentEntry == null) && (recordID == -1)) return null;

    // this node is an empty root node!
    if (size() == 0) return null;

    XDirectoryNodeEntry<T> parentE = getParentEntry();

    return (parentE == null ? computeMBR() : parentE.getMBR());
  }
  
  public void setMBR(MBR mbr) {
    parentEntry.setMBR(mbr);
  }

  /**
   * DO NOT USE THIS METHOD WITH ANY OTHER CODE PLACE THAN XTree.
   * 
   * @return the entries of this node
   */
  public Collection<XDataNodeEntry<T>> getChildEntries() {
    return entries;
  }

  /**
   * Wrapper for XTree-Method
   * 
   * @return the dimensionality of the tree
   */
  public int getDimensionality() {
    return tree.getDimensionality();
  }

  public boolean extendMBR(MBR mbr) throws IOException {
    if (getMBR() == null) {
      // Stores a clone rather than the inserted entry's own MBR object, so later merges into the
      // node MBR leave the entry's MBR untouched.
      setMBR(mbr.clone());
      return true;
    }
    else
      return getMBR().mergeInto(mbr);
  }

  public boolean isLeaf() {
    return true;
  }

  public void update() throws IOException {
    // count every node access
    tree.nodeAccessCounter++;

    if (tree.isSerialized()) {
      // count only disk access
      tree.nodeDiscAccessCounter++;
      
      parentEntry.update();
      tree.updateObject(recordID, this);
    }
  }

  public void addChild(XDataNodeEntry<T> entry) {
    // The child number is the index the entry takes once appended.
    entry.setParentNode(this, entries.size());
    entries.add(entry);
  }

  /**
   * Inserts the specified entry into this node.
   * 
   * @param entry entry to be inserted
   * @return null if this entry is an reinsert or no overflow occured or the new
   *         Split-DataNodeEntry
   * @throws IOException if this this entry could not be inserted
   */
  public XDirectoryNodeEntry<T> addDataEntry(XDataNodeEntry<T> entry)
      throws IOException {
    assert entry.isReinsert() || entry.getParentNode() == null;
    XDirectoryNodeEntry<T> newEntry = null;
    Logger logger = tree.getLogger();

    extendMBR(entry.getMBR());

    addChild(entry);

    // Overflow means maxDataEntries + 1 entries, the capacity reserved in the constructors.
    if (size() > tree.getMaxDataEntries()) {
      // Splits instead of reinserting at the root, when the reinsert fraction is 0, or when the
      // overflowing entry is itself a reinsert, so reinsertion cannot repeat endlessly.
      if (isRoot() || tree.getReInsert() == 0
          || entry.isReinsert()) {
        XDistribution<XDataNodeEntry<T>> distribution = (XDistribution<XDataNodeEntry<T>>) XSplitter.topologicalSplit(getChildEntries());
        int splitAxis = distribution.getSplitAxis();
        
        logger.info(String.format("Data node overflowed, split axis=%d",
            splitAxis));

        replaceEntries(distribution.getGroup1());
        setMBR(distribution.getMBR1());
        // set the split axis in the node's parent entry
        getParentEntry().addSplitDimension(splitAxis);

        XDataNode<T> newNode = new XDataNode<T>(tree);
        // In serialized mode the new node needs its record id before replaceEntries, since entries
        // then store the parent's record id.
        if (tree.isSerialized()) {
          newNode.setRecordID(tree.addNode(newNode));
          newNode.getParentEntry().setRecordID(newNode.getRecordID());
        }
        newNode.replaceEntries(distribution.getGroup2());
        newNode.setMBR(distribution.getMBR2());

        // add split history to created new node
        try {
          newNode.getParentEntry().setSplitHistory(
              (SplitHistory) getParentEntry().getSplitHistory().clone());
        }
        catch (CloneNotSupportedException ex) {
          throw new Error(
              "We should not receive any unsupported clone() operations here"
                  + ex.toString());
        }

        // IMPORTANT!
        // The following methods MUST be called after the entries have been set!
        {
          newNode.update();
        }

        // Returned so the caller can add the new node to the parent directory node; this node
        // itself is written by the update() at the end.
        newEntry = newNode.getParentEntry();
      }
      else {
        // reinsert
        reinsert();
        // No update() here; updateMBRAndInsert writes this node.
        return newEntry;
      }
    }
    update();

    return newEntry;
  }

  /**
   * 
   * @param obj The object to be deleted
   * @param reinserts receives the remaining entries if this node underflows
   * @return true if a matching entry was deleted
   * @throws IOException
   */
  protected boolean delete(T obj, List<XNodeEntry<T, ?>> reinserts)
      throws IOException {
    Iterator<XDataNodeEntry<T>> iterator = entries.iterator();
    while (iterator.hasNext()) {
      XDataNodeEntry<T> entry = iterator.next();
      // Entries match by MBR containment; with a null primary key the first containing entry is
      // deleted.
      if (entry.getMBR().contains(((MBRObject) obj).getMBR())) {
        tree.getLogger().finer("Found matching data entry");
        if (obj.getPrimaryKey() == null
            || entry.getData().getPrimaryKey().equals(obj.getPrimaryKey())) {
          tree.getLogger().info(
              "Deleting data entry '" + entry.getData().getPrimaryKey() + "'");
          
          // delete data reference
          tree.deleteKey(entry.getData().getPrimaryKey());
          
          // delete entry
          entry.delete();
          entries.remove(entry);
          
          // check for underflow
          if (entries.size() < tree.getMinEntries()
              && (!isRoot() || entries.size() == 0)) {
            // re-insert all remaining elements if node underflows!
            tree.getLogger().info(
                "Data node underflow; reinserting " + entries.size());

            // The node is unusable afterwards; the caller reinserts the collected entries.
            reinserts.addAll(entries);
            entries = null;

            parentEntry.delete();
            parentEntry = null;
          }
          else {
            int counter = 0;
            for (XDataNodeEntry<T> e : entries) {
              e.setParentNode(this, counter++);
            }
            // update mbr and write changes to disk
            updateMBR();
            update();
          }

          return true;
        }
      }
    }
    return false;
  }

  private void reinsert() throws IOException {
    assert (size() > tree.getMaxEntries())
        && tree.getReInsert() != 0.0 && !isRoot();

    // Example: 50 max entries and fraction 0.3 give round(51 * 0.3) = 15 entries to reinsert.
    int rI = (int) Math.round((tree.getMaxDataEntries() + 1)
        * tree.getReInsert());
    if (rI == 0)
      throw new IllegalArgumentException("Reinsert fraction of "
          + tree.getReInsert()
          + " does not cause any re-insertions for data nodes");

    PriorityQueue<XDataNodeEntry<T>> entriesByCD = new PriorityQueue<XDataNodeEntry<T>>(
        true,
        rI);
    // Read before entries are replaced, so distances refer to the overflowed MBR.
    MBR mbr = getMBR();
    
    List<XDataNodeEntry<T>> toBKept = new ArrayList<XDataNodeEntry<T>>(entries.size() - rI);
    for (XDataNodeEntry<T> entry : entries) {
      double dist = mbr.getSquaredCenterDistance(entry.getMBR());
      // The queue keeps the rI entries farthest from the center; an entry displaced by a farther
      // one is kept in this node.
      if (entriesByCD.size() < rI)
        entriesByCD.add(dist, entry);
      else if (entriesByCD.firstPriority() < dist) {
        toBKept.add(entriesByCD.removeFirst());
        entriesByCD.add(dist, entry);
      }
      else {
        toBKept.add(entry);
      }
    }

    replaceEntries(toBKept);

    List<XNodeEntry<T, ?>> reinsertions = new ArrayList<XNodeEntry<T, ?>>(entriesByCD.size());
    while (!entriesByCD.isEmpty()) {
      XDataNodeEntry<T> e = entriesByCD.removeFirst();
      // Marked so that an overflow caused by this entry splits instead of reinserting again.
      e.setReinsert(true);
      reinsertions.add(e);
    }

    updateMBRAndInsert(reinsertions);
  }

  private void updateMBRAndInsert(List<XNodeEntry<T, ?>> reinsertions)
      throws IOException {
    if (isRoot())
      throw new RuntimeException(
          "Cannot update a re-insert for a root data node");

    updateMBR();
    update();

    getParentEntry().getParentNode().updateMBRAndInsert(reinsertions, true);
  }

  protected void updateMBR() throws IOException {
    // compute new mbr
    MBR newMBR = computeMBR();

    // update directory node entry
    getParentEntry().setMBR(newMBR);
  }

  /**
   * The argument must not be this node's own list, because clear() would empty it before addAll.
   */
  public void replaceEntries(Collection<XDataNodeEntry<T>> entries) {
    int counter = 0;
    for (XDataNodeEntry<T> entry : entries) {
      entry.setParentNode(this, counter++);
    }

    this.entries.clear();
    this.entries.addAll(entries);
  }

  public int size() {
    return entries.size();
  }

  public void serialize() throws IOException, UnsupportedOperationException {
    // A new record id means the parent entry and every child must be re-pointed, since serialized
    // entries refer to the parent by record id.
    recordID = tree.addNode(this);
    
    // the id changed and we update our parent to account to the changes
    getParentEntry().setNode(this);

    int counter = 0;
    for (XDataNodeEntry<T> entry : entries) {
      entry.setParentNode(this, counter++);
    }
  }
}
