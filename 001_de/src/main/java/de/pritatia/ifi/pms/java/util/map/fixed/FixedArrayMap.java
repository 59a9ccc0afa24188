/*
 * Concrete array-backed read-only map whose key set is a plain FixedArraySet built from whatever
 * key set it is given.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.map.Map;

public class FixedArrayMap<KeyType, ValueType>
		extends AbstractFixedArrayMap<KeyType, ValueType, FixedArraySet<KeyType>> {

	/**
	 * Goes through super(), which builds a filled but empty body, so fillBody can no longer be
	 * called on this map.
	 */
	public FixedArrayMap() {}

	public FixedArrayMap(boolean emptyBody) {
		super(emptyBody);
	}
	
	public FixedArrayMap(FixedArraySet<KeyType> keys, FixedArray<? extends ValueType> values) {
		super(keys, values);
	}

	public FixedArrayMap(KeyType[] keys, ValueType[] values) {
		this(true, keys, values);
	}

	/**
	 * The copy flag is passed to both the key set and the value array. The two-array constructor
	 * always passes true.
	 */
	public FixedArrayMap(boolean copy, KeyType[] keys, ValueType[] values) {
		this(new FixedArraySet<KeyType>(copy, keys), new FixedArray<>(copy, values));
	}

	public FixedArrayMap(Map<KeyType, ValueType, ?> map) {
		super(map);
	}

	@Override
	protected FixedArraySet<KeyType> newKeySet(Set<KeyType> keys) {
		return new FixedArraySet<KeyType>(keys);
	}

}
