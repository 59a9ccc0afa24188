/*
 * Joins the extendible map with key ordering, adding no members of its own.
 */
package de.pritatia.ifi.pms.java.util.map;

public interface ExtendibleSortedMap<KeyType, ValueType, EntryType extends ExtendibleEntry<KeyType, ValueType>>
extends ExtendibleMap<KeyType, ValueType, EntryType>, SortedMap<KeyType, ValueType, EntryType> {
	
	
	
}
