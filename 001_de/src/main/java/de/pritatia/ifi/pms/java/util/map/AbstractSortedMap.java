/*
 * Base for maps kept in key order: keys come back as a SortedSet, the head and tail range methods
 * stay abstract, and javaMap wraps the map as a java.util.SortedMap.
 */
package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.ToJavaSortedMapWrapper;

public abstract class AbstractSortedMap<KeyType, ValueType, EntryType extends de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>>
extends AbstractMap<KeyType, ValueType, EntryType>
implements SortedMap<KeyType, ValueType, EntryType> {
	
	@Override
	public abstract SortedSet<KeyType> keys();
	
	@Override
	public abstract EntryType entry(KeyType key);
	
	@Override
	public abstract ValueType get(KeyType key);
	
	@Override
	public abstract boolean has(KeyType key);
	
	@Override
	public abstract Collection<ValueType> values();
	
	@Override
	public abstract Iterator<EntryType> iterator();
	
	@Override
	public abstract int size();
	
	/**
	 * Redeclared with a SortedMap result, so subclasses must return key-ordered ranges.
	 */
	@Override
	public abstract SortedMap<KeyType, ValueType, ?> headMap(KeyType toKey);

	@Override
	public abstract SortedMap<KeyType, ValueType, ?> tailMap(KeyType fromKey);
	
	/**
	 * Combines java.util.AbstractMap with java.util.SortedMap to give javaMap one declared type;
	 * AbstractNavigableMap narrows it further.
	 */
	public static abstract class AbstractJavaSortedMap<KeyType, ValueType>
	extends java.util.AbstractMap<KeyType, ValueType>
	implements java.util.SortedMap<KeyType, ValueType> {}
	
	@Override
	public AbstractJavaSortedMap<KeyType, ValueType> javaMap() {
		return new ToJavaSortedMapWrapper<KeyType, ValueType>(this);
	}

}
