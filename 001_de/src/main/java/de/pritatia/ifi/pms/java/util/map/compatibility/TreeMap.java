/*
 * Adapts a java.util.TreeMap to the library's navigable map type. Each constructor creates a new
 * standard tree map: empty with natural or given ordering, copied from a plain or sorted map, or
 * filled by keying each value through an adapter.
 */
package de.pritatia.ifi.pms.java.util.map.compatibility;

import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.SortedMap;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaNavigableMapExtendibleWrapper;

import java.util.Comparator;

public class TreeMap<KeyType, ValueType> extends FromJavaNavigableMapExtendibleWrapper<KeyType, ValueType> {

	public TreeMap() {
		super(new java.util.TreeMap<>());
	}
	
	public TreeMap(Comparator<? super KeyType> comparator) {
		super(new java.util.TreeMap<>(comparator));
	}
	
	/**
	 * Copying through java.util.TreeMap(Map) uses natural key ordering, so the keys must be
	 * mutually Comparable or a ClassCastException is thrown.
	 */
	public TreeMap(Map<? extends KeyType, ? extends ValueType, ?> map) {
		super(new java.util.TreeMap<>(map.javaMap()));
	}
	
	public TreeMap(java.util.Map<? extends KeyType, ? extends ValueType> map) {
		super(new java.util.TreeMap<>(map));
	}
	
	public TreeMap(SortedMap<? extends KeyType, ? extends ValueType, ?> map) {
		// The raw cast selects the TreeMap(SortedMap) constructor, so the source comparator is taken over.
		super(new java.util.TreeMap<>((java.util.SortedMap) map.javaMap()));
	}
	
	public TreeMap(java.util.SortedMap<? extends KeyType, ? extends ValueType> map) {
		super(new java.util.TreeMap<>((java.util.SortedMap) map));
	}

	/**
	 * The map starts with natural ordering, so every key the indexer yields must be Comparable
	 * with the others.
	 */
	public TreeMap(Adapter<ValueType, KeyType> indexer, Collection<ValueType> values) {
		this();
		for (ValueType value : values)
			add(indexer.adapt(value), value);
	}
	
}
