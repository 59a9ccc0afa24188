/*
 * FilteredIterator whose acceptance test forwards each element to a Filter given at construction;
 * FilteredIteration passes itself as that filter.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.filter.Filter;

public class FilteredIteratorImpl<Type> extends FilteredIterator<Type> {

	private final Filter<Type> filter;
	
	public FilteredIteratorImpl(final java.util.Iterator<? extends Type> sourceIterator,	final Filter<Type> filter) {
		super(sourceIterator);
		this.filter = filter;
	}

	@Override
	public boolean accepts(final Type element) {
		return filter.accepts(element);
	}

}
