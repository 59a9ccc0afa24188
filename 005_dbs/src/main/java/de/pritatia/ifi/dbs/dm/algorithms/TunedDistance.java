/*
 * Contract for a learned metric: recalculate trains on groups of vectors, then transformDatabase
 * maps databases and getDistanceFunction supplies the matching distance.
 */
package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.ConsolidateDistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;

public interface TunedDistance {
	
	public Database<FeatureVector>[] transformDatabase(Database<FeatureVector>[] db);
	
	public ConsolidateDistanceMeasure<FeatureVector> getDistanceFunction(Database<FeatureVector>[] training); 
	
	public void recalculate(Database<FeatureVector>[] data);
	
}
