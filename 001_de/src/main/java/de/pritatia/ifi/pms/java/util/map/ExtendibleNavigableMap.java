/*
 * Joins the extendible sorted map with navigation methods, adding no members of its own.
 */
package de.pritatia.ifi.pms.java.util.map;

public interface ExtendibleNavigableMap<KeyType, ValueType, EntryType extends ExtendibleEntry<KeyType, ValueType>>
extends ExtendibleSortedMap<KeyType, ValueType, EntryType>, NavigableMap<KeyType, ValueType, EntryType> {
	
}
