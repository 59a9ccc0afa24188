package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.data.DataObject;

import java.io.IOException;

/**
 * Basic classifier that gives either a single class or a distribution over the classes.
 */
public interface Classifier<T extends DataObject> {
    
  /**
   * returns the distribution matching best the object 
   * @param obj a DataObject to be classified
   * @return best matching distribution
   */
  double[] getDistribution(T obj);
  
    /**
     * Returns the class number that matches the object best.
     */
    int classify(T obj);
	
	
    /**
    * flushes the model of whatever needed to be build to run fastly
    * @param filename a String that leads to the target file. There assumed
    * could also be more than 1 file written
    */    
   void saveClassifier(String filename) throws IOException;
}
