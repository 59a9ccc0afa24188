package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

import java.io.IOException;
import java.io.Serializable;

/**
 * Interface extracted from X-Tree
 * 
 * @param <T> the type of DataObject that is indexed
 * @see XDataNodeEntry
 * @see XDirectoryNodeEntry
 */
public interface XNodeEntry<T extends DataObject & MBRObject, N extends XNode<T, N, ?>> extends Serializable, MBRObject {
    /**
     * Returns the tree the node entry is in
     * 
     * @return the tree the node entry is in
     */
    public XTree<T> getTree();

    /**
     * Returns the minimum bounding rectangle of this entry.
     * 
     * @return the minimum bounding rectangle of this entry
     * @see MBRObject#getMBR()
     */
    @Override
    public MBR getMBR();

    /**
     * Sets the MBR of the entry.
     * 
     * @param mbr the entry's MBR
     */
    public void setMBR(MBR mbr);

    /**
     * Returns the parent node of this entry.
     * 
     * @return the parent node of this entry, null only if the entry is the root
     * @throws IOException when caused by subclass
     */
    public N getParentNode() throws IOException;

    /**
     * Sets the parent node of this node.
     * 
     * @param parentNode the parent node to be set
     * @param childNumber the parent node's child position number this entry is in, 
     *             only used if subclass uses serialization
     */
    public void setParentNode(N parentNode, int childNumber);

    /**
     * Sets the mbr of this entry to the minimum bounding rectangle of its
     * corresponding subtree.
     * 
     * @throws IOException caused by subclasses when handling with the subtree 
     * @deprecated Removed
     */
    @Deprecated
    public void update() throws IOException;

    /**
     * Returns the id of this object (might be an object id or a node id)
     * 
     * @return the id of this object
     */
    public long getID();

    /**
     * @return <code>true</code> if the entry is marked for reinsert
     */
    public boolean isReinsert();

    /**
     * @param reinsert the reinsert flag to set
     */
    public void setReinsert(boolean reinsert);

    /**
     * Terminates this node entry. All references it maintains will be deleted.
     * This node must not be used any more.
     * 
     * @throws IOException
     *             if the deletion is caused by subclass and fails
     */
    public void delete() throws IOException;

    /**
     * Returns <code>true</code> if this node has been deleted un-wantedly (see
     * {@link #delete()}
     * 
     * @return <code>true</code> if this node has been deleted un-wantedly
     */
    public boolean isDeleted();

    /**
     * This method like the {@link XNode#deserialized(XTree, XDirectoryNodeEntry, long)}
     * method is caled during unserialization and should call the deserialized
     * method of all children of the node.
     * 
     * @param parentNode the parent node of this entry
     * @throws IOException when the add up <em>deserialized</em> method of the child cannot be converted properly
     */
    public void unserialize(N parentNode) throws IOException;

    /**
     * @return the child number in the parent node
     */
    public int getChildNumber();
}
