/*
 * Base for iterators that can remove and insert elements and that also serve as a stream Source.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.stream.Source;

public abstract class AbstractExtendibleIterator<Type> extends AbstractModifyableIterator<Type> implements ExtendibleIterator<Type>, Source<Type>  {

	@Override
	public abstract void remove();

	@Override
	public abstract void insert(Type value);

}
