/*
 * Read-only list iterator: moving both ways is left to subclasses, while set and add always throw,
 * and remove is final in AbstractFixedIterator.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public abstract class AbstractFinalListIterator<Type> extends AbstractFixedIterator<Type> implements FixedListIterator<Type> {

	@Deprecated
	@Override
	public final void set(final Type e) {
		// Final so subclasses cannot turn the iterator into a mutating one.
		throw new UnsupportedOperationException();
	}

	@Deprecated
	@Override
	public final void add(final Type e) {
		throw new UnsupportedOperationException();
	}

	@Override
	public abstract boolean hasNext();

	@Override
	public abstract Type next();

	@Override
	public abstract boolean hasPrevious();

	@Override
	public abstract int nextIndex();

	@Override
	public abstract Type previous();

	@Override
	public abstract int previousIndex();

}
