package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

import java.io.IOException;
import java.io.Serializable;

/**
 * This class represents an entry containing a MBR and an XNode
 * as a child.
 * 
 * How node and record id are assigned and requested:
 * <ul>
 * <li>To request the node, {@link #getNode} should be called. If the tree is
 * serialized, it loads the node by its record ID unless a node reference is
 * held; otherwise it returns the referenced node.</li>
 * <li>Setting the node is possible either by {@link #setNode} or by 
 * {@link #setRecordID}. In the first case, the node's record ID is stored if
 * the tree is serialized, else the node itself is assigned to the entry.
 * In the second case, only the <code>recordID</code> is set.</li>
 * </ul>
 * 
 * @param <T> the type of DataObject that is indexed
 * @see XDataNodeEntry
 * @see XNodeEntry
 * @see XDirectoryNodeEntry
 */
public class XDirectoryNodeEntry<T extends DataObject & MBRObject>
        implements XNodeEntry<T, XDirectoryNode<T>>, Serializable {
    /**
     * SUID
     * 
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = Long.parseLong("$Rev: 187 $"
            .replaceAll("\\D+", ""));

    /**
     * Tree the entry belongs to
     */
    private transient XTree<T> tree;

    /**
     * The MBR of the entry
     */
    private transient MBR mbr;

    /**
     * The parent node (<code>null</code> if serialized and root)
     */
    private transient XDirectoryNode<T> parentNode = null;
    
    /**
     * The record id of the parent node
     */
    private transient long parentRecordID = -1;

    /**
     * The node addressed
     */
    private transient XNode<T, ?, ?> node = null;

    /**
     * The record ID of the attached node
     */
    private transient long recordID = -1;

    /**
     * The child number in the parent node (-1 if root)
     */
    private transient int childNumber = -1;

    /**
     * The overflow history of the node NOTE: needed for forced reinserts
     */
    private transient SplitHistory splitHistory;

    /**
     * The height of the tree's subtree beneath the attached child
     */
    private transient int height = 1;

    /**
     * Indicates if the child has been flagged for reinsertion from the
     * outside
     */
    private transient boolean reInsert = false;

    /**
     * Constructor
     * 
     * @param tree
     *            the tree the entry is in
     * @param node
     *            the child node
     */
    public XDirectoryNodeEntry(XTree<T> tree, XDirectoryNode<T> node) {
        // The MBR starts as null and must be set with setMBR. A serialized tree keeps only the
        // child's record ID, so getNode loads the child from the file. Otherwise the node
        // reference itself is kept.
        this.tree = tree;
        this.mbr = null;
        if (tree.isSerialized()) {
            this.recordID = node.getRecordID();
        } else {
            this.node = node;
        }
        this.splitHistory = new SplitHistory(tree.getDimensionality());
    }

    /**
     * Constructor. This constructor is for converting a DataNodeEntry into
     * a DirectoryNodeEntry.
     * 
     * @param tree
     *            the tree the entry is in
     * @param node
     *            the child node
     * @throws IOException 
     */
    public XDirectoryNodeEntry(XTree<T> tree, XDataNode<T> node) throws IOException {
        this.tree = tree;
        mbr = node.getMBR();
        // The node's MBR is only updated when it has none yet, holds entries and is not the root.
        if (mbr == null && (node.size() != 0) && !tree.isRoot(node)) {
            node.updateMBR();
            mbr = node.getMBR();
        }
        if (tree.isSerialized()) {
            this.recordID = node.getRecordID();
        } else {
            this.node = node;
        }
        this.splitHistory = new SplitHistory(tree.getDimensionality());
    }

    /**
     * Just for the sake of the serialization representation here
     * 
     * @param tree
     * @param mbr
     * @param recordID
     */
    public XDirectoryNodeEntry(XTree<T> tree, MBR mbr, long recordID) {
        this.tree = tree;
        // This is only an assertion. With assertions off, a non-serialized tree gets an entry
        // without a node reference, and getNode then returns null.
        assert tree.isSerialized() : "This tree is not serialized!";
        this.recordID = recordID;
        this.mbr = mbr;
        this.splitHistory = new SplitHistory(tree.getDimensionality());
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#getMBR()
     */
    @Override
    public MBR getMBR() {
        return this.mbr;
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#setMBR(de.pritatia.ifi.dbs.utilities.roi.MBR)
     */
    @Override
    public void setMBR(MBR mbr) {
        this.mbr = mbr;
    }
    
    /**
     * Returns the child node. If the tree is serialized and no node reference
     * is held, the node that <code>recordID</code> belongs to is loaded from
     * the file; otherwise the <code>node</code> variable itself is returned.
     * Each call increments the tree's node access counter.
     */
    public XNode<T, ?, ?> getNode() throws IOException {
        // Every call counts as one node access, even when a held reference is returned. Callers
        // should keep the result rather than call again.
        tree.nodeAccessCounter++;
        if (tree.isSerialized()) {
            // A held reference, as set by unserialize, wins over loading from the file.
            if (node != null) {
                return node;
            }
            // The loaded node is not kept in this entry. Each call loads it again and restores its
            // tree, parent entry and record ID through deserialized.
            XNode<T, ?, ?> n = tree.loadNode(recordID);
            n.deserialized(tree, this, recordID);
            return n;
        } else {
            return node;
        }
    }

    /**
     * @return the recordID of the child node referenced
     */
    public long getRecordID() {
        return recordID;
    }

    /**
     * Sets the <code>recordID</code> of this entry assuming that there has been
     * passed a serialized node, whose ID has been set correctly already.
     * @param recordID the <code>recordID</code> to set
     */
    protected void setRecordID(long recordID) {
        this.recordID = recordID;
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#update()
     */
    @Override
    public void update() throws IOException {
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#getTree()
     */
    @Override
    public XTree<T> getTree() {
        return tree;
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#getParentNode()
     */
    @Override
    public XDirectoryNode<T> getParentNode() throws IOException {
        if (tree.isSerialized()) {
            // The root entry has no parent node. It is recognised by matching the tree's root
            // entry record ID.
            if (tree.getRootEntryRecordID() == recordID) {
                return null;
            }
            // The parent record ID must have been set by setParentNode or setParentNodeRecordID;
            // it is -1 until then.
            assert this.parentRecordID > 0 : "pRID = " + parentRecordID + "; parentNode: " + this.parentNode;  
            // The parent is loaded again on every call and is not cached.
            XDirectoryNode<T> pN = (XDirectoryNode<T>)tree.loadNode(this.parentRecordID);
            return pN;
        } else {
            return parentNode;
        }
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#setParentNode(de.pritatia.ifi.dbs.dm.database.xtree.XDirectoryNode, int)
     */
    @Override
    public void setParentNode(XDirectoryNode<T> parentNode, int childNumber) {
        // A directory entry may only sit in a directory node. Null is accepted as the parent of
        // the root.
        if (parentNode != null && parentNode.isLeaf()) {
            throw new IllegalArgumentException(
                    "The parent node of a DirectoryNodeEntry must be a DirectoryNode");
        }
        if (tree.isSerialized()) {
            // In a serialized tree only the root entry may get a null parent, which is stored as
            // record ID -1. A non-serialized tree accepts null without this check.
            if (parentNode == null) {
                if (!tree.isRootEntry(this)) {
                    throw new IllegalArgumentException("Cannot assign null as root reference");
                }
                this.parentRecordID = -1;
            } else {
                this.parentRecordID = parentNode.getRecordID();
            }
        } else {
            this.parentNode = parentNode;
        }
        // The child number is kept in both modes.
        this.childNumber = childNumber;
    }
    
    /**
     * Sets the parent node's record ID if the tree is serialized.
     * 
     * @param pnRID the parent node's record ID
     */
    public void setParentNodeRecordID(long pnRID) {
        assert tree.isSerialized();
        this.parentRecordID = pnRID;
    }
    
    /**
     * @return the parentNodeID
     */
    public long getParentRecordID() {
        return parentRecordID;
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#getID()
     */
    @Override
    public long getID() {
        return tree.isSerialized() ? recordID : node.hashCode();
    }

    /**
     * @return the splitHistory
     */
    public SplitHistory getSplitHistory() {
        return splitHistory;
    }

    /**
     * @param dimension the dimension to add
     */
    public void addSplitDimension(int dimension) {
        splitHistory.setDim(dimension);
    }

    /**
     * @param splitHistory the splitHistory to set
     */
    protected void setSplitHistory(SplitHistory splitHistory) {
        this.splitHistory = splitHistory;
    }

    /**
     * @param height the height of the subtree
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return the height of the attached child
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return <code>true</code> if the entry is marked for reinsert
     */
    @Override
    public boolean isReinsert() {
        return reInsert;
    }

    /**
     * Sets the reinsert flag of the child
     * @param reinsert the reInsert to set
     */
    @Override
    public void setReinsert(boolean reinsert) {
        this.reInsert = reinsert;
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#delete()
     */
    @Override
    public void delete() throws IOException {
        if (tree.isSerialized()) {
            // Only a serialized tree holds a stored record of the child to remove.
            tree.removeObject(this.recordID);
        }
        // Clearing node and recordID is what makes isDeleted return true. parentRecordID,
        // childNumber and height are not reset. Once tree is cleared, the entry can no longer be
        // used.
        mbr = null;
        node = null;
        recordID = -1;
        parentNode = null;
        splitHistory = null;
        tree = null;
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#isDeleted()
     */
    @Override
    public boolean isDeleted() {
        // Both tests are needed: a live entry in a serialized tree also has no node reference, but
        // it does have a record ID.
        return (node == null && recordID == -1) ? true : false;
    }

    /**
     * @param node the node to set
     */
    protected void setNode(XNode<T, ?, ?> node) {
        // The node must already carry its record ID. The reference is dropped so that getNode
        // loads the node by that ID.
        if (tree.isSerialized()) {
            this.recordID = node.getRecordID();
            this.node = null;
        } else {
            this.node = node;
        }
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#unserialize(de.pritatia.ifi.dbs.dm.database.xtree.XDirectoryNode)
     */
    @Override
    public void unserialize(XDirectoryNode<T> parentNode) throws UnsupportedOperationException, IOException {
        // Setting the field directly leaves parentRecordID untouched. After this, getNode returns
        // the held reference instead of loading. Directory entries beneath are resolved the same
        // way through node.unserialize.
        this.parentNode = parentNode;
        this.node = getNode();
        node.unserialize();
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.dbs.dm.database.xtree.XNodeEntry#getChildNumber()
     */
    @Override
    public int getChildNumber() {
        return childNumber;
    }
}
