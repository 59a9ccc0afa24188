/*
 * Iterable over tuples that take one element from each given iterable; each iterator() call starts
 * a new FixedCrossProductArrayIterator.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.collection.Collection;

public class CrossProductIterable<Type> extends AbstractIterable<Type[]> {

	private final Iterable<Type>[] iterations;
	/**
	 * Passed to the iterator because a Type[] cannot be created from the type parameter alone.
	 */
	public final Class<Type> type;
	
	public CrossProductIterable(Class<Type> type, Iterable<Type>... iterations) {
		this.iterations = iterations;
		this.type = type;
	}

	public CrossProductIterable(Class<Type> type, Collection<Iterable<Type>> iterations) {
		// Copies the collection into an array to share the varargs constructor.
		this(type, iterations.toArray(new Iterable[iterations.size()]));
	}

	@Override
	public java.util.Iterator<Type[]> iterator() {
		return new FixedCrossProductArrayIterator<Type>(type, iterations);
	}

}
