package de.pritatia.ifi.pms.java.util.collection.array;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.util.collection.extendible.ExtendibleCollection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;

import java.util.Collection;

/**
 * Abstract class for getting, adding and removing indices in extendible arrays.
 * 
 * @param <Type>
 *            Type of the element in this array (like double)
 */
public abstract class AbstractExtendibleArray<Type> extends AbstractModifyableArray<Type> implements
		ExtendibleCollection<Type> {

	@Override
	public ExtendibleArrayIterator<Type, ? extends AbstractExtendibleArray<Type>> iterator() {
		return new ExtendibleArrayIterator<Type, AbstractExtendibleArray<Type>>(this);
	}

	@Override
	public abstract AbstractExtendibleArray<Type> subArray(int indexInclusive, int maxIndexExc);

	public static class ExtendibleArrayIterator<Type, ArrayType extends AbstractExtendibleArray<Type>> extends
			AbstractModifyableArray.ModifyableArrayIterator<Type, ArrayType> implements ExtendibleIterator<Type> {

		public ExtendibleArrayIterator(ArrayType array, int firstIndexInclusive, int lastIndexExclusive, int position) {
			super(array, firstIndexInclusive, lastIndexExclusive, position);
		}

		public ExtendibleArrayIterator(ArrayType array) {
			super(array);
		}

		/**
		 * Inserts at the index of the element returned last.
		 */
		@Override
		public void insert(Type value) {
			((AbstractExtendibleArray<Type>) array).insert(position - 1, value);
		}

		/**
		 * Position is moved back after removal, so the element that shifted into the removed
		 * slot is returned by the next call to next.
		 */
		@Override
		public void remove() {
			((AbstractExtendibleArray<Type>) array).remove(position - 1);
			position--;
		}

		@Override
		public final void add(Type e) {
			AbstractExtendibleArray<Type> a = (AbstractExtendibleArray<Type>) array;
			if (position == a.minIndexInc() + a.size()) {
				a.addLast(e);
			} else {
				a.insert(position, e);
			}
			// Steps over the new element through next, so iterators that keep their own cursor
			// move past it as well.
			next();
		}
	}

	@Override
	public boolean add(Type value) {
		addLast(value);
		return true;
	}

	/**
	 * Inserting at the minimum index shifts all current values up by one.
	 */
	public void addFirst(Type value) {
		insert(minIndexInc(), value);
	}

	/**
	 * Append a value to the end of the array.
	 * 
	 * @param value
	 *            Value to be appended.
	 */
	public abstract void addLast(Type value);

	/**
	 * Insert a value in the array. This value will be found at the given index
	 * when the method terminates. All values from the given index to the last
	 * index will be shifted by one index (from index {@code i} to index
	 * {@code i + 1}).
	 * 
	 * @param insertIndex
	 *            Index to insert the value at.
	 * @param value
	 *            Value to be inserted.
	 * 
	 * @throws ArrayIndexOutOfBoundsException
	 *             iff the insertIndex is greater or equals to the current size
	 *             or smaller than zero.
	 */
	public abstract void insert(int insertIndex, Type value);

	/**
	 * Set a new size. If the size is smaller than the current size, the values
	 * at the beginning of the array are kept and all others are removed.
	 * 
	 * @param newSize
	 *            New Size of the extendible array.
	 */
	public abstract void setSize(int newSize);

	public abstract void setExpSize(int expSize);

	/**
	 * Remove a value from the array at a given index. The following values are
	 * shifted one index down.
	 * 
	 * @param removeIndex
	 *            Index to remove the value at.
	 * 
	 * @throws ArrayIndexOutOfBoundsException
	 *             iff no value were set previously with a smaller or same index,
	 *             this includes the case when the array is empty.
	 * @throws IndexOutOfBoundsException
	 *             iff index is negative or out of range.
	 */
	public abstract void remove(int removeIndex);

	public void removeFirst() {
		remove(minIndexInc());
	}

	public void removeFirst(int size) {
		// Counts the argument down; zero or a negative count removes nothing.
		for (; size > 0; size--) {
			removeFirst();
		}
	}

	/**
	 * Remove the last value from the array.
	 * 
	 * @throws IndexOutOfBoundsException
	 *             iff the array is empty.
	 */
	public abstract void removeLast();

	/**
	 * Remove the last `size` values from the array.
	 * 
	 * @param size
	 *            Number of values to be removed.
	 * 
	 * @throws IndexOutOfBoundsException
	 *             iff the size is larger than the number of values in the array.
	 */
	public void removeLast(int size) {
		for (; size > 0; size--) {
			removeLast();
		}
	}

	/*
	 * Abstract collection methods
	 */

	@Override
	public boolean addAll(Collection<? extends Type> c) {
		return addAll(new FromJavaCollectionWrapper(c));
	}

	@Override
	public boolean addAll(de.pritatia.ifi.pms.java.util.collection.Collection<? extends Type> c) {
		boolean modified = false;
		for (Type t : c) {
			// add always returns true here, so any non-empty c reports a change.
			if (add(t)) {
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public void clear() {
		// Removes from the end one at a time until the size is zero.
		removeLast(size());
	}

	@Override
	public boolean remove(Object o) {
		// Removes only the first match, comparing with the equals of the given object.
		ExtendibleIterator<?> e = iterator();
		if (o == null) {
			while (e.hasNext()) {
				if (e.next() == null) {
					e.remove();
					return true;
				}
			}
		} else {
			while (e.hasNext()) {
				if (o.equals(e.next())) {
					e.remove();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return removeAll(new FromJavaCollectionWrapper(c));
	}

	@Override
	public boolean removeAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
		boolean modified = false;
		ExtendibleIterator<?> e = iterator();
		// Relies on the iterator's remove; see the note on remove.
		while (e.hasNext()) {
			if (c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return retainAll(new FromJavaCollectionWrapper(c));
	}

	@Override
	public boolean retainAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
		boolean modified = false;
		ExtendibleIterator<Type> e = iterator();
		while (e.hasNext()) {
			if (!c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		return modified;
	}
}
