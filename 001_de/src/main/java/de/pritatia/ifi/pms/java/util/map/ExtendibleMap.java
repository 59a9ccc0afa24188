/*
 * Declares a map that can gain and lose pairs, combining value replacement with the add and remove
 * operations of an extendible set of entries.
 */
package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.extendible.set.ExtendibleSet;

public interface ExtendibleMap<KeyType, ValueType, EntryType extends ExtendibleEntry<KeyType, ValueType>>
extends ModifyableMap<KeyType, ValueType, EntryType>, ExtendibleSet<EntryType> {
	
	@Override
	void clear();
	
	boolean add(KeyType key, ValueType value);
	
	/**
	 * Deprecated alias of add(key, value).
	 */
	@Deprecated
	boolean put(KeyType key, ValueType value);

	boolean add(java.util.Map<KeyType, ValueType> map);

	@Deprecated
	boolean putAll(java.util.Map<KeyType, ValueType> map);

	boolean add(de.pritatia.ifi.pms.java.util.map.Map<KeyType, ValueType, ?> map);

	boolean removeKey(KeyType key);
	boolean remove(Entry<KeyType, ValueType> entry);

	@Deprecated @Override
	boolean remove(Object o);

	@Override
	boolean removeAll(Collection<?> c);

	boolean add(Entry<KeyType, ValueType> entry);

	/**
	 * Because EntryType is itself an Entry, a call with an EntryType argument resolves to this
	 * overload, not to add(Entry).
	 */
	boolean add(EntryType entry);
	
	@Override
	boolean addAll(Collection<? extends EntryType> c);
	
	@Override
	boolean addAll(java.util.Collection<? extends EntryType> c);
	
}
