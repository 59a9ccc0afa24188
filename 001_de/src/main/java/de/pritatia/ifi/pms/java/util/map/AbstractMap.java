/*
 * Gives maps that are also sets of their entries a common base: lookups, iteration and size stay
 * abstract, while the deprecated Java-style names and the conversions to standard Java collections
 * are implemented here by delegation.
 */
package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.ToJavaMapWrapper;

import java.util.AbstractSet;

public abstract class AbstractMap<KeyType, ValueType, EntryType extends Entry<KeyType, ValueType>>
extends AbstractCollection<EntryType>
implements Map<KeyType, ValueType, EntryType> {
	
	@Override
	public abstract Set<KeyType> keys();

	@Deprecated @Override
	public final Set<KeyType> keySet() {
		return keys();
	}
	
	@Override
	public abstract EntryType entry(KeyType key);
	
	@Override
	public abstract ValueType get(KeyType key);
	
	@Deprecated @Override
	public final boolean containsKey(Object key) {
		// The cast is unchecked under erasure, so any object is passed on to has as it is.
		return has((KeyType) key);
	}
	

	@Override
	public abstract boolean has(KeyType key);
	
	@Override
	public abstract Collection<ValueType> values();
	
	@Override
	public abstract Iterator<EntryType> iterator();
	
	@Override
	public abstract int size();
	
	@Override
	public AbstractSet<EntryType> javaCollection() {
		return new ToJavaSetWrapper<EntryType>(this);
	}
	
	@Override
	public java.util.Map<KeyType, ValueType> javaMap() {
		// Wraps this map in ToJavaMapWrapper for code that expects a java.util.Map.
		return new ToJavaMapWrapper<KeyType, ValueType>(this);
	}
	
	@Deprecated @Override
	public final Set<EntryType> entrySet() {
		// Returns the map itself, since the map already is a set of its entries.
		return this;
	}
	
}
