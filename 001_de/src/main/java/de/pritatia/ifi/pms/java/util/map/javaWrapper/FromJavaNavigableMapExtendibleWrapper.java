/*
 * Presents a java.util.NavigableMap as an extendible navigable map. Navigation queries are passed
 * to the java map, and wrapOrNull wraps the entries they return, so an empty result stays null.
 * headMap, tailMap, subMap and descendingMap return new wrappers around the java map's views, so
 * changes through them reach the backing map. Bulk operations are built from single ones: addAll
 * and add of a map loop over add, and removeAll and retainAll remove through the iterator. The
 * deprecated put, putAll and remove forward to add and removeKey.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.util.adaption.ExtendibleIteratorAdapter;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedNavigableSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.NavigableSet;
import de.pritatia.ifi.pms.java.util.map.AbstractNavigableMap;
import de.pritatia.ifi.pms.java.util.map.ExtendibleNavigableMap;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NoSuchElementException;
import java.util.Objects;

public class FromJavaNavigableMapExtendibleWrapper<KeyType, ValueType>
		extends
		AbstractNavigableMap<KeyType, ValueType, FromJavaEntryExtendibleWrapper<KeyType, ValueType>>
		implements
		ExtendibleNavigableMap<KeyType, ValueType, FromJavaEntryExtendibleWrapper<KeyType, ValueType>> {
	final NavigableMap<KeyType, ValueType> javaMap;

	public FromJavaNavigableMapExtendibleWrapper(
			final NavigableMap<KeyType, ValueType> javaMap) {
		this.javaMap = javaMap;

	}

	/**
	 * Shared by the navigation methods so that a null from the java map, meaning no such key, is
	 * passed on instead of being wrapped.
	 */
	private FromJavaEntryExtendibleWrapper<KeyType, ValueType> wrapOrNull(
			final Map.Entry<KeyType, ValueType> javaEntry) {
		return (javaEntry == null) ? null
				: new FromJavaEntryExtendibleWrapper<>(javaEntry, javaMap);
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> ceilingEntry(KeyType key) {
		// If no ceiling key exists null is returned; the same holds for the other navigation
		// entry methods.
		return wrapOrNull(javaMap.ceilingEntry(key));
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.NavigableMap<KeyType, ValueType, ?> descendingMap() {
		// The descending wrapper reads and writes the same backing map, only in reverse key order.
		return new FromJavaNavigableMapExtendibleWrapper<KeyType, ValueType>(
				javaMap.descendingMap());
	}

	@Override
	public FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry(
			KeyType key) {
		// Once has confirms the key, floorEntry(key) returns exactly that key's entry, because the
		// greatest key not above an existing key is that key itself; this avoids a scan. With keys
		// 3 and 7, entry(7) gets floorEntry(7), the entry for 7.
		if (has(key)) {
			return new FromJavaEntryExtendibleWrapper<>(
					javaMap.floorEntry(key), javaMap);
		}

		throw new NoSuchElementException();

	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> firstEntry() {
		return wrapOrNull(javaMap.firstEntry());
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> floorEntry(KeyType key) {
		return wrapOrNull(javaMap.floorEntry(key));
	}

	@Override
	public KeyType floorKey(KeyType key) {
		return javaMap.floorKey(key);
	}

	@Override
	public ValueType get(KeyType key) {
		return javaMap.get(key);
	}

	@Override
	public boolean has(KeyType key) {
		return javaMap.containsKey(key);
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.NavigableMap<KeyType, ValueType, ?> headMap(KeyType toKey,
			boolean inclusive) {
		return new FromJavaNavigableMapExtendibleWrapper<KeyType, ValueType>(
				javaMap.headMap(toKey, inclusive));
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> higherEntry(KeyType key) {
		return wrapOrNull(javaMap.higherEntry(key));
	}

	@Override
	public ExtendibleIterator<FromJavaEntryExtendibleWrapper<KeyType, ValueType>> iterator() {
		// inverseAdapt lets the adapter go back from a wrapper to the java entry it was built
		// around.
		return new ExtendibleIteratorAdapter<Map.Entry<KeyType, ValueType>, FromJavaEntryExtendibleWrapper<KeyType, ValueType>>(
				javaMap.entrySet()) {

			@Override
			public FromJavaEntryExtendibleWrapper<KeyType, ValueType> adapt(
					Map.Entry<KeyType, ValueType> source) {
				return new FromJavaEntryExtendibleWrapper<>(source, javaMap);
			}

			@Override
			public Map.Entry<KeyType, ValueType> inverseAdapt(
					FromJavaEntryExtendibleWrapper<KeyType, ValueType> source) {
				return source.javaEntry;
			}

		};
	}

	@Override
	public NavigableSet<KeyType> keys() {
		// navigableKeySet is used so the key view keeps the map's ordering.
		return new FixedNavigableSetWrapper<>(javaMap.navigableKeySet());
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> lastEntry() {
		return wrapOrNull(javaMap.lastEntry());
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> lowerEntry(KeyType key) {
		return wrapOrNull(javaMap.lowerEntry(key));
	}

	@Override
	@Deprecated
	public final boolean put(KeyType key, ValueType value) {
		return add(key, value);
	}

	@Override
	public boolean add(KeyType key, ValueType value) {
		// Returns true when a new key was added or a non-null previous value was replaced.
		final boolean existed = javaMap.containsKey(key);
		// containsKey must run before put, since afterwards the key is present in every case.
		// Worked cases: a new key gives existed false and returns true; a key mapped to 5 gives
		// oldValue 5 and returns true; a key mapped to null gives null with existed true and
		// returns false.
		final ValueType oldValue = javaMap.put(key, value);
		return (oldValue != null) || !existed;
	}

	@Override
	public boolean add(de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> entry) {
		return add(entry.key(), entry.value());
	}

	@Override
	public boolean add(FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry) {
		// The cast selects the Entry overload; without it the call would resolve to this same
		// method and recurse without end.
		return add((de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>) entry);
	}

	@Override
	public boolean addAll(
			Collection<? extends FromJavaEntryExtendibleWrapper<KeyType, ValueType>> c) {
		// The java collection is wrapped so the loop in the other addAll overload does the work.
		return addAll(new FromJavaCollectionWrapper(c));
	}

	@Override
	public boolean addAll(
			de.pritatia.ifi.pms.java.util.collection.Collection<? extends FromJavaEntryExtendibleWrapper<KeyType, ValueType>> c) {
		// Every element is added even after the first change; the result is true if any add
		// reported one.
		boolean modified = false;
		for (FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry : c) {
			if (add(entry))
				modified = true;
		}
		return modified;
	}

	@Override
	public boolean add(Map<KeyType, ValueType> map) {
		// The java map is wrapped as a fixed map, so it goes through the same entry loop as the
		// overload taking this library's Map.
		return add(new FromJavaMapFixedWrapper(map));
	}

	@Override
	@Deprecated
	public final boolean putAll(Map<KeyType, ValueType> map) {
		return add(map);
	}

	@Override
	public boolean add(
			de.pritatia.ifi.pms.java.util.map.Map<KeyType, ValueType, ?> map) {
		boolean modified = false;
		// Each entry of the given map is added by key and value; the result is true if any add
		// reported a change.
		for (Iterator iterator = map.iterator(); iterator.hasNext();) {
			de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> entry = (de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType>) iterator.next();
			if (add(entry))
				modified = true;
		}
		return modified;
	}

	@Override
	public void set(KeyType key, ValueType value) {

		// Plain put, so set also creates a key that is absent.
		javaMap.put(key, value);

	}

	@Override
	@Deprecated
	public final boolean remove(Object o) {
		// Forwards to removeKey through an unchecked cast of the argument.
		return removeKey((KeyType) o);
	}

	@Override
	public boolean removeKey(KeyType key) {
		// As in add, the result comes from the old value: a key mapped to null is removed, but the
		// call returns false.
		ValueType value = javaMap.remove(key);
		return (value != null);
	}

	@Override
	public boolean removeAll(final Collection<?> c) {
		return removeAll(new FromJavaCollectionWrapper(c));
	}

	@Override
	public boolean removeAll(
			final de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
		boolean modified = false;
		// Removal goes through the iterator so the scan can go on. c is tested against the wrapper
		// objects the iterator returns, not against keys.
		final ExtendibleIterator<FromJavaEntryExtendibleWrapper<KeyType, ValueType>> e = iterator();
		while (e.hasNext()) {
			if (c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public boolean retainAll(final Collection<?> c) {
		return retainAll(new FromJavaCollectionWrapper(c));
	}

	@Override
	public boolean retainAll(
			final de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
		boolean modified = false;
		// The reverse of removeAll: entries whose wrapper is not contained in c are removed
		// through the iterator.
		final ExtendibleIterator<FromJavaEntryExtendibleWrapper<KeyType, ValueType>> e = iterator();
		while (e.hasNext()) {
			if (!c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public void clear() {
		javaMap.clear();
	}

	@Override
	public boolean remove(de.pritatia.ifi.pms.java.util.map.Entry<KeyType, ValueType> o) {
		final KeyType key = o.key();
		// Removes only when the key is present and its stored value equals o's value. Key 3 mapped
		// to "a" stays when o holds 3 and "b".
		if (has(key)) {
			final FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry = entry(key);
			// Null values are compared safely.
			if (Objects.equals(o.value(), entry.value())) {
				// The entry removes its key from the java map it was built with.
				entry.remove();
				return true;
			}
		}

		return false;
	}

	@Override
	public int size() {
		return javaMap.size();
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.NavigableMap<KeyType, ValueType, ?> subMap(KeyType fromKey,
			boolean fromInclusive, KeyType toKey, boolean toInclusive) {
		// Bounds and inclusiveness are passed unchanged to the java subMap; a put through the
		// wrapped view on a key outside the range makes the java view throw
		// IllegalArgumentException.
		return new FromJavaNavigableMapExtendibleWrapper<KeyType, ValueType>(javaMap.subMap(fromKey, fromInclusive, toKey, toInclusive));
	}

	@Override
	public de.pritatia.ifi.pms.java.util.map.NavigableMap<KeyType, ValueType, ?> tailMap(KeyType fromKey,
			boolean inclusive) {
		// As with subMap, the java tail view is wrapped anew and writes through to the backing
		// map.
		return new FromJavaNavigableMapExtendibleWrapper<KeyType, ValueType>( javaMap.tailMap(fromKey, inclusive));
	}

	@Override
	public de.pritatia.ifi.pms.java.util.collection.Collection<ValueType> values() {
		return new FixedCollectionWrapper<>(new FromJavaCollectionWrapper<>(javaMap.values()));
	}

	@Override
	public Comparator<? super KeyType> comparator() {
		
		// A null result means the java map orders its keys by their natural ordering.
		return javaMap.comparator();
	}

}
