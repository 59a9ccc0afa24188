/*
 * Presents a java.util.Map as an extendible map by passing lookups, size, puts and removals to it.
 * Entries are handed out as FromJavaEntryExtendibleWrapper objects, built on the fly around the
 * java map's own entries, so reads and writes through them reach the java map. The iterator walks
 * the java entry set and keeps the last returned wrapper so replace can change its value. Its
 * remove goes through the java iterator. Keys and values are returned as wrappers around the java
 * map's key set and values view.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractExtendibleIterator;
import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.map.AbstractExtendibleMap;
import de.pritatia.ifi.pms.java.util.map.Entry;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

public class FromJavaMapExtendibleWrapper<KeyType, ValueType>
		extends
		AbstractExtendibleMap<KeyType, ValueType, FromJavaEntryExtendibleWrapper<KeyType, ValueType>> {
	final Map<KeyType, ValueType> javaMap;

	public FromJavaMapExtendibleWrapper(Map<KeyType, ValueType> javaMap) {
		this.javaMap = javaMap;

	}

	@Override
	public FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry(
			KeyType key) {
		// Scans the entry set one by one because the wrapper needs the java entry object itself,
		// which Map offers no direct lookup for; a map of 1000 entries may need up to 1000 equals
		// calls. A miss throws NoSuchElementException, where get would return null.
		for (Map.Entry<KeyType, ValueType> javaEntry : javaMap.entrySet()) {
			if (javaEntry.getKey().equals(key)) {
				return new FromJavaEntryExtendibleWrapper<>(javaEntry, javaMap);
			}
		}
		throw new NoSuchElementException();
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
	public ExtendibleIterator<FromJavaEntryExtendibleWrapper<KeyType, ValueType>> iterator() {
		final Iterator<Map.Entry<KeyType, ValueType>> javaIterator = javaMap
				.entrySet().iterator();
		return new AbstractExtendibleIterator<FromJavaEntryExtendibleWrapper<KeyType, ValueType>>() {
			// Last wrapper returned by next; it stays null until next is first called, which
			// replace checks for.
			FromJavaEntryExtendibleWrapper<KeyType, ValueType> current;

			@Override
			public boolean hasNext() {
				return javaIterator.hasNext();
			}

			@Override
			public FromJavaEntryExtendibleWrapper<KeyType, ValueType> next() {
				this.current = new FromJavaEntryExtendibleWrapper<>(
						javaIterator.next(), javaMap);
				return current;
			}

			@Override
			public void replace(
					FromJavaEntryExtendibleWrapper<KeyType, ValueType> newValue) {
				if (current == null) {
					throw new IllegalStateException();
				}
				// Only a value change under the same key is allowed, and a different key throws
				// IllegalArgumentException. If the java entry rejects setValue with
				// UnsupportedOperationException, the value is written with set on the map instead.
				if (this.current.key().equals(newValue.key())) {
					try {
						current.setValue(newValue.value());
					} catch (UnsupportedOperationException e) {
						FromJavaMapExtendibleWrapper.this.set(newValue.key(), newValue.value());
					}
				} else {
					throw new IllegalArgumentException();
				}

			}

			@Override
			public void remove() {
				// Removes through the java iterator, so iteration may continue afterwards.
				javaIterator.remove();
			}

			@Override
			public void insert(
					FromJavaEntryExtendibleWrapper<KeyType, ValueType> entry) {
				// The new entry is put into the map through add, not placed at the cursor.
				FromJavaMapExtendibleWrapper.this.add(entry);
			}

		};
	}

	@Override
	public Set<KeyType> keys() {
		return new FixedSetWrapper<>(javaMap.keySet());

	}

	@Override
	public int size() {
		return javaMap.size();
	}

	@Override
	public Collection<ValueType> values() {
		return new FixedCollectionWrapper<>(new FromJavaCollectionWrapper<>(
				javaMap.values()));
	}

	@Override
	public void set(KeyType key, ValueType value) {
		// Plain put, so set also creates a key that is absent.
		javaMap.put(key, value);

	}

	@Override
	public boolean remove(Entry<KeyType, ValueType> entry) {
		// Only removes when the stored value equals the given one; null values are compared
		// safely.
		if (Objects.equals(entry.value(), get(entry.key()))) {
			return removeKey(entry.key());
		}
		return false;
	}

	@Override
	public void clear() {
		javaMap.clear();

	}

	@Override
	public boolean add(KeyType key, ValueType value) {
		// Reports true every time, also when the put only replaced the value of an existing key.
		javaMap.put(key, value);
		return true;
	}

	@Override
	public boolean removeKey(KeyType key) {
		// The result comes from the returned old value: a key mapped to null is removed, but the
		// call returns false.
		return javaMap.remove(key) != null;
	}
}
