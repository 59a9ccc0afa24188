/*
 * Base for sorted maps with navigation: nearest-key lookups, descending order and range views stay
 * abstract, and the short range methods fill in default bounds before calling the full forms. Keys
 * are exposed as a NavigableSet, which the deprecated descendingKeySet and navigableKeySet reuse.
 * javaMap narrows the Java conversion to a navigable wrapper.
 */
package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.set.NavigableSet;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.ToJavaNavigableMapWrapper;

public abstract class AbstractNavigableMap<KeyType, ValueType, EntryType extends de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>>
extends AbstractSortedMap<KeyType, ValueType, EntryType>
implements de.pritatia.ifi.pms.java.util.map.NavigableMap<KeyType, ValueType, EntryType> {
	
	@Override
	public abstract NavigableSet<KeyType> keys();
	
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
	
	@Override
	public abstract de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> ceilingEntry(KeyType key);
	
	@Deprecated @Override
	public final NavigableSet<KeyType> descendingKeySet() {
		// Derives the descending key order from keys() rather than from descendingMap().
		return keys().descendingSet();
	}
	
	@Override
	public abstract NavigableMap<KeyType, ValueType, ?> descendingMap();
	
	@Override
	public abstract de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> firstEntry();
	
	@Override
	public abstract de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> floorEntry(KeyType key);
	
	@Override
	public abstract KeyType floorKey(KeyType key);
	
	@Override
	public abstract NavigableMap<KeyType, ValueType, ?> headMap(KeyType toKey, boolean inclusive);
	
	@Override
	public NavigableMap<KeyType, ValueType, ?> headMap(KeyType toKey) {
		// An upper bound given without a flag is exclusive, as in java.util.NavigableMap.
		return headMap(toKey, false);
	}
	
	@Override
	public abstract de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> higherEntry(KeyType key);
	
	@Override
	public abstract de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> lastEntry();
	
	@Override
	public abstract de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> lowerEntry(KeyType key);
	
	@Deprecated @Override
	public final NavigableSet<KeyType> navigableKeySet() {
		return keys();
	}
	
	@Override
	public abstract NavigableMap<KeyType, ValueType, ?> subMap(KeyType fromKey,
			boolean fromInclusive, KeyType toKey, boolean toInclusive);
	
	@Override
	public NavigableMap<KeyType, ValueType, ?> subMap(KeyType fromKey, KeyType toKey) {
		// Lower bound inclusive, upper bound exclusive: with keys 1, 2, 3, subMap(1, 3) requests
		// keys 1 and 2.
		return subMap(fromKey, true, toKey, false);
	}
	
	@Override
	public abstract NavigableMap<KeyType, ValueType, ?> tailMap(KeyType fromKey, boolean inclusive);
			
	@Override
	public NavigableMap<KeyType, ValueType, ?> tailMap(KeyType fromKey) {
		// A lower bound given without a flag is inclusive, so tailMap(2) over keys 1, 2, 3
		// requests keys 2 and 3.
		return tailMap(fromKey, true);
	}
	
	/**
	 * Joins the sorted Java map base with java.util.NavigableMap so javaMap can declare one type
	 * that offers both.
	 */
	public static abstract class AbstractJavaNavigableMap<KeyType, ValueType>
	extends AbstractJavaSortedMap<KeyType, ValueType>
	implements java.util.NavigableMap<KeyType, ValueType> {}
	
	@Override
	public AbstractJavaNavigableMap<KeyType, ValueType> javaMap() {
		// The return type is narrower than in AbstractSortedMap.javaMap, so callers can use
		// navigation methods on the result without a cast.
		return new ToJavaNavigableMapWrapper<KeyType, ValueType>(this);
	}
	
}
