/*
 * Iterator that yields every element of each given iterator in turn, moving on when one is
 * exhausted. The constructors differ only in how they obtain the iterator array: taken directly,
 * copied from a collection, adapted from iterables, or made at construction from an iterable
 * array. index marks the iterator being read and only moves forward.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;

public class ComposedIterator<Type> extends AbstractIterator<Type> {

	private final java.util.Iterator<Type>[] iterators;
	/**
	 * Starts at the first iterator; an empty array leaves nothing to read.
	 */
	int index = 0;

	public ComposedIterator(final java.util.Iterator<Type>... iterators) {
		this.iterators = iterators;
	}
	
	public ComposedIterator(final Collection<? extends java.util.Iterator<Type>> iterators) {
		// Empties the collection into an array of the same size.
		this((java.util.Iterator<Type>[]) iterators.toArray(new java.util.Iterator[iterators.size()]));
	}
	
	/**
	 * The boolean parameter only picks this overload over the Collection-of-iterators one.
	 */
	public ComposedIterator(final Collection<? extends Iterable<? extends Type>> iterations, final boolean javaIsStupid) {
		this(new CollectionAdapter<Iterable<? extends Type>, java.util.Iterator<Type>>(
				iterations) {
			@Override
			public java.util.Iterator<Type> adapt(final Iterable<? extends Type> source) {
				return (java.util.Iterator<Type>) source.iterator();
			}
		});
	}
	
	public ComposedIterator(final Iterable<Type>... iterables) {
		// Iterators are obtained here, at construction, not when reading starts.
		this(ComposedIterator.<Type>convert(iterables));
	}
	
	private static <Type> java.util.Iterator<Type>[] convert(final Iterable<Type>[] iterables) {
		final java.util.Iterator<Type>[] iterators = new java.util.Iterator[iterables.length];
		for (int i = 0; i < iterables.length; i++)
			iterators[i] = iterables[i].iterator();
		return iterators;
	}

	@Override
	public boolean hasNext() {
		// Skips exhausted iterators; with [empty, (x, y)] the index moves to 1 and next() returns
		// x. An iterator once passed is never checked again.
		while (index < iterators.length && !iterators[index].hasNext())
			index++;
		return index < iterators.length;
	}

	@Override
	public Type next() {
		// checkNext calls hasNext, which places index on an iterator with elements before it is
		// read.
		checkNext();
		return iterators[index].next();
	}

}
