package de.pritatia.ifi.dbs.dm.database;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.utilities.PriorityQueue;
import de.pritatia.ifi.dbs.utilities.math.Sampler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * SequDB provides a simple database that keeps its objects in a map and
 * answers all queries by a sequential scan.
 */
public class SequDB<T extends DataObject> implements Database<T>, Iterable<T>, Serializable {

  /**
   * The logger to use.
   */
  private transient Logger log = Logger.getLogger(SequDB.class.getName());

  /**
   * for serialization
   */
  static final long serialVersionUID = 518963174037153931L;

  /**
   * The container class for the objects is a map.
   */
  protected Map<String, T> data;

  /**
   * Object that provides the distance to be used within this <code>DB</code>.
   */
  protected DistanceMeasure<T> distanceM;

  /**
   * For storing the number of instances per class.
   */
  protected Map<Integer, Integer> classCounts = new HashMap<Integer, Integer>();

  /**
   * Lazy cache for return as List
   */
  protected List<Integer> classIDs = null;

  /**
   * The internal priority queue for ranking.
   */
  protected PriorityQueue<T> internalPQ = null;

  /**
   * The class caches for stratified sampling.
   */
  protected Map<Integer, List<T>> classMap = null;

  /**
   * Default attribute value for normalize
   */
  public static double DEFAULT_NORM_VALUE = 0.0;

  /**
   * Constructs a new DB with a empty set of database objects.
   */
  public SequDB() {
    data = new HashMap<String, T>();
    distanceM = null;
  }

  /**
   * Constructs a new DB with a empty set of database objects.
   * @param d DistanceMeasure The DistanceMeasure that provides a distance to
   *          be used within this <code>DB</code>
   */
  public SequDB(DistanceMeasure<T> d) {
    data = new HashMap<String, T>();
    distanceM = d;
  }

  /**
   * Constructs a DB from a file written by {@link #save(String)}.
   * @param fileName String name and path of the file to read
   */
  public SequDB(String fileName) throws Exception {
    FileInputStream file = new FileInputStream(fileName);

    ObjectInputStream in = new ObjectInputStream(file);

    // Only the object map is stored by save, so class counts are rebuilt here. The distance
    // measure must be set before any query.
    data = (Map<String, T>) in.readObject();
    for(T obj : data.values()) {
      updateClassCounts(obj, true);
    }
    in.close();
    file.close();
    distanceM = null;
  }

  /**
   * Constructs DB with a given collection of database objects.
   * @param col Map Map with Object as Values that is to be used as Database.
   */
  public SequDB(Map<String, T> col) {
    // Entries are copied, so later changes to col do not reach this database.
    data = new HashMap<String, T>();
    data.putAll(col);

    Iterator<T> iterator = col.values().iterator();
    while(iterator.hasNext()) {
      T obj = iterator.next();
      updateClassCounts(obj, true);
    }

    distanceM = null;
  }

  /**
   * Constructs a new SequDB with the data from an existing one
   * @param otherDB Database
   */
  public SequDB(Database<T> otherDB) {
    distanceM = otherDB.getDistanceMeasure();
    data = new HashMap<String, T>();
    Iterator<T> it = otherDB.objectIterator();
    while(it.hasNext()) {
      insert(it.next());
    }
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#insert(DataObject)
   */
  public String insert(T newInstance) {

    if(newInstance == null) {
      throw new NullPointerException("inserted value must not be null");
    }
    data.put(newInstance.getPrimaryKey(), newInstance);

    updateClassCounts(newInstance, true);

    return newInstance.getPrimaryKey();
  }

  /**
   * Updates the class counts either by subtracting or adding one to class count.
   * @param instance the DataObject whose class count is changed
   * @param insert true if to be inserted, false if to be deleted
   * @throws NoSuchElementException if a deletion is called for an empty class
   */
  protected void updateClassCounts(T instance, boolean insert)
      throws NoSuchElementException {
    // class cache for stratified sampling invalid
    classMap = null;
    Integer count = classCounts.get(instance.getClassNr());
    if(count == null) {
      // Deleting an object whose class has no count is refused.
      if(!insert) {
        throw new NoSuchElementException(
            "Trying to remove a class count for empty class '" + instance.getClassNr() + "'");
      }
      classCounts.put(instance.getClassNr(), 1);
      // cache invalid
      classIDs = null;
    }
    else {
      if(insert) {
        classCounts.put(instance.getClassNr(), count + 1);
      }
      else {
        if(count == 1) {
          classCounts.remove(instance.getClassNr());
          // cache invalid
          classIDs = null;
        }
        else {
          classCounts.put(instance.getClassNr(), count - 1);
        }
      }
    }
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getInstance(String)
   */
  public T getInstance(String key) throws NoSuchElementException {
    T obj = data.get(key);
    if(obj == null) {
      throw new NoSuchElementException("No object for key '" + key + "'");
    }

    return obj;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#keyIterator()
   */
  public Iterator<String> keyIterator() {
    return data.keySet().iterator();
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#objectIterator()
   */
  public Iterator<T> objectIterator() {
    return data.values().iterator();
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getCount()
   */
  public int getCount() {
    return data.size();
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#isIN(DataObject)
   */
  public boolean isIN(T query) {
    // With a key, only the object stored under that key is compared. Without one, every object is
    // scanned.
    if(query.getPrimaryKey() != null) {
      T obj = data.get(query.getPrimaryKey());
      if(obj == null) {
        return false;
      }
      return obj.equal(query);
    }
    else {
      // search within all objects
      Iterator<T> o = objectIterator();
      while(o.hasNext()) {
        T obj = o.next();
        if(obj.equal(query)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#epsRange(String, double)
   */
  public List<String> epsRange(String query, double range)
      throws NoSuchElementException {
    LinkedList<String> erg = new LinkedList<String>();
    T q = getInstance(query);
    Iterator<Map.Entry<String, T>> i = data.entrySet().iterator();
    while(i.hasNext()) {
      Map.Entry<String, T> e = i.next();
      // Only distances strictly below range count. Keys come in map iteration order.
      if(distanceM.distance(q, e.getValue()) < range) {
        erg.add(e.getKey());
      }
    }

    return erg;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getDistanceMeasure()
   */
  public DistanceMeasure<T> getDistanceMeasure() {
    return distanceM;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#CoreDistance(String, double, int, List[])
   */
  @SuppressWarnings("unchecked")
  public double CoreDistance(String query, double range, int minpoints,
                             List[] erg) {
    // erg[0] and erg[1] must already be lists. They receive the keys and distances of every object
    // strictly closer than range, in matching order.
    T q = getInstance(query);
    Iterator<Map.Entry<String, T>> i = data.entrySet().iterator();

    PriorityQueue<String> pq = new PriorityQueue<String>(false, minpoints);
    while(i.hasNext()) {
      Map.Entry<String, T> e = i.next();
      String k = e.getKey();
      double dist = distanceM.distance(q, e.getValue());
      if(dist < range) {
        // collect keys and distances of the eps-neighborhood
        erg[0].add(k);
        erg[1].add(new Double(dist));

        // k-distance
        if(pq.size() < minpoints) {
          pq.add(dist, k);
        }
        else {
          if(dist < pq.firstPriority()) {
            pq.removeFirst();
            pq.add(dist, k);
          }
        }
      }
    }

    // Fewer than minpoints neighbours within range yields -1.0 instead of a core distance.
    if(pq.size() >= minpoints) {
      return pq.firstPriority();
    }
    else {
      return -1.0;
    }
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#epsRange(DataObject, double)
   */
  @SuppressWarnings("unchecked")
  public List<T> epsRange(T query, double range) {
    List<T> erg = new ArrayList<T>();
    List<Double> distances = new ArrayList<Double>();

    Iterator<T> it = objectIterator();
    while(it.hasNext()) {
      T d = it.next();
      double dist = distanceM.distance(query, d);
      if(dist < range) {
        // distances and erg are kept parallel and sorted ascending by inserting both at the binary
        // search position.
        int pos = Collections.binarySearch(distances, dist);
        if(pos < 0) {
          pos = -pos - 1;
        }
        distances.add(pos, dist);
        erg.add(pos, d);
      }
    }
    return erg;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#kNNQuery(String, int)
   */
  @SuppressWarnings("unchecked")
  public List<String> kNNQuery(String queryKey, int k) throws NoSuchElementException {
    if(k <= 0) {
      throw new IllegalArgumentException("k must be >0 but was " + k);
    }

    LinkedList<String> result = new LinkedList<String>();
    PriorityQueue<String> pq = new PriorityQueue<String>(false, k);
    T q = getInstance(queryKey);

    for(Iterator<Map.Entry<String, T>> i = data.entrySet().iterator(); i.hasNext();) {
      Map.Entry<String, T> e = i.next();
      // pq holds the k smallest distances with the largest at its head. Objects tied with that
      // head are dropped, so which tied key survives depends on map iteration order.
      double distance = distanceM.distance(q, e.getValue());
      if(pq.size() < k) {
        pq.add(distance, e.getKey());
      }
      else {
        if(distance < pq.firstPriority()) {
          pq.removeFirst();
          pq.add(distance, e.getKey());
        }
      }
    }
    // Removing from the head yields the farthest first, and addFirst turns this into nearest-first
    // order. With fewer than k objects, all of them are returned.
    while(!pq.isEmpty()) {
      result.addFirst(pq.removeFirst());
    }
    return result;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#kNNQuery(DataObject, int)
   */
  @SuppressWarnings("unchecked")
  public List<T> kNNQuery(T query, int k) {
    if(k <= 0) {
      throw new IllegalArgumentException("k must be >0 but was " + k);
    }

    LinkedList<T> result = new LinkedList<T>();
    PriorityQueue<T> pq = new PriorityQueue<T>(false, k);

    for(Iterator<T> i = objectIterator(); i.hasNext();) {
      T d = i.next();
      double distance = distanceM.distance(query, d);
      if(pq.size() < k) {
        pq.add(distance, d);
      }
      else {
        if(distance < pq.firstPriority()) {
          pq.removeFirst();
          pq.add(distance, d);
        }
      }
    }
    // Farthest comes off first, so addFirst leaves the list nearest first.
    while(!pq.isEmpty()) {
      result.addFirst(pq.removeFirst());
    }
    return result;
  }

  /**
   * The parameter key must be unique, otherwise you can get
   * unexpected results.
   * @param key String unique id for <code>dataObject</code>.
   * @param dataObject DataObject that is to be inserted into the Database
   */
  public void insert(String key, T dataObject) {

    data.put(key, dataObject);

    updateClassCounts(dataObject, true);
  }

  /**
   * @see Database#toString()
   */
  public String toString() {
    Iterator<T> iter = objectIterator();
    String result = "";
    while(iter.hasNext()) {
      T d = iter.next();
      result += d.toString() + "\n";
    }
    return result;
  }

  /**
   * Saves the Database to a specified file as serialized object.
   * @param fileName String name and path of the file to save the database
   */
  public void save(String fileName) throws IOException {
    FileOutputStream file = new FileOutputStream(fileName);

    ObjectOutputStream out = new ObjectOutputStream(file);

    // Only the object map is written. Class counts and the distance measure are not part of the
    // file.
    out.writeObject(data);
    out.close();
    file.flush();
    file.close();
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#delete(String)
   */
  public boolean delete(String key) {
    // containsKey is checked first so that a missing key returns false without touching the class
    // counts.
    if(data.containsKey(key)) {
      T obj = data.remove(key);

      updateClassCounts(obj, false);

      return true;
    }
    else {
      return false;
    }

  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#savekNNQuery(String, int)
   */
  @SuppressWarnings("unchecked")
  public List<String> savekNNQuery(String query, int k) {
    if(k <= 0) {
      throw new IllegalArgumentException("k must be >0 but was " + k);
    }
    LinkedList<String> result = new LinkedList<String>();

    //Priotity Queue for all objects
    PriorityQueue<String> pq1 = new PriorityQueue<String>(true, getCount());
    //Priotity Queue for k-nearest Neighborhood
    PriorityQueue<String> pq2 = new PriorityQueue<String>(false, k);

    T q = getInstance(query);

    //Create both Lists
    for(Iterator<String> i = keyIterator(); i.hasNext();) {
      String key2 = i.next();
      T o = getInstance(key2);

      double distance = distanceM.distance(q, o);

      pq1.add(distance, key2);
      if(pq2.size() < k) {
        pq2.add(distance, key2);
      }
      else {
        if(pq2.firstPriority() > (distance)) {
          pq2.removeFirst();
          pq2.add(distance, key2);
        }
      }
    }

    //Check if a kNN exists
    if(pq2.size() == 0) {
      return result;
    }

    //Determine kNN distance
    Double kNNdistance = new Double(pq2.firstPriority());

    //Poll k nearest Neigbours from pq1 (and not from pq2 because ties!)
    while(!pq1.isEmpty() &&
          ((pq1.firstPriority() < pq2.firstPriority()) ||
           kNNdistance.equals(new Double(pq1.firstPriority())))) {
      result.addLast(pq1.removeFirst());
    }

    return result;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#savekNNQuery(DataObject, int)
   */
  @SuppressWarnings("unchecked")
  public List<T> savekNNQuery(T query, int k) {
    if(k <= 0) {
      throw new IllegalArgumentException("k must be >0 but was " + k);
    }

    LinkedList<T> result = new LinkedList<T>();
    //Priotity Queue for all objects
    PriorityQueue<T> pq1 = new PriorityQueue<T>(true, getCount());
    //Priotity Queue for k-nearest Neighborhood
    PriorityQueue<T> pq2 = new PriorityQueue<T>(false, k);

    //Create both Lists
    for(Iterator<T> i = objectIterator(); i.hasNext();) {
      T d = i.next();
      double distance = distanceM.distance(query, d);
      pq1.add(distance, d);
      if(pq2.size() < k) {
        pq2.add(distance, d);
      }
      else {
        if(pq2.firstPriority() > distance) {
          pq2.removeFirst();
          pq2.add(distance, d);
        }
      }
    }

    //Check if a kNN exists
    if(pq2.size() == 0) {
      return result;
    }

    //Determine kNN distance
    Double kNNdistance = new Double(pq2.firstPriority());

    //Poll k nearest Neigbours from pq1 (and not from pq2 because ties!)
    while(!pq1.isEmpty()
          && ((pq1.firstPriority() < pq2.firstPriority())
              || kNNdistance.equals(new Double(pq1.firstPriority())))) {
      result.addLast(pq1.removeFirst());
    }
    if(result.size() == 0) {
      log.warning("Result Size" + result.size());
    }

    return result;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#setDistanceMeasure(de.pritatia.ifi.dbs.dm.DistanceMeasure)
   */
  public void setDistanceMeasure(DistanceMeasure<T> d) {
    distanceM = d;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getMemberCount(int)
   */
  public int getMemberCount(int classID) {
    Integer count = classCounts.get(classID);
    return count == null ? 0 : count.intValue();
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getNumClasses()
   */
  public int getNumClasses() {
    return classCounts.size();
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getNext(de.pritatia.ifi.dbs.dm.data.DataObject, double, double[])
   */
  public T getNext(T query, double maxDist, double[] distance) {
    // fill pq
    if(internalPQ == null) {
      internalPQ = new PriorityQueue<T>(true, getCount());
      for(Iterator<T> i = objectIterator(); i.hasNext();) {
        T d = i.next();
        double dist = distanceM.distance(query, d);
        if(maxDist >= dist) {
          internalPQ.add(dist, d);
        }
      }
    }

    // get next one
    if(internalPQ.isEmpty() || internalPQ.firstPriority() > maxDist) {
      internalPQ = null;
      if(distance != null) {
        // Double.MAX_VALUE in distance[0] marks the end of the ranking.
        distance[0] = Double.MAX_VALUE;
      }
      return null;
    }
    if(distance != null) {
      distance[0] = internalPQ.firstPriority();
    }

    T next = internalPQ.removeFirst();
    return next;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#reset()
   */
  public void reset() {
    internalPQ = null;
  }

  /**
   * Returns the Ranking priority Queue.
   * @return PriorityQueue priority queue
   */
  public PriorityQueue<T> getRankingQueue() {
    return internalPQ;
  }

  /**
   * Sets the Ranking priority Queue.
   * @param pq PriorityQueue the initial data
   */
  public void reset(PriorityQueue<T> pq) {
    internalPQ = pq;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getInstanceSample(T[])
   */
  public void getInstanceSample(T[] sample) {
    Sampler.sample(sample, data);
  }

  /**
   * Defines iteration by returning the internal ObjectIterator.
   * @return Iterator th iterator over the data objects
   */
  public Iterator<T> iterator() {
    return objectIterator();
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getStratifiedSample(int)
   */
  public List<T> getStratifiedSample(int size) {
    if(classMap == null) {
      Iterator<T> it = objectIterator();
      classMap = new TreeMap<Integer, List<T>>();

      while(it.hasNext()) {
        T next = it.next();
        List<T> objects = classMap.get(next.getClassNr());
        if(objects == null) {
          objects = new ArrayList<T>();
          classMap.put(next.getClassNr(), objects);
        }
        objects.add(next);
      }
    }
    else {
      // rebuild the class cache if the database has changed since it was built
      int s = 0;
      for(List<T> objects : classMap.values()) {
        s += objects.size();
      }
      if(s != getCount()) {
        classMap = null;
        return getStratifiedSample(size);
      }
    }

    // Example: size 10 from 100 objects gives a factor of 0.1, and a class of 25 contributes
    // ceil(2.5) = 3. Rounding up per class can exceed size: classes of 33, 33 and 34 give 4 + 4 +
    // 4 = 12.
    double sampleFactor = (double) size / getCount();
    List<T> sample = new ArrayList<T>();

    for(Iterator<Map.Entry<Integer, List<T>>> iterator = classMap.entrySet().iterator();
        iterator.hasNext();) {
      Map.Entry<Integer, List<T>> entry = iterator.next();
      int subSampleSize = (int) Math.ceil(getMemberCount(entry.getKey()) * sampleFactor);
      if(subSampleSize > entry.getValue().size()) {
        subSampleSize--;
      }
      sample.addAll(Sampler.sample(subSampleSize, entry.getValue()));
    }
    return sample;
  }

  /**
   * @see de.pritatia.ifi.dbs.dm.database.Database#getClassIDs()
   */
  public List<Integer> getClassIDs() {
    // The cached list is returned itself, sorted ascending by class id.
    if(classIDs == null) {
      classIDs = new ArrayList<Integer>(classCounts.keySet());
      Collections.sort(classIDs);
    }
    return classIDs;
  }

  /**
   * Sets all attribute values to <p>[0;1]</p>.
   * @param <T> type FeatureVector
   * @param db Database the database
   */
  public static <T extends FeatureVector> void normalize(Database<T> db) {
    if(db.getCount() == 0) {
      return;
    }

    // The dimension is taken from the first object, and every vector is expected to have at least
    // that many values. Values are overwritten in place.
    int dim = db.objectIterator().next().values.length;
    double[] min = new double[dim];
    double[] max = new double[dim];

    Arrays.fill(max, Double.NEGATIVE_INFINITY);
    Arrays.fill(min, Double.POSITIVE_INFINITY);

    for(Iterator<T> iterator = db.objectIterator(); iterator.hasNext();) {

      double[] vals = iterator.next().values;
      for(int i = 0; i < min.length; i++) {
        if(vals[i] > max[i]) {
          max[i] = vals[i];
        }
        if(vals[i] < min[i]) {
          min[i] = vals[i];
        }
      }
    }

    for(Iterator<T> iterator = db.objectIterator(); iterator.hasNext();) {
      T fv = iterator.next();

      for(int i = 0; i < min.length; i++) {
        // A dimension with a single value gets DEFAULT_NORM_VALUE. Otherwise, example: min 2, max
        // 6, value 5 gives 0.75.
        if(min[i] == max[i]) {
          fv.values[i] = DEFAULT_NORM_VALUE;
        }
        else {
          fv.values[i] = (fv.values[i] - min[i]) / (max[i] - min[i]);
        }
      }
    }
  }

  /**
   * Returns a normalized version of the given DB.
   * @param <T> type FeatureVector
   * @param db Database the database to normalize
   * @param min_v Double lower value in the attributes of normalized FeatureVectors
   * @param max_v Double upper value of the attributes of normalized FeatureVectors
   * @return SequDB a sequential DB of normalized FeatureVectors
   */
  public static <T extends FeatureVector> SequDB<FeatureVector> getNormalized(Database<T> db,
      double min_v, double max_v) {
    if(db.getCount() == 0) {
      return new SequDB<FeatureVector>();
    }

    int dim = db.objectIterator().next().values.length;
    double[] min = new double[dim];
    double[] max = new double[dim];

    Arrays.fill(max, Double.NEGATIVE_INFINITY);
    Arrays.fill(min, Double.POSITIVE_INFINITY);

    for(Iterator<T> iterator = db.objectIterator(); iterator.hasNext();) {

      double[] vals = iterator.next().values;
      for(int i = 0; i < min.length; i++) {
        if(vals[i] > max[i]) {
          max[i] = vals[i];
        }
        if(vals[i] < min[i]) {
          min[i] = vals[i];
        }
      }
    }

    for(int i = 0; i < dim; ++i) {
      // An infinite value, or a dimension holding only NaN, leaves min or max infinite, because
      // comparisons with NaN are false.
      if(Double.isInfinite(max[i]) || Double.isInfinite(min[i])) {
        throw new IllegalArgumentException("Database contains infinite "
                                           +
                                           "(or no legal) attribute values for dimension " + i);
      }
      if(min[i] == max[i]) {
        System.err.println("Warning: Attributes do not span any range" +
                           " in dimension " + i + " (val=" + min[i] +
                           "); setting dimension to default value " + DEFAULT_NORM_VALUE);
      }
    }

    // The new database has no distance measure.
    SequDB<FeatureVector> nDB = new SequDB<FeatureVector>();
    for(Iterator<T> iterator = db.objectIterator(); iterator.hasNext();) {
      T fv = iterator.next();
      double[] values = new double[fv.values.length];
      assert values.length == dim;

      for(int i = 0; i < dim; i++) {
        if(min[i] == max[i]) {
          values[i] = DEFAULT_NORM_VALUE;
        }
        else {
          // Example: min_v -1, max_v 1, min 2, max 6, value 5 gives -1 + 2 * 0.75 = 0.5. Constant
          // dimensions get DEFAULT_NORM_VALUE even when it lies outside [min_v, max_v].
          values[i] = min_v + ((max_v - min_v) * (fv.values[i] - min[i]) / (max[i] - min[i]));
          assert (values[i] <= max_v && values[i] >= min_v);
        }
      }
      nDB.insert(new FeatureVector(fv.getPrimaryKey(), values, fv.getClassNr()));
    }
    return nDB;
  }

  /**
   * Returns a normalized version of the given DB.
   * @param <T> type FeatureVector
   * @param db Database the database to normalize
   * @param length Double length of the FeatureVectors to be returned
   * @return SequDB a sequential DB of normalized FeatureVectors
   */
  public static <T extends FeatureVector> SequDB<FeatureVector> getNormalized(Database<T> db,
      double length) {
    if(db.getCount() == 0) {
      return new SequDB<FeatureVector>();
    }

    int dim = db.objectIterator().next().values.length;
    double w = 0;
    SequDB<FeatureVector> nDB = new SequDB<FeatureVector>();

    for(Iterator<T> iterator = db.objectIterator(); iterator.hasNext();) {
      T fv = iterator.next();
      w = 0.0d;
      for(int i = 0; i < dim; ++i) {
        w += fv.values[i] * fv.values[i];
      }

      double[] values = new double[fv.values.length];
      assert values.length == dim;
      w = Math.sqrt(w);
      // Example: (3, 4) with length 1 gives w = 1/5 and (0.6, 0.8). An all-zero vector makes w
      // infinite, and its values become NaN.
      w = length / w;
      for(int i = 0; i < dim; i++) {
        values[i] = fv.values[i] * w;
      }
      nDB.insert(new FeatureVector(fv.getPrimaryKey(), values, fv.getClassNr()));
    }
    return nDB;
  }

}
