/*
 * Concrete FilteredIteration that hands the acceptance decision to a Filter supplied at
 * construction.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.filter.Filter;

public class FilteredIterationImpl<Type> extends FilteredIteration<Type> {
	
	/**
	 * Typed with super Type so a filter written for any supertype can be reused.
	 */
	public final Filter<? super Type> filter;
	
	public FilteredIterationImpl(final Iterable<? extends Type> source, final Filter<? super Type> filter) {
		super(source);
		this.filter = filter;
	}

	public FilteredIterationImpl(final Type[] source, final Filter<? super Type> filter) {
		super(source);
		this.filter = filter;
	}

	@Override
	public final boolean accepts(final Type element) {
		return filter.accepts(element);
	}
	
}
