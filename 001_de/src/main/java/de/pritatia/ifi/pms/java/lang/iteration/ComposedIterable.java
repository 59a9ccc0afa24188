/*
 * Iterable that joins several iterables in order. Each call to iterator() asks every stored
 * Iterable for a new iterator, through a CollectionAdapter, and passes them to a
 * FixedComposedIterator. The Iterables are kept rather than iterators, so the joined sequence can
 * be traversed more than once.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

public class ComposedIterable<Type> extends AbstractIterable<Type> {

	private final FixedArray<Iterable<Type>> iterations;

	/**
	 * The varargs and Collection forms both wrap their input in a FixedArray and delegate to the
	 * last constructor.
	 */
	public ComposedIterable(Iterable<Type>... iterations) {
		this(new FixedArray<Iterable<Type>>(iterations));
	}

	public ComposedIterable(Collection<Iterable<Type>> iterations) {
		this(new FixedArray<Iterable<Type>>(iterations));
	}

	public ComposedIterable(FixedArray<Iterable<Type>> iterations) {
		this.iterations = iterations;
	}

	@Override
	public java.util.Iterator<Type> iterator() {
		return new FixedComposedIterator<Type>(
				new CollectionAdapter<Iterable<Type>, java.util.Iterator<Type>>(
						iterations) {
	
					@Override
					public java.util.Iterator<Type> adapt(Iterable<Type> source) {
						// Each traversal gets fresh iterators from the stored Iterables.
						return source.iterator();
					}
	
				});
	}

}
