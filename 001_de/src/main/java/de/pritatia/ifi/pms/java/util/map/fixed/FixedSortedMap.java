/*
 * Sorted map contract for fixed maps, with the three range views declared to return fixed sorted
 * maps rather than plain sorted ones.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.map.SortedMap;

public interface FixedSortedMap<KeyType, ValueType, EntryType extends FixedEntry<KeyType, ValueType>> extends FixedMap<KeyType, ValueType, EntryType >, SortedMap<KeyType, ValueType, EntryType > {

    FixedSortedMap<KeyType, ValueType, ?> subMap(KeyType fromKey, KeyType toKey);

    FixedSortedMap<KeyType, ValueType, ?> headMap(KeyType toKey);

    FixedSortedMap<KeyType, ValueType, ?> tailMap(KeyType fromKey);

}
