/*
 * Base for read-only navigable maps. Its standard-library view is a navigable wrapper around this
 * object, and its tailMap must return a fixed navigable map.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.map.AbstractNavigableMap;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.ToJavaNavigableMapWrapper;

public abstract class AbstractFixedNavigableMap<KeyType, ValueType, EntryType extends FixedEntry<KeyType, ValueType>>
		extends AbstractFixedSortedMap<KeyType, ValueType, EntryType>
		implements FixedNavigableMap<KeyType, ValueType, EntryType> {
	
	@Override
	public AbstractNavigableMap.AbstractJavaNavigableMap<KeyType, ValueType> javaMap() {
		return new ToJavaNavigableMapWrapper<KeyType, ValueType>(this);
	}
	
	/**
	 * Redeclared abstract to narrow the return type to a fixed navigable map.
	 */
	@Override
	public abstract FixedNavigableMap<KeyType, ValueType, ?> tailMap(KeyType fromKey);
	
}
