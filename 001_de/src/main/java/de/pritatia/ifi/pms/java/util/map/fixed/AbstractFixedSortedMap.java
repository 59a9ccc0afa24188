/*
 * Base for read-only sorted maps. javaMap returns a new sorted wrapper around this map on each
 * call, so standard code gets the sorted interface.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.map.AbstractSortedMap;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.ToJavaSortedMapWrapper;

public abstract class AbstractFixedSortedMap<KeyType, ValueType, EntryType extends FixedEntry<KeyType, ValueType>>
		extends AbstractFixedMap<KeyType, ValueType, EntryType> implements FixedSortedMap<KeyType, ValueType, EntryType> {

	@Override
	public AbstractSortedMap.AbstractJavaSortedMap<KeyType, ValueType> javaMap() {
		return new ToJavaSortedMapWrapper<KeyType, ValueType>(this);
	}

}
