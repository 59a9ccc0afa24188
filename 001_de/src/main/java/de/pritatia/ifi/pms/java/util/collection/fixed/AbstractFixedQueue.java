/*
 * Base for fixed queues; it only re-declares the iterator, size, element and peek as abstract,
 * with the iterator narrowed to AbstractFixedIterator.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;

public abstract class AbstractFixedQueue<Type> extends AbstractFixedCollection<Type> implements FixedQueue<Type> {
	@Override
	public abstract AbstractFixedIterator<Type> iterator();
	@Override
	public abstract int size();
	@Override
	public abstract Type element();
	@Override
	public abstract Type peek();
}
