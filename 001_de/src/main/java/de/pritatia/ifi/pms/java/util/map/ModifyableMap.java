/*
 * Declares a map whose values can be replaced through set, with an iterator of type
 * ModifyableIterator over its entries.
 */
package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.lang.iteration.ModifyableIterator;

public interface ModifyableMap<KeyType, ValueType, EntryType extends ModifyableEntry<KeyType, ValueType>>
extends Map<KeyType, ValueType, EntryType> {
	
	public void set(KeyType key, ValueType newValue);
	
	@Override
	public ModifyableIterator<EntryType> iterator();
	
}
