/*
 * Base for read-only maps that are themselves the set of their own entries. javaMap wraps this
 * object in a new adapter for standard code. The legacy containsKey, keySet and entrySet calls
 * forward to has, keys and the map itself.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.AbstractFixedSet;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.ToJavaMapWrapper;

import java.util.AbstractMap;

public abstract class AbstractFixedMap<KeyType, ValueType, EntryType extends FixedEntry<KeyType, ValueType>> extends AbstractFixedSet<EntryType>
		implements FixedMap<KeyType, ValueType, EntryType> {
	
	@Override
	public AbstractMap<KeyType, ValueType> javaMap() {
		return new ToJavaMapWrapper<KeyType, ValueType>(this);
	}
	
	@Deprecated
	@Override
	public final boolean containsKey(Object key) {
		return has((KeyType) key);
	}
	
	@Deprecated
	@Override
	public final Set<KeyType> keySet() {
		return keys();
	}
	
	@Deprecated
	@Override
	public final AbstractFixedSet<EntryType> entrySet() {
		// Entry iteration is therefore this map's own iterator.
		return this;
	}

	@Override
	public abstract FixedIterator<EntryType> iterator();

}
