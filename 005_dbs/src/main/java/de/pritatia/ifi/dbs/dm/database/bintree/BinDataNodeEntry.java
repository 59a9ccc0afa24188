package de.pritatia.ifi.dbs.dm.database.bintree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

/**
 * An entry of a data node: it holds one data object and has no node below it; its MBR is the
 * object's MBR.
 */
public class BinDataNodeEntry<T extends DataObject & MBRObject> extends BinNodeEntry<T> {

	private static final long serialVersionUID = 1L;

	private final T obj;

	public BinDataNodeEntry(BinNode<T> parent, T obj) {
		// The MBR is read once here; later changes to the object do not move the entry.
		super(parent, obj.getMBR());
		this.obj = obj;
	}

	public T getObj() {
		return obj;
	}

	@Override
	public boolean isDataEntry() {
		return true;
	}
}
