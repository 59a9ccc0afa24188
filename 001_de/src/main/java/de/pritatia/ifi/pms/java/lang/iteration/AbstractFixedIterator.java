/*
 * Base for iterators that never remove: remove() is final and always throws.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public abstract class AbstractFixedIterator<Type> extends AbstractIterator<Type> implements FixedIterator<Type> {

	@Override
	public abstract boolean hasNext();

	@Override
	public abstract Type next();

	@Deprecated
	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}

}
