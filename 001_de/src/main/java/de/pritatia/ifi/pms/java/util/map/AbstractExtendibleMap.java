/*
 * Implements the adding and removing operations of a map that can grow and shrink, leaving lookup,
 * iteration, clearing and the single-pair add, remove and removeKey to subclasses. Entry-based
 * additions funnel into add(key, value), so one subclass method decides whether a pair changes the
 * map, and bulk removal deletes through the entry iterator. The deprecated Java-style names are
 * final and only forward to the newer ones.
 */
package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaMapFixedWrapper;

public abstract class AbstractExtendibleMap<KeyType, ValueType, EntryType extends ExtendibleEntry<KeyType, ValueType>>
extends AbstractModifyableMap<KeyType, ValueType, EntryType>
implements ExtendibleMap<KeyType, ValueType, EntryType> {
	
	@Override
	public abstract Set<KeyType> keys();
	
	@Override
	public abstract EntryType entry(KeyType key);
	
	@Override
	public abstract ValueType get(KeyType key);
	
	@Override
	public abstract boolean has(KeyType key);
	
	@Override
	public abstract Collection<ValueType> values();
	
	@Override
	public abstract ExtendibleIterator<EntryType> iterator();
	
	@Override
	public abstract int size();
	
	@Override
	public void set(KeyType key, ValueType newValue) {
		// Only replaces the value of a key that is already present, via add; an unknown key raises
		// IllegalArgumentException instead of creating a pair.
		if (has(key))
			add(key, newValue);
		else
			throw new IllegalArgumentException("Key not yet known");
	}
	
	@Override
	public abstract void clear();

	@Deprecated @Override
	public final boolean put(KeyType key, ValueType value) {
		return add(key, value);
	}
	
	@Override
	public abstract boolean add(KeyType key, ValueType value);

	@Override
	public boolean add(Entry<KeyType, ValueType> entry) {
		return add(entry.key(), entry.value());
	}

	@Override
	public boolean add(EntryType entry) {
		// The cast selects the add(Entry) overload; without it this call would resolve to this
		// same method and recurse without end.
		return add((Entry<KeyType, ValueType>) entry);
	}
	
	@Override
	public boolean addAll(java.util.Collection<? extends EntryType> c) {
		return addAll(new FromJavaCollectionWrapper<EntryType>(c));
	}
	
	@Override
	public boolean addAll(Collection<? extends EntryType> c) {
		boolean modified = false;
		
		// add runs before the flag is tested, so every entry is added; the result is true if any
		// single add returned true.
		for (EntryType entry : c)
			if (add(entry)) modified = true;
		
		return modified;
	}
	
	@Override
	public boolean add(java.util.Map<KeyType, ValueType> map) {
		return add(new FromJavaMapFixedWrapper<KeyType, ValueType>(map));
	}
	
	@Deprecated @Override
	public final boolean putAll(java.util.Map<KeyType, ValueType> m) {
		return add(m);
	}

	@Override
	public boolean add(de.pritatia.ifi.pms.java.util.map.Map<KeyType, ValueType, ?> map) {
		boolean modified = false;
		
		for (Entry<KeyType, ValueType> entry : map)
			if (add(entry)) modified = true;
		
		return modified;
	}
	
	@Deprecated @Override
	public final boolean remove(Object o) {
		// The cast to KeyType is unchecked under erasure, so any object reaches removeKey
		// unchanged.
		return removeKey((KeyType) o);
	}
	
	@Override
	public boolean removeAll(java.util.Collection<?> c) {
		return removeAll(new FromJavaCollectionWrapper(c));
	}
	
	@Override
	public boolean removeAll(Collection<?> c) {
		boolean modified = false;
		ExtendibleIterator<EntryType> e = iterator();

		while (e.hasNext()) {
			// Deleting through the iterator keeps the running iteration valid; c is asked about
			// whole entries, not bare keys.
			if (c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		return modified;
	}
	
	@Override
	public boolean retainAll(java.util.Collection<?> c) {
		return retainAll(new FromJavaCollectionWrapper(c));
	}
			
	@Override
	public boolean retainAll(Collection<?> c) {
		boolean modified = false;
		ExtendibleIterator<EntryType> e = iterator();

		while (e.hasNext()) {
			// With entries for keys 1, 2, 3 and c holding only the entry for 2, the entries for 1
			// and 3 are removed and true is returned.
			if (!c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public abstract boolean remove(Entry<KeyType, ValueType> entry);
	
	@Override
	public abstract boolean removeKey(KeyType key);
	
}
