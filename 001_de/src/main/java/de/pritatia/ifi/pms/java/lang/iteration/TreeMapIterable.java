/*
 * Iterable over a sorted map from keys to Iterables, producing TreeMap elements; each iterator
 * call hands the whole map to a new TreeMapIterator.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import java.util.SortedMap;
import java.util.TreeMap;

public class TreeMapIterable<KeyType, ValueType> implements
		Iterable<TreeMap<KeyType, ValueType>> {

	/**
	 * Kept by reference, so changes to the map show in iterators created afterwards.
	 */
	private final SortedMap<KeyType, ? extends Iterable<ValueType>> iterableMap;

	public TreeMapIterable(
			final SortedMap<KeyType, ? extends Iterable<ValueType>> iterableMap) {
		this.iterableMap = iterableMap;
	}

	@Override
	public java.util.Iterator<TreeMap<KeyType, ValueType>> iterator() {
		return new TreeMapIterator<KeyType, ValueType>(iterableMap);
	}

}
