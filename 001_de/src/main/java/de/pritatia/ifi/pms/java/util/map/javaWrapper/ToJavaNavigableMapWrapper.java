/*
 * Presents this library's navigable map as a java.util.NavigableMap and keeps no data of its own.
 * Lookups and size go straight to the wrapped map. Key navigation goes through the key set
 * returned by keys(). Entry navigation and range views are converted back to Java form with
 * javaEntry() and javaMap().
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.util.adaption.SetAdapter;
import de.pritatia.ifi.pms.java.util.map.AbstractNavigableMap;
import de.pritatia.ifi.pms.java.util.map.NavigableMap;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.NavigableSet;
import java.util.Set;

public class ToJavaNavigableMapWrapper<KeyType, ValueType>
	extends AbstractNavigableMap.AbstractJavaNavigableMap<KeyType, ValueType>
{
	/**
	 * This is the only state; every method below reads it and nothing is cached.
	 */
	final NavigableMap<KeyType, ValueType, ? extends de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>> map;
	
	public ToJavaNavigableMapWrapper(NavigableMap<KeyType, ValueType, ? extends de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>> map)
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
				// Entries in this set are SimpleEntry snapshots, so setValue on them does not
				// reach the wrapped map, unlike the entries returned by the navigation methods,
				// which come from javaEntry().
				return new AbstractMap.SimpleEntry<KeyType, ValueType>(sourceValue.key(), sourceValue.value());
			}
		}.javaCollection();
	}
	
	@Override
	public Comparator<? super KeyType> comparator()
	{
		return map.comparator();
	}

	@Override
	public java.util.NavigableMap<KeyType, ValueType> subMap(KeyType fromKey, KeyType toKey)
	{
		// The two-argument form follows SortedMap's half-open range: for keys 1, 3 and 5,
		// subMap(1, 5) holds 1 and 3.
		return map.subMap(fromKey, toKey).javaMap();
	}

	@Override
	public java.util.NavigableMap<KeyType, ValueType> headMap(KeyType toKey)
	{
		return map.headMap(toKey).javaMap();
	}

	@Override
	public java.util.NavigableMap<KeyType, ValueType> tailMap(KeyType fromKey)
	{
		return map.tailMap(fromKey).javaMap();
	}

	@Override
	public KeyType firstKey()
	{
		// The first and last keys come from the key set's own ordering, not from the entries.
		return map.keys().first();
	}

	@Override
	public KeyType lastKey()
	{
		return map.keys().last();
	}

	/**
	 * The neighbouring-entry methods return null when the wrapped map has no such entry.
	 */
	private java.util.Map.Entry<KeyType, ValueType> javaEntry(de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> entry)
	{
		// The null test is needed because the wrapped map returns null for a missing neighbour,
		// and calling javaEntry() on it would throw.
		return entry == null ? null : entry.javaEntry();
	}

	@Override
	public java.util.Map.Entry<KeyType, ValueType> lowerEntry(KeyType key)
	{
		// Under the NavigableMap contract, lower means strictly smaller and floor allows equality.
		// For keys 1, 3 and 5, lowerEntry(3) is the entry for 1 and floorEntry(3) is the entry for
		// 3.
		return javaEntry(map.lowerEntry(key));
	}

	@Override
	public KeyType lowerKey(KeyType key)
	{
		// Key navigation uses the key set instead of the entry methods, so no entry is built. For
		// keys 1, 3 and 5, lowerKey(3) gives 1.
		return map.keys().lower(key);
	}

	@Override
	public java.util.Map.Entry<KeyType, ValueType> floorEntry(KeyType key)
	{
		return javaEntry(map.floorEntry(key));
	}

	@Override
	public KeyType floorKey(KeyType key)
	{
		return map.keys().floor(key);
	}

	@Override
	public java.util.Map.Entry<KeyType, ValueType> ceilingEntry(KeyType key)
	{
		// Ceiling allows equality and higher is strict: for keys 1, 3 and 5, ceilingEntry(4) and
		// higherEntry(3) both give the entry for 5.
		return javaEntry(map.ceilingEntry(key));
	}

	@Override
	public KeyType ceilingKey(KeyType key)
	{
		return map.keys().ceiling(key);
	}

	@Override
	public java.util.Map.Entry<KeyType, ValueType> higherEntry(KeyType key)
	{
		return javaEntry(map.higherEntry(key));
	}

	@Override
	public KeyType higherKey(KeyType key)
	{
		return map.keys().higher(key);
	}

	@Override
	public java.util.Map.Entry<KeyType, ValueType> firstEntry()
	{
		return javaEntry(map.firstEntry());
	}

	@Override
	public java.util.Map.Entry<KeyType, ValueType> lastEntry()
	{
		return javaEntry(map.lastEntry());
	}
	

	@Override
	public java.util.Map.Entry<KeyType, ValueType> pollFirstEntry()
	{
		throw new UnimplementedMethodError();
	}

	@Override
	public java.util.Map.Entry<KeyType, ValueType> pollLastEntry()
	{
		throw new UnimplementedMethodError();
	}

	@Override
	public java.util.NavigableMap<KeyType, ValueType> descendingMap()
	{
		// The wrapped map builds the reversed view, and javaMap() converts it, so its ordering is
		// the wrapped map's reversed ordering.
		return map.descendingMap().javaMap();
	}

	@Override
	public NavigableSet<KeyType> navigableKeySet()
	{
		// This is the same key set that keySet returns; only the declared type is narrower.
		return map.keys().javaCollection();
	}

	@Override
	public NavigableSet<KeyType> descendingKeySet()
	{
		return map.keys().descendingSet().javaCollection();
	}
	

	@Override
	public java.util.NavigableMap<KeyType, ValueType> subMap(KeyType fromKey, boolean fromInclusive, KeyType toKey, boolean toInclusive)
	{
		// The inclusive flags go unchanged to the wrapped map, so for keys 1, 3 and 5, subMap(1,
		// false, 5, true) holds 3 and 5.
		return map.subMap(fromKey, fromInclusive, toKey, toInclusive).javaMap();
	}

	@Override
	public java.util.NavigableMap<KeyType, ValueType> headMap(KeyType toKey, boolean inclusive)
	{
		return map.headMap(toKey, inclusive).javaMap();
	}

	@Override
	public java.util.NavigableMap<KeyType, ValueType> tailMap(KeyType fromKey, boolean inclusive)
	{
		return map.tailMap(fromKey, inclusive).javaMap();
	}
}
