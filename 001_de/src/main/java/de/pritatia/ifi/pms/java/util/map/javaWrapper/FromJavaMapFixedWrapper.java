/*
 * Presents a java.util.Map as a fixed map. It exposes lookups, size, iteration and the key and
 * value views, and declares no method that changes the map. Entries are wrapped on demand in
 * FromJavaEntryFixedWrapper objects. This happens both in the key search in entry and in the
 * iterator, whose adapter converts each java entry as it is reached.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.adaption.FixedIteratorAdapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.map.fixed.AbstractFixedMap;

import java.util.Map;
import java.util.NoSuchElementException;

public class FromJavaMapFixedWrapper<KeyType, ValueType> extends
		AbstractFixedMap<KeyType, ValueType, FromJavaEntryFixedWrapper<KeyType, ValueType>> {

	final Map<KeyType, ValueType> javaMap;

	public FromJavaMapFixedWrapper(Map<KeyType, ? extends ValueType> javaMap) {
		// The unchecked cast widens a map of a ValueType subtype to ValueType; values read through
		// it are subtype instances and so valid ValueType values.
		this.javaMap = (Map<KeyType, ValueType>) javaMap;

	}

	@Override
	public FromJavaEntryFixedWrapper<KeyType, ValueType> entry(KeyType key) {
		// Scans the entries one by one for an equal key; when none matches it throws
		// NoSuchElementException, where get would return null.
		for (Map.Entry<KeyType, ValueType> javaEntry : javaMap.entrySet()) {
			if (javaEntry.getKey().equals(key)) {
				return new FromJavaEntryFixedWrapper<>(javaEntry);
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
	public FixedIterator<FromJavaEntryFixedWrapper<KeyType, ValueType>> iterator() {
		// Each java entry is wrapped in adapt only when the iteration reaches it.
		return new FixedIteratorAdapter<Map.Entry<KeyType, ValueType>, FromJavaEntryFixedWrapper<KeyType, ValueType>>(
				javaMap.entrySet().iterator()) {
			@Override
			public FromJavaEntryFixedWrapper<KeyType, ValueType> adapt(
					Map.Entry<KeyType, ValueType> source) {
				return new FromJavaEntryFixedWrapper<KeyType, ValueType>(source);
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

}
