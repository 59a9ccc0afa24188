/*
 * Presents this library's sorted map as a java.util.SortedMap, forwarding lookups, size, views and
 * ordering to the wrapped map. Range views are built by the wrapped map and turned back into Java
 * maps with javaMap(). The first and last keys come from the wrapped key set.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.util.adaption.SetAdapter;
import de.pritatia.ifi.pms.java.util.map.AbstractSortedMap;
import de.pritatia.ifi.pms.java.util.map.SortedMap;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Set;

public class ToJavaSortedMapWrapper<KeyType, ValueType>
	extends AbstractSortedMap.AbstractJavaSortedMap<KeyType, ValueType>
{
	/**
	 * This is the only state; each method reads through to it at call time.
	 */
	final SortedMap<KeyType, ValueType, ? extends de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>> map;
	
	public ToJavaSortedMapWrapper(SortedMap<KeyType, ValueType, ? extends de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>> map)
	{
		this.map = map;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean containsKey(Object key)
	{
		return map.has((KeyType) key);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ValueType get(Object key)
	{
		return map.get((KeyType) key);
	}
	
	@Override
	public Set<KeyType> keySet()
	{
		return map.keys().javaCollection();
	}
	
	@Override
	public int size()
	{
		return map.size();
	}
	
	@Override
	public Collection<ValueType> values()
	{
		return map.values().javaCollection();
	}
	
	@Override
	public String toString()
	{
		return map.toString();
	}

	@Override
	public java.util.Set<java.util.Map.Entry<KeyType, ValueType>> entrySet()
	{
		return new SetAdapter<de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>, java.util.Map.Entry<KeyType, ValueType>>(map) {
			@Override
			public java.util.Map.Entry<KeyType, ValueType> adapt(de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> sourceValue)
			{
				// Each entry is copied into a SimpleEntry, so setValue on an entry from this set
				// does not reach the wrapped map.
				return new AbstractMap.SimpleEntry<KeyType, ValueType>(sourceValue.key(), sourceValue.value());
			}
		}.javaCollection();
	}
	
	@Override
	public Comparator<? super KeyType> comparator()
	{
		// The comparator comes from the wrapped map, so Java callers see that map's ordering
		// rather than one chosen here.
		return map.comparator();
	}

	@Override
	public java.util.SortedMap<KeyType, ValueType> subMap(KeyType fromKey, KeyType toKey)
	{
		// The range is half-open, as in SortedMap: for keys 1, 3 and 5, subMap(1, 5) holds 1 and
		// 3, and headMap(3) holds only 1.
		return map.subMap(fromKey, toKey).javaMap();
	}

	@Override
	public java.util.SortedMap<KeyType, ValueType> headMap(KeyType toKey)
	{
		return map.headMap(toKey).javaMap();
	}

	@Override
	public java.util.SortedMap<KeyType, ValueType> tailMap(KeyType fromKey)
	{
		return map.tailMap(fromKey).javaMap();
	}

	@Override
	public KeyType firstKey()
	{
		// The first and last keys are taken from the key set's ordering, so they agree with keySet
		// and comparator.
		return map.keys().first();
	}

	@Override
	public KeyType lastKey()
	{
		return map.keys().last();
	}
}
