/*
 * Wraps one data object as an entry of a leaf node in an X-tree. The entry's MBR comes straight
 * from the data object. In a serialized tree the parent link is kept as a record id and reloaded
 * through the tree; otherwise it is a direct reference. Every instance field is transient, so
 * after deserialization `deserialized` must restore the tree and parent.
 */
package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

import java.io.IOException;
import java.io.Serializable;

public class XDataNodeEntry<T extends DataObject & MBRObject> implements
    XNodeEntry<T, XDataNode<T>>, Serializable {
  private static final long serialVersionUID = Long.parseLong("$Rev: 187 $"
      .replaceAll("\\D+", ""));

  private transient XTree<T> tree;
  private transient XDataNode<T> parentNode = null;
  private transient long parentRecordID = -1;
  private transient int childNumber = -1;

  private transient T data;
  private transient boolean reInsert = false;

  public XDataNodeEntry(XTree<T> tree, T data) {
    this.tree = tree;
    
    this.data = data;
  }

  /**
   * The tree must be set before `setParentNode`, which reads `tree.isSerialized()`. The child
   * number is `node.size()` taken before the entry is added, so it is the index the entry gets
   * when appended: a node holding 3 entries gives 3.
   */
  public XDataNodeEntry(XDataNode<T> node, T data) {
    this.tree = node.getTree();
    
    setParentNode(node, node.size());

    this.data = data;
  }

  public MBR getMBR() {
    return data.getMBR();
  }
  
  /**
   * Has no effect, since `getMBR` always reads the MBR from the data object.
   */
  public void setMBR(MBR mbr) {
    
  }
  
  public T getData() {
    return data;
  }

  protected void deserialized(XTree<T> tree, XDataNode<T> parentNode)
      throws IOException {
    if (parentNode != null && !parentNode.isLeaf())
      throw new IllegalArgumentException(
          "The Parent node of a DataNodeEntry must be a DataNode");

    this.tree = tree;
    this.parentNode = parentNode;
    if (parentNode != null && tree.isSerialized())
      this.parentRecordID = parentNode.getRecordID();
  }

  public XTree<T> getTree() {
    return tree;
  }

  public XDataNode<T> getParentNode() throws IOException {
    // count every node access
    tree.nodeAccessCounter++;
    
    if (tree.isSerialized()) {
      // -1 is the initial value and means no parent has been assigned yet.
      if (parentRecordID < 0) return null;
      XDataNode<T> n = (XDataNode<T>) tree.loadNode(parentRecordID);
      return n;
    }
    else
      return parentNode;
  }

  public void setParentNode(XDataNode<T> parentNode, int childNumber) {
    if (parentNode == null)
      throw new IllegalArgumentException(
          "Cannot assign a null parent to a data node.");
    if (!parentNode.isLeaf())
      throw new IllegalArgumentException(
          "The Parent node of a DataNodeEntry must be a DataNode");

    // Only one form of the link is written, matching the one `getParentNode` reads for the current
    // tree mode.
    if (tree.isSerialized())
      this.parentRecordID = parentNode.getRecordID();
    else
      this.parentNode = parentNode;

    this.childNumber = childNumber;
  }

  public long getID() {
    // The int hash is widened to long, so objects with equal hash codes share an id.
    return data.hashCode();
  }

  public boolean isReinsert() {
    return reInsert;
  }

  public void setReinsert(boolean reinsert) {
    this.reInsert = reinsert;
  }

  public void delete() throws IOException {
    // Clearing `data` is what makes `isDeleted` report true afterwards.
    data = null;
    parentNode = null;
    tree = null;
  }

  public boolean isDeleted() {
    if (data == null)
      return true;
    else
      return false;
  }

  public void update() throws IOException {
    throw new UnsupportedOperationException(
        "Data node entries cannot be updated!");
  }

  public void unserialize(XDataNode<T> parentNode) {
    this.parentNode = parentNode;
  }

  public int getChildNumber() {
    return childNumber;
  }
}
