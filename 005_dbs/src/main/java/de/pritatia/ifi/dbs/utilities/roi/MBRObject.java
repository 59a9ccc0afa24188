package de.pritatia.ifi.dbs.utilities.roi;

import java.io.Serializable;

/**
 * Interface for objects which provide an MBR object.
 * 
 */
public interface MBRObject extends Serializable {
  /**
   * Get the Minimum Bounding Rectangle for the object.
   * Do not modify the result.
   * @return MBR for the object
   */
  public MBR getMBR();
}
