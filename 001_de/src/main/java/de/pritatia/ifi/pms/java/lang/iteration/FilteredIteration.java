/*
 * An Iterable that is also its own Filter: each call to iterator wraps a fresh iterator of the
 * source in a FilteredIteratorImpl and passes this object as the filter. Subclasses decide which
 * elements pass by implementing accepts(Type). The primitive accepts overloads box the value and
 * cast it to Type. That cast is unchecked, so a mismatch only shows up inside the subclass's
 * accepts, not here.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.filter.Filter;

public abstract class FilteredIteration<Type> extends AbstractIterable<Type> implements Filter<Type> {
	
	private final Iterable<? extends Type> source;
	
	public FilteredIteration(final Iterable<? extends Type> source) {
		this.source = source;
	}
	
	/**
	 * The array is wrapped in a FixedArray so both constructors iterate through the same Iterable
	 * path.
	 */
	public FilteredIteration(final Type[] source) {
		this.source = new FixedArray<Type>(source);
	}

	@Override
	public FixedIterator<Type> iterator() {
		// Each call creates a new filtered iterator over the source, so repeated passes work as
		// far as the source allows them.
		return new FilteredIteratorImpl<Type>(source.iterator(), this);
	}
	
	@Override
	public abstract boolean accepts(Type element);

	@Override
	public boolean accepts(final int element) {
		return accepts((Type) Integer.valueOf(element));
	}

	@Override
	public boolean accepts(final long element) {
		return accepts((Type) Long.valueOf(element));
	}

	@Override
	public boolean accepts(final float element) {
		return accepts((Type) Float.valueOf(element));
	}

	@Override
	public boolean accepts(final double element) {
		return accepts((Type) Double.valueOf(element));
	}

	@Override
	public boolean accepts(final byte element) {
		return accepts((Type) Byte.valueOf(element));
	}

	@Override
	public boolean accepts(final short element) {
		return accepts((Type) Short.valueOf(element));
	}

	@Override
	public boolean accepts(final char element) {
		return accepts((Type) Character.valueOf(element));
	}

	@Override
	public boolean accepts(final boolean element) {
		return accepts((Type) Boolean.valueOf(element));
	}
	
}
