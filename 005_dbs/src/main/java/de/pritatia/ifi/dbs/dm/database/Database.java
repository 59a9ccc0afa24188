package de.pritatia.ifi.dbs.dm.database;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * <p>Title: Database</p>
 * <p>Description: A database contains data objects which are identified by a key.
 * To conduct queries on a database a distance measure is needed, in order to form a distance space from the data.</p>
 *
 *
 */
public interface Database <T extends DataObject> {

	/**
	 * Retrieve the next point from the database.
	 * If there is no more point for the given radius, null will be returned and parameter d will hold the distance to the point.
	 * @param currentPoint FeatureVector
	 * @param radius double
	 * @param d double[]
	 * @return FeatureVector
	 */
	public T getNext(T currentPoint,double radius,double[] d);

	/**
	 * Class IDs are ints, while objects are addressed by String IDs as returned by insert.
	 */
	public int getNumClasses();

	public List<Integer> getClassIDs();

	public int getCount();

	public int getMemberCount(int classId);

	public String insert(T o);

	public boolean delete(String ID);

	/**
	 * The ID-based lookups and queries declare NoSuchElementException for an ID that is not in the
	 * database.
	 */
	public T getInstance(String ID) throws NoSuchElementException;

	public void getInstanceSample(T[] o);

	public boolean isIN(T object);

	public List<T> getStratifiedSample(int sampleSize);

	public double CoreDistance(String ID,double epsilon,int minPts,List[] partition);

	public Iterator<T> objectIterator();

	public Iterator<String> keyIterator();

	/**
	 * The object and ID variants of each query run the same search; one returns objects and the
	 * other returns keys.
	 */
	public List<T> epsRange(T feature,double eps);

	public List<String> epsRange(String id,double eps)   throws NoSuchElementException;

	public List<T> kNNQuery(T object,int k);

	public List<String> kNNQuery(String id,int k)   throws NoSuchElementException;

	public List<T> savekNNQuery(T object, int k);

	public List<String> savekNNQuery(String id,int k)   throws NoSuchElementException;

	/**
	 * Queries depend on this measure, so changing it changes the results of every range and kNN
	 * query.
	 */
	public DistanceMeasure<T> getDistanceMeasure();

	public void setDistanceMeasure(DistanceMeasure<T> d);

	public void reset();
}
