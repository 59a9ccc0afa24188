package de.pritatia.ifi.dbs.dm;

import de.pritatia.ifi.dbs.dm.data.DataObject;

import java.io.Serializable;

/**
 * interface for a distanceMeasure between DataObjects
 *
 */
public interface DistanceMeasure<T extends DataObject> extends Serializable {
	
  /**
   * Function to compute the distance from object <code>o1</code> to object <code>o2</code>.
   * 
   * @param o1 the object from which the distance is to be computed.
   * @param o2 the object to which the distance is to be computed.
   * @return the distance from object <code>o1</code> to object <code>o2</code>.
   */
  public double distance(T o1, T o2);
  
  /**
   * Name of this measure, used when a measure has to be identified in text output.
   */
  public String getName();
}
