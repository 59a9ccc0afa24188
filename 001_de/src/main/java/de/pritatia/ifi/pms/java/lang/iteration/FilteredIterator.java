/*
 * Iterator that skips source elements rejected by accepts, looking one element ahead. hasNext
 * pulls from the source until it finds an accepted element and buffers it in next. next hands that
 * element out and clears the buffer, so hasNext can be called repeatedly without consuming more.
 * Because null means nothing is buffered, a null element from the source is never returned and is
 * skipped like a rejected one.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.filter.Filter;

import java.util.NoSuchElementException;

public abstract class FilteredIterator<Type> extends AbstractFixedIterator<Type> implements Filter<Type> {
	
	private final java.util.Iterator<? extends Type> sourceIterator;
	
	private Type next;
	
	public FilteredIterator(final java.util.Iterator<? extends Type> sourceIterator) {
		next = null;
		this.sourceIterator = sourceIterator;
	}
	
	@Override
	public final boolean hasNext() {
		while(next == null && sourceIterator.hasNext()) {
			next = sourceIterator.next();
			// Resetting the buffer drops the rejected element and keeps the loop pulling.
			if(!accepts(next))
				next = null;
		}
		return next != null;
	}
	
	@Override
	public final Type next() {
		// Calling hasNext first fills the buffer when the caller did not.
		if(hasNext()) {
			final Type next = this.next;
			this.next = null;
			return next;
		}
		else
			throw new NoSuchElementException();
	}
	
	@Override
	public abstract boolean accepts(Type element);

	/**
	 * Boxes the value and casts it unchecked to Type before delegating to the element test.
	 */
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
