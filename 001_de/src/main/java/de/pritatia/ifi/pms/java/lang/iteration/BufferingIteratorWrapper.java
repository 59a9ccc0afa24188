/*
 * Wraps a plain iterator and remembers the last element it returned as the current one.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import java.util.NoSuchElementException;

public class BufferingIteratorWrapper<Type> extends AbstractBufferingIterator<Type> {

	/**
	 * Null until the first next(), which is how hasCurrent tells that nothing was read yet.
	 */
	private Type current;
	private final java.util.Iterator<Type> iterator;
	
	public BufferingIteratorWrapper(final java.util.Iterator<Type> iterator) {
		this.iterator = iterator;
	}

	@Override
	public final boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public final boolean hasCurrent() {
		// A null element from the wrapped iterator also makes this false.
		return current != null;
	}

	@Override
	public final Type current() {
		if (current == null)
			throw new NoSuchElementException();
		return current;
	}
	
	@Override
	public final Type next() {
		// Every next() replaces the buffered element before returning it.
		current = iterator.next();
		return current;
	}

}
