/*
 * Navigable map contract for fixed maps: entry lookups return FixedEntry, and descending, head,
 * tail and sub views return FixedNavigableMap, so results stay fixed.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedNavigableSet;
import de.pritatia.ifi.pms.java.util.map.NavigableMap;

public interface FixedNavigableMap<KeyType, ValueType, EntryType extends FixedEntry<KeyType, ValueType>> extends FixedSortedMap<KeyType, ValueType, EntryType>, NavigableMap<KeyType, ValueType, EntryType> {


    public FixedEntry<KeyType, ValueType> lowerEntry(KeyType key);

    public FixedEntry<KeyType, ValueType> ceilingEntry(KeyType key);

    public FixedEntry<KeyType, ValueType> higherEntry(KeyType key);

    public FixedEntry<KeyType, ValueType> floorEntry(KeyType key);

    @Deprecated
    public FixedNavigableSet<KeyType> descendingKeySet();

    public FixedNavigableMap<KeyType, ValueType, ?> descendingMap();

    /**
     * Narrows FixedSortedMap.headMap to a navigable result; the single-argument tailMap and subMap
     * are narrowed the same way.
     */
    public FixedNavigableMap<KeyType, ValueType, ?> headMap(KeyType toKey);

    public FixedNavigableMap<KeyType, ValueType, ?> headMap(KeyType toKey, boolean inclusive);

    public FixedNavigableMap<KeyType, ValueType, ?> tailMap(KeyType fromKey, boolean inclusive);

    public FixedNavigableMap<KeyType, ValueType, ?> tailMap(KeyType fromKey);

    public FixedNavigableMap<KeyType, ValueType, ?> subMap(KeyType fromKey, KeyType toKey);

    public FixedNavigableMap<KeyType, ValueType, ?> subMap(KeyType fromKey, boolean fromInclusive, KeyType toKey, boolean toInclusive);

    public FixedEntry<KeyType, ValueType> firstEntry();

    public FixedEntry<KeyType, ValueType> lastEntry();

    @Deprecated
    public FixedNavigableSet<KeyType> navigableKeySet();

}
