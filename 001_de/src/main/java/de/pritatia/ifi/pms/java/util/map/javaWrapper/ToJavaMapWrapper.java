/*
 * Presents this library's map as a java.util.Map built on AbstractMap, sending lookups, size, key
 * and value views and toString to the wrapped map. Entries are exposed as SimpleEntry copies.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.util.adaption.SetAdapter;
import de.pritatia.ifi.pms.java.util.map.Map;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;

public class ToJavaMapWrapper<KeyType, ValueType>
	extends AbstractMap<KeyType, ValueType>
{
	final Map<KeyType, ValueType, ? extends de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>> map;
	
	public ToJavaMapWrapper(Map<KeyType, ValueType, ? extends de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>> map)
	{
		this.map = map;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean containsKey(Object key)
	{
		// The cast is unchecked, so a key of another type is passed on to has without a type test.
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
		// Each entry becomes a SimpleEntry holding the key and value read at that moment, so
		// setValue on an entry from this set changes only the copy, not the wrapped map.
		return new SetAdapter<de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>, java.util.Map.Entry<KeyType, ValueType>>(map) {
			@Override
			public java.util.Map.Entry<KeyType, ValueType> adapt(de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> sourceValue)
			{
				return new SimpleEntry<KeyType, ValueType>(sourceValue.key(), sourceValue.value());
			}
		}.javaCollection();
	}
}
