package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Class extracted from X-Tree
 */
public abstract class XNode<T extends DataObject & MBRObject, N extends XNode<T, N, C>, C extends XNodeEntry<T, N>>
    implements Serializable {

    private static final long serialVersionUID = -367793775580404969L;

    /**
     * The tree to store the node
     */
    protected transient XTree<T> tree;

    /**
     * The parent entry
     */
    protected transient XDirectoryNodeEntry<T> parentEntry = null;
    
    /**
     * The record id
     */
    protected transient long recordID = -1;

    /**
     * The record id of the parent entry
     */
    private transient long parentRecordID = -1;
    
    /**
     * The number of the node entry's child in the parent node noted as
     * well to make the handling of the parent entry with caching easier 
     */
    private transient int childNumber = -1;

    /**
     * Returns the tree.
     * 
     * @return the tree
     */
    public XTree<T> getTree() {
        return this.tree;
    }

    /**
     * Returns the MBR of this node.
     * 
     * @return the MBR of this node
     * @throws IOException when the invocation on <em>query</em> causes it
     */
    public abstract MBR getMBR() throws IOException;

    /**
     * Sets the minimum bounding rectangle of this node.
     * 
     * @param mbr the mbr to be set
     * @throws IOException see {@link #getMBR}
     */
    public abstract void setMBR(MBR mbr) throws IOException;

    /**
     * Enlarges the dimensions of this node's mbr to include the new mbr
     *
     * @param mbr the new MBR to include
     * @return {@code true}, if {@code mbr} extended this node's {@code mbr},
     *         {@code false}, if this node's {@code mbr} has just been returned
     * @throws IOException see {@link #getMBR}
     */
    public abstract boolean extendMBR(MBR mbr) throws IOException;

    /**
     * Adds a new data entry to this node.
     * 
     * @param entry the entry to add
     * @return the resulting directory node entry with all references and settings
     * @throws IOException 
     */
    public abstract XDirectoryNodeEntry<T> addDataEntry(XDataNodeEntry<T> entry) throws IOException;

    /**
     * Deletes the specified object from this node.
     * 
     * @param object the object to be deleted
     * @param deletedEntries a reference for collecting deleted entries
     * @return true if the object has been deleted, false otherwise
     * @throws IOException see {@link #getMBR}
     */
    protected abstract boolean delete(T object, List<XNodeEntry<T, ?>> deletedEntries)
        throws IOException;
    
    /**
     * @return the parentEntry
     */
    @SuppressWarnings("unchecked")
    public XDirectoryNodeEntry<T> getParentEntry() throws IOException {
        // The parent entry is resolved lazily and cached after the first success.
        if (parentEntry == null) {
            // Without both a record ID and a child number, only the root's parent entry can be
            // found, and it is taken from the tree.
            if (parentRecordID < 0 || childNumber < 0) {
                // The root node is recognised by matching the tree's root entry record ID. Any
                // other node lacking these values is an error.
                if (tree.getRootEntryRecordID() == recordID) {
                    parentEntry = tree.getRootEntry();
                    return parentEntry;
                } else {
                    throw new IllegalStateException("Require either a parent entry" +
                            " or its record id and the child number in the parent node. (" + 
                            parentRecordID + ", " + childNumber + ")");
                }
            }
            // Both parentRecordID and childNumber are needed to locate the entry inside the stored
            // parent.
            parentEntry = tree.loadEntry(parentRecordID, childNumber, this);
        }
        return parentEntry;
    }

    /**
     * @param parentEntry the parentEntry to set
     */
    protected void setParentEntry(XDirectoryNodeEntry<T> parentEntry) {
        this.parentEntry = parentEntry;
        // A null argument clears the cached entry but keeps the stored record ID and child number,
        // so getParentEntry can load it again.
        if (parentEntry != null) {
            this.parentRecordID = parentEntry.getRecordID();
        }
    }
    
    /**
     * Sets the parent references if this entry is serialized.
     * 
     * @param prid the parent entry's record id
     * @param childNumber the child's index within the parent entry
     */
    protected void setParentEntry(long prid, int childNumber) {
        // A cached parentEntry is not cleared here. getParentEntry keeps returning it until
        // setParentEntry(null) is called.
        this.parentRecordID = prid;
        this.childNumber = childNumber;
    }

    /**
     * Returns the entries of this node.
     * 
     * @return the entries of this node
     */
    public abstract Collection<C> getChildEntries();

    /**
     * Returns true if this node is the root, false otherwise.
     * 
     * @return true if this node is the root, false otherwise
     * @throws IOException see {@link #getMBR}
     */
    public boolean isRoot() throws IOException {
        return this.tree.isRoot(this);
    }

    /**
     * Returns true if this node is a leaf (i.e. its child nodes are data nodes
     * xor it has no children), false otherwise.
     * 
     * @return true if this node is a leaf, false otherwise
     */
    public abstract boolean isLeaf();

    /**
     * Returns the number of entries in this node.
     * 
     * @return the number of entries in this node
     */
    public abstract int size();

    /**
     * @return <code>recordID</code>
     */
    public long getRecordID() {
        return recordID;
    }

    /**
     * @param nodeID the new node ID
     */
    public void setRecordID(long nodeID) {
        this.recordID = nodeID;
    }

    /**
     * This method assigns the tree to the node and restores the children's
     * parent references by recursion.
     * 
     * @param tree the node's tree
     * @param parentEntry the parent entry
     * @param recordID the node's recordID
     */
    public abstract void deserialized(XTree<T> tree, XDirectoryNodeEntry<T> parentEntry,
            long recordID) throws IOException;

    /**
     * This method is called during unserialization and calls the unserialize
     * method of all child entries with this node as their parent.
     * 
     * @throws IOException when a child entry cannot be converted properly
     */
    @SuppressWarnings("unchecked")
    public void unserialize() throws IOException {
        Iterator<C> cIt = getChildEntries().iterator();
        while (cIt.hasNext()) {
            C child = cIt.next();
            // The unchecked cast relies on each concrete node being its own type parameter N.
            child.unserialize((N) this);
        }
    }

    /**
     * This method is call just before the node gets serialized into a file.
     * This can be used for preparing the node for serialization (i.e.
     * reference cleaning) or serializing children and release them from the
     * cache.
     * 
     * @throws IOException if some child node cannot be serialized
     * @throws UnsupportedOperationException if the node is not in a state where a serialization is allowed.
     */
    public abstract void serialize() throws IOException, UnsupportedOperationException;

    /**
     * Sets the MBR of this node depending on the bounds of its entries.
     * 
     * @throws IOException see {@link #getMBR}
     */
    public abstract void update() throws IOException;

    /**
     * Returns the MBR enclosing all node entries (of this node).
     * 
     * @return the MBR enclosing all node entries
     */
    protected MBR computeMBR() {
        // handle empty node
        Iterator<C> entryIter = getChildEntries().iterator();
        // An empty node has no MBR: a warning is logged and null returned, which callers must
        // handle.
        if (!entryIter.hasNext()) {
            tree.getLogger().warning("You asked for the MBR of an empty " + (isLeaf() ? "data" : "directory") + " node; returning null");
            return null;
        }
        // compute mbr
        MBR newMBR = entryIter.next().getMBR().clone();
        while (entryIter.hasNext()) {
            newMBR.mergeInto(entryIter.next().getMBR());
        }
        return newMBR;
    }
}
