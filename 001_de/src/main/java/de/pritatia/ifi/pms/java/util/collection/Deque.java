package de.pritatia.ifi.pms.java.util.collection;

import java.util.Iterator;

/**
 * The implementation of this Deque doesn't support a deque, but does support a
 * last in first out order that can be iterated as well.
 * 
 * @param <T>
 *            Type of the collection.
 */
public interface Deque<T> {

	/**
	 * Ordering operations without the add or remove methods of java.util.Deque.
	 */
	public Iterator<T> descendingIterator();

	public T getFirst();

	public T getLast();

	public T peekFirst();

	public T peekLast();
}
