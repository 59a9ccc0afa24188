package de.pritatia.ifi.dbs.dm.database.xtree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;

/**
 * The dimensions along which a node has been split so far.
 */
public class SplitHistory implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private final int dimensionality;

	private BitSet dims;

	public SplitHistory(int dimensionality) {
		this.dimensionality = dimensionality;
		this.dims = new BitSet(dimensionality);
	}

	/**
	 * Notes a split along the given dimension.
	 */
	public void setDim(int dimension) {
		dims.set(dimension);
	}

	/**
	 * The dimensions along which every one of the given histories has been split.
	 */
	public static Collection<Integer> getCommonDimensions(Collection<SplitHistory> histories) {
		Collection<Integer> common = new ArrayList<Integer>();
		Iterator<SplitHistory> it = histories.iterator();
		// No histories give an empty collection, not every dimension.
		if (!it.hasNext()) {
			return common;
		}
		// and() changes the set it is called on, so this starts from a copy of the first history;
		// working on its own dims would alter that node's history.
		BitSet all = (BitSet) it.next().dims.clone();
		while (it.hasNext()) {
			all.and(it.next().dims);
		}
		// Only set bits are visited, in ascending order; nextSetBit returns -1 after the last.
		// Example: {0,2,5} and {2,5,7} give 2, 5.
		for (int d = all.nextSetBit(0); d >= 0; d = all.nextSetBit(d + 1)) {
			common.add(d);
		}
		return common;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Built with new rather than super.clone(), so dims is a separate copy and later setDim
		// calls on either object do not reach the other.
		SplitHistory copy = new SplitHistory(dimensionality);
		copy.dims = (BitSet) dims.clone();
		return copy;
	}

	@Override
	public String toString() {
		return dims.toString();
	}
}
