package de.pritatia.ifi.dbs.dm.distance.mi;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;

/**
 * A distance between multi-instance objects that is built on a distance between their instances.
 */
public interface MIDistanceMeasure<T extends DataObject> extends DistanceMeasure<T> {

	/**
	 * The distance used between single instances.
	 */
	public <I extends DataObject> DistanceMeasure<I> getInstanceDistance();
}
