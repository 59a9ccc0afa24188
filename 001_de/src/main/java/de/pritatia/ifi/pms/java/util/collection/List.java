package de.pritatia.ifi.pms.java.util.collection;

import java.util.ListIterator;

/**
 * This class described in a very weaker version the interface of the {@link java.util.List} interface. So classes
 * implementing this class should be able to include random-access lists.
 * 
 * @param <T>
 *            Type of the list's object.
 */
public interface List<T> extends Collection<T> {

	/**
	 * Return an element at a certain index. A value is returned iff the index was before added to the list, else an
	 * exception should be thrown.
	 * 
	 * @param index
	 *            Index within the list.
	 * @return The element at this index.
	 * @throws IndexOutOfBoundsException
	 *             iff no element is contained at this index.
	 */
	public T get(int index);

	/**
	 * Find the lowest index that contains the given value.
	 * 
	 * @param o
	 *            Value to find index of.
	 * @return Lowest index of this list containing the value or -1 iff the value is not included in the list.
	 */
	public int indexOf(Object o);

	/**
	 * Find the highest index that contains the given value.
	 * 
	 * @param o
	 *            Value to find index of.
	 * @return Highest index of this list containing the value or -1 iff the value is not included in the list.
	 */
	public int lastIndexOf(Object o);

	/**
	 * Extract a continuous sublist from this list using an offset and length.
	 * 
	 * @param fromIndex
	 *            Lowest index to be included in the new list.
	 * @param toIndex
	 *            Highest index plus one to exclude at the end of the new list.
	 * @return New list containing a subset of this list.
	 */
	public List<T> subList(int fromIndex, int toIndex);

	/**
	 * Get an iterator that allows forward and backward iteration.
	 * 
	 * @param index
	 *            Index of the first element that is returned by the iterator. A call of {@code iterator.next()} would
	 *            have the same effect as {@code get(index)}.
	 * 
	 * @return Iterator over all elements from this list starting with the element {@code get(index)}.
	 */
	public ListIterator<T> listIterator(int index);

	/**
	 * Get an iterator that allows forward and backward iteration. A call of {@code iterator.next()} would have the same
	 * effect as a call of {@code get(0)}.
	 * 
	 * @return Iterator over all elements from this list starting with the element {@code get(index)}.
	 */
	public ListIterator<T> listIterator();
}
