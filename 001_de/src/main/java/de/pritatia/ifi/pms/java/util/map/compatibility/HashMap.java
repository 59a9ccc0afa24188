/*
 * Adapts a java.util.HashMap to the library's map type through the wrapper superclass. Each
 * constructor creates a new standard hash map: empty with given sizing, copied from a library or
 * standard map, or filled by keying each value through an adapter.
 */
package de.pritatia.ifi.pms.java.util.map.compatibility;

import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaMapExtendibleWrapper;

public class HashMap<KeyType, ValueType> extends FromJavaMapExtendibleWrapper<KeyType, ValueType> {

	public HashMap() {
		// 16 and 0.75 are the java.util.HashMap defaults.
		this(16);
	}

	public HashMap(int initialCapacity) {
		this(initialCapacity, 0.75f);
	}

	public HashMap(int initialCapacity, float loadFactor) {
		super(new java.util.HashMap<>(initialCapacity, loadFactor));
	}

	public HashMap(Map<KeyType, ValueType, ?> map) {
		this(map.javaMap());
	}

	public HashMap(java.util.Map<KeyType, ValueType> map) {
		super(new java.util.HashMap<>(map));
	}

	/**
	 * Each value is added under the key the indexer derives from it, in the collection's iteration
	 * order.
	 */
	public HashMap(Adapter<ValueType, KeyType> indexer, Collection<ValueType> values) {
		this();
		for (ValueType value : values)
			add(indexer.adapt(value), value);
	}
	
}
