/*
 * Iterator that also keeps the element most recently returned by next(), readable through
 * current() and hasCurrent().
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public abstract class AbstractBufferingIterator<Type> extends AbstractFixedIterator<Type> {

	@Override
	public abstract boolean hasNext();
	
	public abstract boolean hasCurrent();
	
	public abstract Type current();
	
	@Override
	public abstract Type next();

}
