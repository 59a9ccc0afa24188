/*
 * Keeps a read-only map as two parallel sequences: a key set of a subclass-chosen FixedArraySet
 * type and a FixedArray of values, where the value at index i belongs to the key at index i. A
 * lookup finds the key's index in the key set and reads the value at that index, and iteration
 * moves a key iterator and a value iterator together. A map can be created with an empty body,
 * both fields null, and filled later through fillBody. Once filled, any further fillBody call
 * throws IllegalStateException.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.collection.fixed.empty.Empty;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.map.Map;

import java.io.Serializable;
import java.util.ListIterator;

public abstract class AbstractFixedArrayMap<KeyType, ValueType, KeySetType extends FixedArraySet<KeyType>>
		extends AbstractFixedMap<KeyType, ValueType, AbstractFixedEntry<KeyType, ValueType>>
		implements Serializable {

	/**
	 * Null until the body is filled, and hasEmptyBody tests exactly this.
	 */
	KeySetType keys;
	FixedArray<ValueType> values;

	public AbstractFixedArrayMap() {
		this(false);
	}
	
	/**
	 * With emptyBody true both fields stay null, so size, get and similar calls throw
	 * NullPointerException until fillBody runs.
	 */
	public AbstractFixedArrayMap(boolean emptyBody) {
		if (!emptyBody) {
			keys = newKeySet(Empty.<KeyType>instance());
			values = new FixedArray<>();
		}
	}

	public AbstractFixedArrayMap(Map<KeyType, ? extends ValueType, ?> map) {
		fillBody(map);
	}

	public AbstractFixedArrayMap(KeySetType keys, FixedArray<? extends ValueType> values) {
		fillBody(keys, values);
	}
	
	protected abstract KeySetType newKeySet(Set<KeyType> keys);
	
	public final boolean hasEmptyBody() {
		return keys == null;
	}
	
	protected final void checkFillBody() {
		if (!hasEmptyBody())
			throw new IllegalStateException("Already filled!");
	}

	/**
	 * newKeySet is called from the constructor here, so subclass implementations must not rely on
	 * their own instance fields. Pairs line up only if the source's keys() and values() enumerate
	 * in the same order.
	 */
	public void fillBody(Map<KeyType, ? extends ValueType, ?> map) {
		checkFillBody();
		keys = newKeySet(map.keys());
		values = new FixedArray<>(map.values());
	}

	/**
	 * The given key set and array are stored as they are, without copying. A size mismatch throws
	 * IllegalArgumentException before anything is assigned.
	 */
	public void fillBody(KeySetType keys, FixedArray<? extends ValueType> values) {
		checkFillBody();
		if (keys.size() != values.size())
			throw new IllegalArgumentException();
		this.keys = keys;
		this.values = (FixedArray<ValueType>) values;
	}

	@Override
	public boolean isEmpty() {
		return keys.isEmpty();
	}

	@Override
	public int size() {
		return keys.size();
	}

	public KeyType firstKey() {
		return keys.first();
	}

	public KeyType lastKey() {
		return keys.last();
	}

	/**
	 * Each call builds a new entry pairing the key and the value at the first position.
	 */
	public FixedEntry<KeyType, ValueType> firstEntry() {
		return new FixedEntryImpl<KeyType, ValueType>(keys.first(), values.first());
	}

	public FixedEntry<KeyType, ValueType> lastEntry() {
		return new FixedEntryImpl<KeyType, ValueType>(keys.last(), values.last());
	}

	@Override
	public boolean has(KeyType key) {
		return keys.contains(key);
	}
	
	public boolean containsValue(Object value) {
		return values.contains(value);
	}

	@Override
	public AbstractFixedEntry<KeyType, ValueType> entry(KeyType key) {
		return new FixedEntryImpl<KeyType, ValueType>(key, get(key));
	}

	@Override
	public ValueType get(Object key) {
		int index = keys.indexOf(key);
		if (index < 0)
			return null;
		return values.get(index);
	}

	@Override
	public FixedIterator<AbstractFixedEntry<KeyType, ValueType>> iterator() {
		return new ArrayMapIterator<KeyType, ValueType, AbstractFixedArrayMap<KeyType, ValueType, ?>>(this);
	}

	@Override
	public KeySetType keys() {
		return keys;
	}

	@Override
	public FixedArray<ValueType> values() {
		return values;
	}

	/**
	 * Walks keys and values in lockstep. Entries are paired by position, so both iterators must
	 * move together on every step.
	 */
	public static class ArrayMapIterator<KeyType, ValueType, ArrayMapType extends AbstractFixedArrayMap<KeyType, ValueType, ?>>
			extends AbstractFixedIterator<AbstractFixedEntry<KeyType, ValueType>>
			implements ListIterator<AbstractFixedEntry<KeyType, ValueType>> {

		final ArrayMapType arrayMap;
		final FixedArray.FixedArrayIterator<KeyType, ?> keyIterator;
		final FixedArray.FixedArrayIterator<ValueType, ?> valueIterator;

		public ArrayMapIterator(ArrayMapType arrayMap, int firstIndexInclusive, int lastIndexExclusive, int position) {
			this.arrayMap = arrayMap;
			this.keyIterator = this.arrayMap.keys().iterator();
			this.valueIterator = this.arrayMap.values().iterator();
		}
		
		public ArrayMapIterator(ArrayMapType arrayMap) {
			this(arrayMap, arrayMap.keys().minIndexInc(), arrayMap.keys().maxIndexExc(), 0);
		}

		@Override
		public boolean hasNext() {
			return keyIterator.hasNext();
		}

		@Override
		public AbstractFixedEntry<KeyType, ValueType> next() {
			// Advances both iterators and wraps the pair in a new entry.
			return new FixedEntryImpl<KeyType, ValueType>(keyIterator.next(), valueIterator.next());
		}

		@Override
		public boolean hasPrevious() {
			return keyIterator.hasPrevious();
		}

		/**
		 * Positions come from the key iterator alone, which moves in step with the value iterator.
		 */
		@Override
		public final int nextIndex() {
			return keyIterator.nextIndex();
		}

		@Override
		public final int previousIndex() {
			return keyIterator.previousIndex();
		}

		@Override
		public AbstractFixedEntry<KeyType, ValueType> previous() {
			return new FixedEntryImpl<KeyType, ValueType>(keyIterator.previous(), valueIterator.previous());
		}

		/**
		 * The map is fixed, so changes through the iterator are rejected.
		 */
		@Override
		@Deprecated
		public void add(AbstractFixedEntry<KeyType, ValueType> e) {
			throw new UnsupportedOperationException();
		}

		@Override
		@Deprecated
		public void set(AbstractFixedEntry<KeyType, ValueType> e) {
			throw new UnsupportedOperationException();
		}
	}
}
