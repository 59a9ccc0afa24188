/*
 * Keeps pairwise distances between data objects in a HashMap keyed by an order-independent string
 * built from the two primary keys. A cache is either computed from an array of databases,
 * measuring each pair across all of them once, or read back from a file that writeCacheToFile
 * produced with Java serialization. distance only looks values up and never calls the measure,
 * while testEntries recomputes NaN entries, taking the measure from the first database when a
 * cache loaded from file has none.
 */
package de.pritatia.ifi.dbs.dm.database;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A DistanceCache can be used to cache the pair wise distances between a set of data objects.
 * It provides a method for recomputing cached distances that are NaN.
 */

public class DistanceCache {

  //HashMap holding the cached distances and associated keys
  HashMap distances;
  DistanceMeasure distanceM;

  /**
   * The larger key goes first, so for keys "a" and "b" either argument order gives "b;a" and both
   * directions share one entry.
   */
  private String generateCacheKey(DataObject d, DataObject d2) {
    if (d.getPrimaryKey().compareTo(d2.getPrimaryKey()) > 0) {
      return d.getPrimaryKey() + ";" + d2.getPrimaryKey();
    }
    else
      return d2.getPrimaryKey() + ";" + d.getPrimaryKey();
  }



  /**
   * Serializes the whole map; any IOException is printed and the JVM exits with status 1.
   */
  public void writeCacheToFile(String fileName) {
    try  {

      FileOutputStream file = new FileOutputStream(fileName);
      ObjectOutputStream out = new ObjectOutputStream(file);

      out.writeObject(distances);
      out.flush();
      out.close();
      file.flush();
      file.close();
    } catch (IOException e)  {
      e.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * Any failure, such as a missing file or class, prints and exits; distanceM stays null on this
   * path.
   */
  public DistanceCache(String fileName) {
    try {
      FileInputStream file = new FileInputStream(fileName);
      ObjectInputStream in = new ObjectInputStream(file);

      distances = (HashMap) in.readObject();


      in.close();
      file.close();
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
  }


  public double distance(DataObject d, DataObject d2) {
    String key = generateCacheKey(d,d2);
    Double dist = (Double) distances.get(key);
    // A missing pair is only reported on stderr; unboxing the null then throws
    // NullPointerException.
    if (dist == null) {
      System.err.println("DistanceCacheError" + d.getPrimaryKey() + " " + d2.getPrimaryKey() + " " + key);
    }
    return dist.doubleValue();
  }

  /**
   * Initiate a DistanceCache for data objects in the collection.
   * @param data Collection
   */
  public DistanceCache(Database[] data) {
    distances = new HashMap();
    // The first database's measure is used for all pairs, so data must not be empty.
    distanceM = data[0].getDistanceMeasure();

    int counter = 0;
    for (int c = 0; c < data.length; c ++) {
      // Every object of every database meets every object of every database; two databases with 3
      // and 2 distinct objects visit 25 ordered pairs and store 15 entries (5 self pairs plus 10
      // unordered pairs).
      for (Iterator iter = data[c].objectIterator(); iter.hasNext(); ) {
        DataObject d = (DataObject) iter.next();
        for (int c2 = 0; c2 < data.length; c2 ++) {
          for (Iterator iter2 = data[c2].objectIterator(); iter2.hasNext(); ) {
            DataObject d2 = (DataObject) iter2.next();
            String key = generateCacheKey(d,d2);
            // The reverse visit of an already stored pair is skipped, so each unordered pair is
            // measured once.
            if (distances.containsKey(key))
              continue;
            // Objects with equal keys get 0 without calling the measure.
            if (d.getPrimaryKey().equals( d2.getPrimaryKey()))
              distances.put(key,new Double(0));
            else {
              double distance = distanceM.distance(d,d2);
              distances.put(key, new Double(distance));
            }
            // Counts only newly stored entries, printing progress every 10000.
            counter ++;
            if ((counter % 10000) == 0)
              System.out.println("Counter : " + counter);
          }
        }
      }
    }
    System.out.println("Generated Cache with " + distances.size() + " entries");
  }


  public void testEntries(Database[] data) {

    System.out.println("Start testing entries having " + distances.size() + " entries");

    for (Iterator iter = distances.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry me = (Map.Entry) iter.next();

      String key   = (String) me.getKey();
      Double d  = (Double) me.getValue();

      // Splits at the first ';', so key1 is the part before it and key2 the rest.
      String key1 = key.substring(0, key.indexOf(";"));
      String key2 = key.substring(key.indexOf(";") + 1, key.length());
      if (d.isNaN() ) {
        System.err.println(key + " " + d);
        DataObject o1 = null, o2 = null;

        // Databases are tried in order; NoSuchElementException moves on to the next and the first
        // one found ends the search.
        for (int c = 0; c < data.length; c ++ ) {
          try {
            o1 = data[c].getInstance(key1);
          } catch (NoSuchElementException e) {
            continue;
          }
          if (o1 != null) break;
        }

        for (int c = 0; c < data.length; c ++ ) {
          try {
            o2 = data[c].getInstance(key2);
          } catch (NoSuchElementException e) {
            continue;
          }
          if (o2 != null) break;
        }
        if (distanceM == null)
          distanceM = data[0].getDistanceMeasure();
        double dist = distanceM.distance(o1, o2);
        // Replacing the value of an existing key is not a structural change, so iterating over
        // entrySet continues without ConcurrentModificationException.
        distances.put(key, new Double(dist) );

        System.out.println("Repaired " + key + " distance = " + dist);
      }
    }
    System.out.println("End testing entries");
  }

}
