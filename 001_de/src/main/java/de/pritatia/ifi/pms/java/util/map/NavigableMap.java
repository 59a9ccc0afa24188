/*
 * Declares a sorted map whose keys can be navigated through neighbour lookups (lower, floor,
 * ceiling, higher), bounded views with chosen inclusiveness, a reversed view and first and last
 * entries, and which can present itself as a java.util.NavigableMap.
 */
package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.util.collection.set.NavigableSet;

public interface NavigableMap<KeyType, ValueType, EntryType extends Entry<KeyType, ValueType>>
		extends SortedMap<KeyType, ValueType, EntryType> {
	
	/**
	 * Narrows the SortedMap key collection to a NavigableSet, so the keys offer the same
	 * navigation as the map.
	 */
	@Override
	public NavigableSet<KeyType> keys();
	
	public Entry<KeyType, ValueType> lowerEntry(KeyType key);

	public Entry<KeyType, ValueType> ceilingEntry(KeyType key);

	public Entry<KeyType, ValueType> higherEntry(KeyType key);

	public Entry<KeyType, ValueType> floorEntry(KeyType key);
	
	@Deprecated
	public NavigableSet<KeyType> descendingKeySet();

	public NavigableMap<KeyType, ValueType, ?> descendingMap();

	public KeyType floorKey(KeyType key);

	public NavigableMap<KeyType, ValueType, ?> headMap(
			KeyType toKey);
	
	public NavigableMap<KeyType, ValueType, ?> headMap(
			KeyType toKey, boolean inclusive);
	
	public NavigableMap<KeyType, ValueType, ?> tailMap(
			KeyType fromKey, boolean inclusive);
	
	public NavigableMap<KeyType, ValueType, ?> tailMap(
			KeyType fromKey);
	
	public NavigableMap<KeyType, ValueType, ?> subMap(
			KeyType fromKey, KeyType toKey);
	
	public NavigableMap<KeyType, ValueType, ?> subMap(
			KeyType fromKey, boolean fromInclusive, KeyType toKey, boolean toInclusive);
	
	public Entry<KeyType, ValueType> firstEntry();
	
	public Entry<KeyType, ValueType> lastEntry();
	
	@Deprecated
	public NavigableSet<KeyType> navigableKeySet();
	
	/**
	 * Narrows the standard-library view to java.util.NavigableMap, so standard code using the map
	 * keeps navigation.
	 */
	public java.util.NavigableMap<KeyType, ValueType> javaMap();

}
