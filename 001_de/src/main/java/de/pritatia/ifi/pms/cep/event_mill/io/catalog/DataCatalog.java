package de.pritatia.ifi.pms.cep.event_mill.io.catalog;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

/**
 * A superclass for an object that produces a catalog of available data for
 * processing by processors, with a list of message type names and a list of
 * attribute names and types for each of these message types. It is used, for
 * example, by {@link BusConnector} in order to connect any two message
 * buses, no matter of which type.
 * 
 * The producer may either be a simple fixed list, or a generator that only
 * generates these lists on demand.
 */
public abstract class DataCatalog {
  /**
   * Returns true iff the data catalog has a message type with the given name.
   */
  public boolean exists(String messageType) {
    // The whole set from messageTypes() is fetched on every call, so for a catalog that generates
    // its lists on demand each existence check regenerates them; callers that test many names
    // should hold on to the set.
    return messageTypes().contains(messageType);
  }

  /**
   * Returns the list of available message types.
   */
  public abstract FixedArrayNavigableSet<String> messageTypes();

  /**
   * Returns the list of attribute types for a given message type.
   */
  public abstract FixedArrayNavigableMap<String, BasicTypeID> attributeTypes(
    String messageType);
}
