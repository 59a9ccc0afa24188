package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;

import java.util.Map;
import java.util.Set;

/**
 * Interface for classifiers, that independently vote for classes and deliver
 * them in the form of a probability vector
 *
 */
public interface CVClassifier<T extends DataObject> extends Classifier<T> {
    
    /**
     * classify the object according to the best matching class and utilizing
     * the given Set of other objects. Doesn't change the classifier!
         * 
     * @param obj a DataObject to be classified
     * @param set a Set of Strings giving IDs of other objects (IDs have to
         * be contained in the db) that shall be utilized for this classification 
         * Thus it is possible, that e. g. a "leave-out-one" classification is made 
     * @return best matching class
     */
    int classify(T obj, Set<String>set);
    
    /**
     * returns the distribution matching best the object 
         * 
     * @param obj a DataObject to be classified
     * @param set a Set of Strings giving IDs of other objects (IDs have to
         * be contained in the db) that shall be utilized for this classification 
         * Thus it is possible, that e. g. a "leave-out-one" classification is made 
     * @return best matching distribution
     */
    double[] getDistribution(T obj, Set<String>set);
    
    /**
         * returns the certainty with which the last classification has been performed
     * @return the certainty of the last classification
     */
    double getCertainty();
    
    /**
     * Sets the measure the classifier uses for its later classifications.
     */
    void setDistanceMeasure(DistanceMeasure<T>dm);
    
    /**
     * Class numbers known to the classifier; their order fixes the rows and columns of the
     * confusion matrix.
     */
    int[]getClasses();
    /**
     * Maps each class number to its position in getClasses().
     */
    Map<Integer,Integer>getClass2Index();
}
