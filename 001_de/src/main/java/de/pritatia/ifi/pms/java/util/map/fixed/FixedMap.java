/*
 * Map whose entries are fixed entries and which is also a fixed set of those entries.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedSet;
import de.pritatia.ifi.pms.java.util.map.Map;

public interface FixedMap<KeyType, ValueType, EntryType extends FixedEntry<KeyType, ValueType>> extends Map<KeyType, ValueType, EntryType >, FixedSet<EntryType > {
}
