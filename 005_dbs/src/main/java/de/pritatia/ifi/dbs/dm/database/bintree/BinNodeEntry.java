package de.pritatia.ifi.dbs.dm.database.bintree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

/**
 * <p>
 * A BinNodeEntry represents a node of a BinTree, which is described by the
 * subtree rooted at this node.
 * </P>
 * <p>
 * A BinNodeEntry contains the following information:
 * <ol>
 * <li>the MBR belonging to the subtree;</li>
 * <li>a pointer to a {@link BinNode node}, which is <code>null</code> for
 * data entries;</li>
 * <li>a pointer to the {@link #getTree() tree} this entry belongs to;</li>
 * <li>its {@link #getParent() parent}
 * node.
 * </ol>
 * </p>
 * 
 * @param <T> which kind of data will be stored in the data entries? only
 *        {@link DataObject DataObjects} are allowed.
 * @see DataObject
 * @see BinTree#getRootEntry()
 * @see BinNode
 */
public class BinNodeEntry<T extends DataObject & MBRObject> implements MBRObject {
    
    /**
     * for serialization
     */
    private static final long   serialVersionUID = -2031285468000728104L;
    
    /**
     * the {@link BinTree tree} this entry belongs to.
     */
    private BinTree<T>   tree;
    
    /**
     * The node pointed to by this entry; <code>null</code> for data entries.
     */
    private BinNode<T>   node;
    
    /**
     * The parent node holding pointers to this entry.
     */
    private BinNode<T>   parent;
    
    /**
     * The MBR representing the geometrical bounds of the data belonging to the
     * subtree rooted at the node pointed to by this entry.
     */
    protected MBR          mbr           = null;
    
    /**
     * recursively stores how often the underlying node has been split.
     */
    private int                  recursiveSplits = 0;
    
    // -------------------- Konstruktoren
    // ----------------------------------------------------------------
    /**
     * <p>
     * Create a new entry, child of the specified parent node.
     * </p>
     * 
     * @param parent not null.
     */
    public BinNodeEntry(BinNode<T> parent) {
        // The parent is stored before the null check, so a failed call still throws before any
        // other field is set; the check must stay ahead of parent.getTree().
        this.parent = parent;
        if(parent == null) {
            throw new IllegalArgumentException("Cannot create a new node from nothing");
        }
        this.tree = parent.getTree();
        // The instanceof test sees the subclass because the object's runtime type is fixed before
        // any constructor body runs, so data entries get no node and directory entries get a fresh
        // child node one level deeper than the parent.
        if(this instanceof BinDataNodeEntry) {
            this.node = null;
        }
        else {
            this.node = new BinNode<T>(this);
            this.node.setDepth(parent.getDepth() + 1);
        }
    }

    /**
     * <p>
     * Create a new root entry of the specified tree.
     * </p>
     * 
     * @param tree not null.
     */
    public BinNodeEntry(BinTree<T> tree) {
        // A null parent marks the root entry; setParent and the parent-based constructor both rely
        // on a non-null parent, so only this constructor may build a root.
        this.parent = null;
        this.tree = tree;
        // in case we're trying to initialize the Tree to be a DataNodeEntry, fail
        if(this instanceof BinDataNodeEntry) {
            throw new IllegalArgumentException("cannot initialize a BinTree with a data node");
        }
        this.node = new BinNode<T>(this);
    }
    
    /**
     * Create a new instance, child of the specified parent node and with
     * the specified area of interest.
     * 
     * @param parent not null.
     * @param mbr an MBR instance giving the region occupied by the data
     *            belonging to the underlying subtree.
     */
    public BinNodeEntry(BinNode<T> parent, MBR mbr) {
        // The MBR is assigned after this(parent) returns, so the delegated constructor always
        // leaves mbr null and this line fills it in.
        this(parent);
        this.mbr = mbr;
    }

    /**
     * Create a new root entry of the specified tree and with
     * the specified area of interest.
     * 
     * @param tree not null.
     * @param mbr an MBR instance giving the region occupied by the data
     *            belonging to the underlying subtree.
     */
    public BinNodeEntry(BinTree<T> tree, MBR mbr) {
        this(tree);
        this.mbr = mbr;
    }
    
    // ------------------------------------------------------------------------
    /**
     * Returns the MBR of the data belonging to the subtree described in this entry.
     * 
     * @see MBR
     */
    public MBR getMBR() {
        return this.mbr;
    }
    
    /**
     * Set the MBR of the region that this entry is the parent of
     * 
     * @param mbr
     */
    public void setMBR(MBR mbr) {
        this.mbr = mbr;
    }
    
    // -------------------- tree
    /**
     * Returns a reference to this.tree.
     */
    public final BinTree<T> getTree() {
        return this.tree;
    }

    /**
     * Set the tree this entry belongs to
     * 
     * @param tree
     */
    public final void setTree(BinTree<T> tree) {
        this.tree = tree;
    }
    
    // -------------------- node
    /**
     * Returns a reference to this.node.
     */
    public final BinNode<T> getNode() {
        return this.node;
    }

    /**
     * Sets the current entry's node to that specified
     * 
     * @param node
     */
    public final void setNode(BinNode<T> node) {
        this.node = node;
    }
    
    // -------------------- parent
    /**
     * Returns a reference to this.parent.
     */
    public final BinNode<T> getParent() {
        return this.parent;
    }
    
    /**
     * Set the node's parent and adjust the depth of the underlying node.
     * 
     * @param parent the node holding this BinNodeEntry.
     */
    public final void setParent(BinNode<T> parent) {
        // The depth update assumes parent is non-null; passing null with a node present throws a
        // NullPointerException after the field has already changed.
        this.parent = parent;
        if(this.node != null) {
            this.node.setDepth(parent.getDepth()+1);
        }
    }
    
    // ------------------------------------------------------------------------
    /**
     * updates the MBRs of the underlying node and recalculates the MBR of
     * this entry from it
     */
    protected void updateMBR() {
        // Data entries have no node, so for them the stored MBR is kept as it is.
        if(this.node != null) {
            this.node.updateMBR();
            // The node's own MBRs are refreshed first so that calculateMBR reads current child
            // bounds.
            this.mbr = node.calculateMBR();
        }
    }

    /**
     * calls {@link BinNode#add(DataObject)} on the current entry's node and
     * updates the MBR
     * 
     * @param obj
     */
    public void add(T obj) {
        // The first object's MBR is cloned rather than shared, because later mergeInto calls
        // mutate this.mbr in place and would otherwise alter the object's bounds.
        if(this.mbr == null) {
            this.mbr = obj.getMBR().clone();
        }
        else {
            this.mbr.mergeInto(obj.getMBR());
        }

        // On a data entry node is null, so this call throws a NullPointerException after the MBR
        // has already been enlarged.
        this.node.add(obj);
    }
    
    /**
     * Add the specified data entry to this entry and update the MBR.
     * 
     * @param obj a data entry to add to this entry.
     */
    public void add(BinDataNodeEntry<T> obj) {
        // Checked before touching the MBR, so a rejected call leaves the entry unchanged.
        if(this instanceof BinDataNodeEntry) {
            throw new IllegalArgumentException("DataNodeEntries cannot be merged with one another");
        }
        if(this.mbr == null) {
            this.mbr = obj.getMBR().clone();
        }
        else {
            this.mbr.mergeInto(obj.getMBR());
        }
        this.node.add(obj);
    }
        
    /**
     * calls {@link BinNode#add(DataObject)} on the current entry's node
     * without updating the MBR
     * 
     * @param obj
     */
    public void addOnly(T obj) {
        // The MBR can go stale here; callers are expected to refresh it later, for example through
        // updateMBR.
        this.node.add(obj);
    }
    
    /**
     * Add the specified data entry to this entry without updating the MBR.
     * 
     * @param obj a data entry to add to this entry.
     */
    public void addOnly(BinDataNodeEntry<T> obj) {
        if(this instanceof BinDataNodeEntry) {
            throw new IllegalArgumentException("DataNodeEntries cannot be merged with one another");
        }
        this.node.add(obj);
    }
    
    /**
     * @return true if this is a {@link BinDataNodeEntry}
     */
    public boolean isDataEntry() {
        return false;
    }
    
    /**
     * @return the recursively stored total number of splits of this node
     *         (including splits of parents).
     */
    public final int getRecursiveSplits() {
        return this.recursiveSplits;
    }
    
    /**
     * Sets the total number of splits and passes it on to this entry's node.
     * 
     * @param recursiveSplits the number of splits to set
     */
    public final void setRecursiveSplits(int recursiveSplits) {
        this.recursiveSplits = recursiveSplits;
        // node is null for data entries, so this throws there after the field has been written.
        node.setRecursiveSplits(recursiveSplits);
    }
    
    /**
     * Compare the specified {@link BinNodeEntry} to this entry: return true if
     * they are for real the same instance.
     */
    public boolean equals(Object obj) {
        // Identity comparison only; hashCode is inherited from Object and stays consistent with
        // this.
        if(this == obj) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns a (quite) pretty string representation of this node.
     * 
     * @see Object#toString()
     */
    public String toString() {
        return tree.toString(this, 1);
    }
    
    /**
     * remove the required object from the underlying {@link BinNode node}.
     * Assert that the MBR contains the object to remove.
     * 
     * @param obj a DataObject to remove.
     * @return the value returned by the node's removal.
     */
    public int remove(T obj) {
        // The assertion runs only with assertions enabled and throws a NullPointerException if mbr
        // is still null.
        assert this.mbr.contains(obj.getMBR());
        // The node's int result is passed through as is; the name suggests it signals a changed
        // MBR.
        int mbrHasChanged = this.node.remove(obj);
        return mbrHasChanged;
    }
}
