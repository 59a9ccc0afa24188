/*
 * ComposedIterator marked as a FixedIterator; each constructor passes its arguments to the
 * superclass unchanged.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.collection.Collection;

public class FixedComposedIterator<Type> extends ComposedIterator<Type> implements FixedIterator<Type> {

	public FixedComposedIterator(final Collection<? extends Iterable<? extends Type>> iterations,
			final boolean javaIsStupid) {
		super(iterations, javaIsStupid);
	}

	public FixedComposedIterator(final Collection<java.util.Iterator<Type>> iterators) {
		super(iterators);
	}

	public FixedComposedIterator(final java.util.Iterator<Type>... iterators) {
		super(iterators);
	}
	
	/**
	 * Being final and deprecated here, remove cannot be re-enabled by subclasses; it still
	 * forwards to the superclass.
	 */
	@Override
	@Deprecated
	public final void remove() {
		super.remove();
	}
	
}
