package de.pritatia.ifi.dbs.dm;

import de.pritatia.ifi.dbs.dm.data.DataObject;

import java.util.List;

/**
 * provides a method which allows for a consolidation of a list of DataObjects
 * to one of this supertype
 *
 */
public interface ConsolidateDistanceMeasure<T extends DataObject> extends DistanceMeasure<T> {
    
    /**
     * compress a list of objects into one
     *
     */
    public T consolidate(List<T> objects);
    
}
