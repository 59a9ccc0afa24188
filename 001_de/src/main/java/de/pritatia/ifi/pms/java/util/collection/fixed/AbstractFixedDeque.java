/*
 * Base class for deques that cannot change through the deque operations declared here. Reading
 * members stay abstract for subclasses to supply. Each insert, remove, push, pop and poll method
 * is final and throws UnsupportedOperationException.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;

public abstract class AbstractFixedDeque<Type> extends AbstractFixedQueue<Type> implements FixedDeque<Type> {
	@Override
	public abstract Type element();
	/**
	 * Both iterators are narrowed to AbstractFixedIterator, so callers get the fixed iterator type
	 * without a cast.
	 */
	@Override
	public abstract AbstractFixedIterator<Type> iterator();
	@Override
	public abstract Type peek();
	@Override
	public abstract int size();
	@Override
	public abstract AbstractFixedIterator<Type> descendingIterator();
	@Deprecated
	public final void addFirst(Type e) {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final void addLast(Type e) {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final boolean offerFirst(Type e) {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final boolean offerLast(Type e) {
		throw new UnsupportedOperationException();
	}
	/**
	 * pollFirst, pollLast and pop throw even when the deque is empty, where a null return might be
	 * expected.
	 */
	@Deprecated
	public final Type pollFirst() {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final Type pollLast() {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final Type pop() {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final void push(Type e) {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final Type removeFirst() {
		throw new UnsupportedOperationException();
	}
	/**
	 * Throws unconditionally, even when o is null or absent, so callers cannot use it as a
	 * membership test.
	 */
	@Deprecated
	public final boolean removeFirstOccurrence(Object o) {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final Type removeLast() {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final boolean removeLastOccurrence(Object o) {
		throw new UnsupportedOperationException();
	}
}
