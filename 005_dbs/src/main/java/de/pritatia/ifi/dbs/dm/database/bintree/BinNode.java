package de.pritatia.ifi.dbs.dm.database.bintree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;
import de.pritatia.ifi.dbs.utilities.roi.MBRUtil;
import de.pritatia.ifi.dbs.utilities.sets.LargeProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a {@link BinTree}. The node covers a cell of the space (its region); a directory node
 * halves the cell in every dimension and keeps one child entry per occupied sub-cell, keyed by the
 * sub-cell's encoding (see {@link MBRUtil#getLargePropertyEncoding}). A data node holds the data
 * entries. A data node that overflows the tree's maximum number of entries becomes a directory
 * node, unless all its objects fall into the same sub-cell or the maximum depth is reached; then
 * it stays an oversized data node (a supernode).
 */
public class BinNode<T extends DataObject & MBRObject> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final BinNodeEntry<T> owner;

	private final BinTree<T> tree;

	private int depth = 0;

	private int recursiveSplits = 0;

	private boolean dataNode = true;

	/** the data entries of a data node */
	private List<BinNodeEntry<T>> entries = new ArrayList<BinNodeEntry<T>>();

	/** the child entries of a directory node, by sub-cell */
	private Map<LargeProperties, BinNodeEntry<T>> children = new LinkedHashMap<LargeProperties, BinNodeEntry<T>>();

	/** the cell covered; null until the first split, the root then takes its entry's MBR */
	private MBR region = null;

	public BinNode(BinNodeEntry<T> owner) {
		this.owner = owner;
		this.tree = owner.getTree();
	}

	public BinTree<T> getTree() {
		return tree;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setRecursiveSplits(int recursiveSplits) {
		this.recursiveSplits = recursiveSplits;
	}

	public boolean isDataNode() {
		return dataNode;
	}

	/**
	 * True for a data node holding more entries than the tree allows per node.
	 */
	public boolean isSuperNode() {
		// A supernode is a data node with more than maxEntries entries, left so when a split found
		// one sub-cell or hit maxDepth.
		return dataNode && entries.size() > tree.getMaxEntries();
	}

	/**
	 * The number of entries (data node) or child entries (directory node).
	 */
	public int getSize() {
		return dataNode ? entries.size() : children.size();
	}

	/**
	 * The MBR of the entry pointing to this node.
	 */
	public MBR getMBR() {
		return owner.getMBR();
	}

	/**
	 * The MBR enclosing the MBRs of all entries of this node, or null for an empty node.
	 */
	public MBR calculateMBR() {
		MBR mbr = null;
		for (BinNodeEntry<T> e : dataNode ? entries : children.values()) {
			if (mbr == null) {
				// Clones the first MBR so merging does not widen that entry's own MBR.
				mbr = e.getMBR().clone();
			} else {
				mbr.mergeInto(e.getMBR());
			}
		}
		return mbr;
	}

	/**
	 * Recomputes the MBRs of all directory entries below this node from their data.
	 */
	public void updateMBR() {
		if (!dataNode) {
			for (BinNodeEntry<T> e : children.values()) {
				e.updateMBR();
			}
		}
	}

	/**
	 * Iterates the data entries of a data node, or the child entries of a directory node.
	 */
	@SuppressWarnings("unchecked")
	public <E extends BinNodeEntry<T>> Iterator<E> getChildIterator() {
		return (Iterator<E>) (dataNode ? entries : children.values()).iterator();
	}

	/**
	 * The child entry for the sub-cell with the given encoding, or null.
	 */
	public BinNodeEntry<T> getChild(LargeProperties lp) {
		return children.get(lp);
	}

	public void add(T obj) {
		add(new BinDataNodeEntry<T>(this, obj));
	}

	public void add(BinDataNodeEntry<T> entry) {
		if (dataNode) {
			entry.setParent(this);
			entries.add(entry);
			if (entries.size() > tree.getMaxEntries()) {
				// Split is tried at maxEntries + 1 entries; if it declines, every further add
				// tries again.
				split();
			}
			return;
		}
		// In a directory node the entry goes to the child whose sub-cell of region holds it.
		LargeProperties lp = MBRUtil.getLargePropertyEncoding(region, entry);
		BinNodeEntry<T> child = children.get(lp);
		if (child == null) {
			child = new BinNodeEntry<T>(this);
			// The child's region must be set before child.add, since a split of the child divides
			// that region.
			child.getNode().region = MBRUtil.calculateMBR(lp, region);
			child.setRecursiveSplits(recursiveSplits + 1);
			children.put(lp, child);
			// tree.depth keeps the largest depth of any node created so far.
			if (child.getNode().depth > tree.depth) {
				tree.depth = child.getNode().depth;
			}
		}
		// May split the child in turn, so one add can add several levels.
		child.add(entry);
	}

	/**
	 * Removes the given object from the subtree of this node.
	 *
	 * @return 1 if the object was found and removed, 0 otherwise
	 */
	public int remove(T obj) {
		if (dataNode) {
			for (Iterator<BinNodeEntry<T>> it = entries.iterator(); it.hasNext();) {
				// Compares by identity, not equal(): an equal but distinct object is not found.
				if (((BinDataNodeEntry<T>) it.next()).getObj() == obj) {
					it.remove();
					return 1;
				}
			}
			return 0;
		}
		// Looks only in the sub-cell the object encodes to now; 0 if that child does not exist.
		BinNodeEntry<T> child = children.get(MBRUtil.getLargePropertyEncoding(region, obj));
		return child == null ? 0 : child.remove(obj);
	}

	/**
	 * Turns this data node into a directory node if its entries fall into at least two sub-cells.
	 */
	private void split() {
		// A maxDepth of 0 or less means no depth limit.
		if (tree.getMaxDepth() > 0 && depth >= tree.getMaxDepth()) {
			return;
		}
		if (region == null) {
			// Only a node without region, which is the root, reaches this; it clones its owner's
			// MBR so splitting leaves that MBR unchanged.
			region = owner.getMBR().clone();
		}
		Map<LargeProperties, List<BinNodeEntry<T>>> cells = new LinkedHashMap<LargeProperties, List<BinNodeEntry<T>>>();
		for (BinNodeEntry<T> e : entries) {
			LargeProperties lp = MBRUtil.getLargePropertyEncoding(region, e);
			List<BinNodeEntry<T>> cell = cells.get(lp);
			if (cell == null) {
				cell = new ArrayList<BinNodeEntry<T>>();
				cells.put(lp, cell);
			}
			cell.add(e);
		}
		// All entries in one sub-cell: halving again would not separate them, so the node stays a
		// data node.
		if (cells.size() < 2) {
			return;
		}
		// entries is swapped out and dataNode cleared first, so add routes each entry into a child
		// instead of appending it here again.
		List<BinNodeEntry<T>> moved = entries;
		entries = new ArrayList<BinNodeEntry<T>>();
		dataNode = false;
		for (BinNodeEntry<T> e : moved) {
			add((BinDataNodeEntry<T>) e);
		}
	}
}
