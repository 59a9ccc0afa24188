/*
 * Adapts a java.util.SortedMap into this library's extendible sorted map by forwarding reads and
 * writes to the wrapped javaMap, so the wrapper keeps no state of its own. Entries are handed out
 * as FromJavaEntryExtendibleWrapper objects that carry both the live Java entry and the backing
 * map. Iteration adapts Java entries to these wrappers and back again. Bulk additions funnel into
 * the single-key add(key, value), and bulk removals go through the iterator, so their change flags
 * follow those per-entry results. Range views wrap the Java map's own views.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.util.adaption.ExtendibleIteratorAdapter;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedSortedSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;
import de.pritatia.ifi.pms.java.util.map.AbstractSortedMap;
import de.pritatia.ifi.pms.java.util.map.ExtendibleSortedMap;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;

public class FromJavaSortedMapExtendibleWrapper<KeyType, ValueType>
	extends AbstractSortedMap<KeyType, ValueType, FromJavaEntryExtendibleWrapper<KeyType, ValueType>>
	implements ExtendibleSortedMap<KeyType, ValueType, FromJavaEntryExtendibleWrapper<KeyType, ValueType>>
{
	/**
	 * Every operation reads and writes this map. The constructor does not copy it, so changes made
	 * directly to the Java map are seen here and changes made here are seen there.
	 */
	final SortedMap<KeyType, ValueType> javaMap;
	
	public FromJavaSortedMapExtendibleWrapper(final SortedMap<KeyType, ValueType> javaMap)
	{
		// No null check is made here; a null map only fails, with a NullPointerException, on the
		// first call that uses it.
		this.javaMap = javaMap;
	}
	
	@Override
	public FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry(KeyType key)
	{
		// tailMap(key) starts at key inclusively, so once has(key) holds, its first entry is the
		// entry for key itself. For keys 2, 5 and 9 with key 5, the tail holds 5 and 9 and next()
		// returns 5. This yields the live Map.Entry, which get cannot give.
		if(has(key)) {
			return new FromJavaEntryExtendibleWrapper<KeyType, ValueType>(javaMap.tailMap(key).entrySet().iterator().next(), javaMap);
		}
		else
			throw new NoSuchElementException();
	}

	@Override
	public ValueType get(KeyType key)
	{
		return javaMap.get(key);
	}

	@Override
	public boolean has(KeyType key)
	{
		return javaMap.containsKey(key);
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.SortedMap<KeyType, ValueType, ?> headMap(KeyType toKey)
	{
		// Java's headMap view is backed by javaMap and excludes toKey. For keys 2, 5 and 9,
		// headMap(5) wraps a view holding only 2, and writes through the returned wrapper land in
		// this map.
		return new FromJavaSortedMapExtendibleWrapper<>(javaMap.headMap(toKey));
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.SortedMap<KeyType, ValueType, ?> tailMap(KeyType fromKey)
	{
		return new FromJavaSortedMapExtendibleWrapper<>(javaMap.tailMap(fromKey));
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.SortedMap<KeyType, ValueType, ?> subMap(KeyType fromKey, KeyType toKey)
	{
		return new FromJavaSortedMapExtendibleWrapper<>(javaMap.subMap(fromKey, toKey));
	}
	
	@Override
	public ExtendibleIterator<FromJavaEntryExtendibleWrapper<KeyType, ValueType>> iterator()
	{
		// Each call builds a new adapter over the live entry set. adapt wraps each Java entry on
		// the way out, and inverseAdapt hands back the wrapped javaEntry when the adapter needs
		// the Java side.
		return new ExtendibleIteratorAdapter<Map.Entry<KeyType, ValueType>, FromJavaEntryExtendibleWrapper<KeyType, ValueType>>
			(javaMap.entrySet())
		{
			@Override
			public FromJavaEntryExtendibleWrapper<KeyType, ValueType> adapt(Map.Entry<KeyType, ValueType> sourceValue)
			{
				return new FromJavaEntryExtendibleWrapper<KeyType, ValueType>(sourceValue, FromJavaSortedMapExtendibleWrapper.this.javaMap);
			}

			@Override
			public Map.Entry<KeyType, ValueType> inverseAdapt(FromJavaEntryExtendibleWrapper<KeyType, ValueType> sourceValue)
			{
				return sourceValue.javaEntry;
			}
		};
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public SortedSet<KeyType> keys()
	{
		Set<KeyType> keys = javaMap.keySet();
		// keySet() is declared as a plain Set, so it is type-tested before it is treated as
		// sorted.
		if(keys instanceof java.util.SortedSet<?>)
			return new FixedSortedSetWrapper<KeyType>((java.util.SortedSet<KeyType>)keys);
		else
			throw new UnimplementedMethodError();
	}

	@Deprecated
	@Override
	public final boolean put(KeyType key, ValueType value)
	{
		// Because this method is final, overriding add is the only way to change what put does.
		return add(key, value);
	}

	@Override
	public boolean add(KeyType key, ValueType value)
	{
		// The key is checked before put because put returns null both for a new key and for a key
		// mapped to null, so its result alone cannot tell these cases apart.
		boolean existed = javaMap.containsKey(key);
		ValueType oldValue = javaMap.put(key, value);
		// Returns true when the key is new or a non-null value was replaced. A key whose previous
		// value was null gives false even though the map changed.
		return (!existed || oldValue != null);
	}

	@Override
	public boolean add(de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> entry)
	{
		return add(entry.key(), entry.value());
	}

	@Override
	public boolean add(FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry)
	{
		// The cast selects the Entry overload; without it, overload resolution would pick this
		// same method and recurse without end.
		return add((de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>) entry);
	}

	@Override
	public boolean addAll(Collection<? extends FromJavaEntryExtendibleWrapper<KeyType, ValueType>> c)
	{
		// The Java collection is wrapped so that the loop in the overload below does the work.
		return addAll(new FromJavaCollectionWrapper<>(c));
	}

	@Override
	public boolean addAll(de.pritatia.ifi.pms.java.util.collection.Collection<? extends FromJavaEntryExtendibleWrapper<KeyType, ValueType>> c)
	{
		boolean modified = false;
		
		// Every entry is attempted even after one succeeds. Adding (a,1) to {a=1} still sets
		// modified, because add reports true when a non-null value is replaced, even by an equal
		// one.
		for(FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry : c) {
			if(add(entry))
				modified = true;
		}
		
		return modified;
	}
	

	@Override
	public boolean add(Map<KeyType, ValueType> map)
	{
		// The Java map is wrapped in this library's fixed wrapper and then added through that
		// wrapper.
		return add(new FromJavaMapFixedWrapper<KeyType, ValueType>(map));
	}
	
	@Deprecated
	@Override
	public final boolean putAll(Map<KeyType, ValueType> map)
	{
		return add(map);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean add(de.pritatia.ifi.pms.java.util.map.Map<KeyType, ValueType, ?> map)
	{
		boolean modified = false;
		
		// The map's entry type is a wildcard, so the iterator is untyped. The cast checks only
		// that each element is an Entry; the key and value types are not checked.
		for(Iterator<?> iterator = map.iterator(); iterator.hasNext();) {
			de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> entry = (de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>) iterator.next();
			if(add(entry))
				modified = true;
		}
		
		return modified;	
	}

	@Override
	public void set(KeyType key, ValueType value)
	{
		// Unlike add, this method reports nothing and discards the previous value.
		javaMap.put(key, value);
	}
	

	@SuppressWarnings("unchecked")
	@Deprecated
	@Override
	public final boolean remove(Object o)
	{
		// The cast is unchecked, so no type test happens here and o reaches removeKey as given.
		return removeKey((KeyType) o);
	}

	@Override
	public boolean removeKey(KeyType key)
	{
		// The result comes from the removed value. An absent key gives null and therefore false,
		// and so does a key that was mapped to null.
		ValueType value = javaMap.remove(key);
		return (value != null);
	}

	@Override
	public boolean removeAll(Collection<?> c)
	{
		return removeAll(new FromJavaCollectionWrapper<>(c));
	}

	@Override
	public boolean removeAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c)
	{
		boolean modified = false;
		
		// Removal goes through the iterator rather than javaMap, because structurally changing a
		// Java map while iterating its entry set makes that iterator throw
		// ConcurrentModificationException.
		ExtendibleIterator<FromJavaEntryExtendibleWrapper<KeyType, ValueType>> e = iterator();
		while (e.hasNext()) {
			// c is asked about the wrapped entries, so a match depends on how c's elements compare
			// with FromJavaEntryExtendibleWrapper objects, not on keys alone.
			if (c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		
		return modified;
	}

	@Override
	public boolean retainAll(Collection<?> c)
	{
		return retainAll(new FromJavaCollectionWrapper<>(c));
	}

	@Override
	public boolean retainAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c)
	{
		boolean modified = false;
		
		ExtendibleIterator<FromJavaEntryExtendibleWrapper<KeyType, ValueType>> e = iterator();
		while (e.hasNext()) {
			// Every entry that c does not contain is dropped, so an empty c empties the map.
			if (!c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		
		return modified;
	}

	@Override
	public void clear()
	{
		javaMap.clear();
	}

	@Override
	public boolean remove(de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> o)
	{
		KeyType key = o.key();
		if(has(key)) {
			// entry(key) is only reached after has(key), so its NoSuchElementException cannot
			// occur here.
			FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry = entry(key);
			// Compares the value of o against the stored one; null values are compared safely.
			if(Objects.equals(o.value(), entry.value())) {
				entry.remove();
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}

	@Override
	public int size()
	{
		return javaMap.size();
	}

	@Override
	public de.pritatia.ifi.pms.java.util.collection.Collection<ValueType> values()
	{
		// The values view is wrapped twice: first into this library's collection type, then into
		// FixedCollectionWrapper.
		return new FixedCollectionWrapper<ValueType>(new FromJavaCollectionWrapper<>(javaMap.values()));
	}
	

	@Override
	public Comparator<? super KeyType> comparator()
	{
		// For a Java SortedMap this is null when keys use their natural ordering.
		return javaMap.comparator();
	}
}
