/*
 * Iterator that never yields an element; one raw instance is shared through the generic instance()
 * method.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.empty;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;

import java.util.NoSuchElementException;

public class EmptyIterator<Type> extends AbstractFixedIterator<Type> {
	public static final <Type> EmptyIterator<Type> instance() {
		return emptyIterator;
	}

	/**
	 * A single raw instance serves every element type because next never returns a value.
	 */
	private static EmptyIterator emptyIterator = new EmptyIterator();
	// singleton
	protected EmptyIterator() {
		super();
	}

	/**
	 * Always throws NoSuchElementException, since hasNext is always false.
	 */
	@Override
	public final Type next() {
		throw new NoSuchElementException();
	}

	@Override
	public final boolean hasNext() {
		return false;
	}
}
