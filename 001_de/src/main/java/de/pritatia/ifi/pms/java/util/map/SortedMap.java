/*
 * Declares a map kept in key order, with range views, access to its comparator, a sorted key set
 * and a java.util.SortedMap view.
 */
package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;

import java.util.Comparator;

public interface SortedMap<KeyType, ValueType, EntryType extends Entry<KeyType, ValueType>> extends Map<KeyType, ValueType, EntryType> {

	public SortedMap<KeyType, ValueType, ?> subMap(KeyType fromKey, KeyType toKey);

	public SortedMap<KeyType, ValueType, ?> headMap(KeyType toKey);

	public SortedMap<KeyType, ValueType, ?> tailMap(KeyType fromKey);

	@Override
	public SortedSet<KeyType> keys();
	
	public Comparator<? super KeyType> comparator();
	
	/**
	 * Narrows the Map view to the standard sorted type.
	 */
	public java.util.SortedMap<KeyType, ValueType> javaMap();
}
