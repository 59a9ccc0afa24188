/*
 * Marker type for entries of fixed maps; adds no methods to Entry.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.map.Entry;

public interface FixedEntry<KeyType, ValueType> extends Entry<KeyType, ValueType> {

}
