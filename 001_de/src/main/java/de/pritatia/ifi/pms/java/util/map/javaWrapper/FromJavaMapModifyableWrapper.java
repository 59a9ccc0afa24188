/*
 * Presents a java.util.Map as a modifyable map: existing keys can get new values, but the shown
 * methods add or remove no keys. Lookups, size and the key and value views go to the java map.
 * Entries are wrapped in FromJavaEntryModifyableWrapper objects, whose setValue writes through the
 * java entry. The iterator keeps the last returned wrapper so replace can change its value,
 * falling back to set when the java entry refuses. set keeps the key set unchanged by rejecting
 * keys the map does not already hold.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractModifyableIterator;
import de.pritatia.ifi.pms.java.lang.iteration.ModifyableIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.map.AbstractModifyableMap;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class FromJavaMapModifyableWrapper<KeyType, ValueType>
		extends
		AbstractModifyableMap<KeyType, ValueType, FromJavaEntryModifyableWrapper<KeyType, ValueType>> {

	final Map<KeyType, ValueType> javaMap;

	public FromJavaMapModifyableWrapper(Map<KeyType, ValueType> javaMap) {
		this.javaMap = javaMap;

	}

	@Override
	public FromJavaEntryModifyableWrapper<KeyType, ValueType> entry(
			KeyType key) {
		// Scans the entries one by one for an equal key and throws NoSuchElementException on a
		// miss.
		for (Map.Entry<KeyType, ValueType> javaEntry : javaMap.entrySet()) {
			if (javaEntry.getKey().equals(key)) {
				return new FromJavaEntryModifyableWrapper<>(javaEntry);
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
	public ModifyableIterator<FromJavaEntryModifyableWrapper<KeyType, ValueType>> iterator() {
		final Iterator<Map.Entry<KeyType, ValueType>> javaIterator = javaMap
				.entrySet().iterator();
		return new AbstractModifyableIterator<FromJavaEntryModifyableWrapper<KeyType, ValueType>>() {
			// Last wrapper returned by next; it stays null until the first next call, and replace
			// rejects that state with IllegalStateException.
			FromJavaEntryModifyableWrapper<KeyType, ValueType> current;

			@Override
			public boolean hasNext() {
				return javaIterator.hasNext();
			}

			@Override
			public FromJavaEntryModifyableWrapper<KeyType, ValueType> next() {
				this.current = new FromJavaEntryModifyableWrapper<>(
						javaIterator.next());
				return current;
			}

			@Override
			public void replace(
					FromJavaEntryModifyableWrapper<KeyType, ValueType> newValue) {
				if (current == null) {
					throw new IllegalStateException();
				}
				// The key must match the current entry, or IllegalArgumentException follows. If
				// setValue on the java entry throws UnsupportedOperationException, set writes the
				// value by key; the key is known to exist, so set does not throw.
				if (this.current.key().equals(newValue.key())) {
					try {
						current.setValue(newValue.value());
					} catch (UnsupportedOperationException e) {
						FromJavaMapModifyableWrapper.this.set(newValue.key(), newValue.value());
					}
				} else {
					throw new IllegalArgumentException();
				}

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
		// A put on an absent key would add it, so such keys are refused: set("x", 1) on a map
		// holding only "y" throws NoSuchElementException and leaves the map unchanged.
		if (has(key)) {
			javaMap.put(key, value);
		} else {
			throw new NoSuchElementException();
		}

	}
}
