/*
 * Steps several iterators in lockstep, returning a FixedArray with one element from each, position
 * for position.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.adaption.IterationAdapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.NoSuchElementException;

public class FinalVectorIterator<Type> extends AbstractIterator<FixedArray<Type>> {
	
	private final FixedArray<java.util.Iterator<Type>> iterators;
	
	public FinalVectorIterator(final FixedArray<java.util.Iterator<Type>> iterators) {
		this.iterators = iterators;
	}

	@Override
	public boolean hasNext() {
		// A row exists only if every iterator has another element, so iteration stops at the
		// shortest source. With no iterators this loop finds nothing and returns true.
		for(final java.util.Iterator<Type> iterator : iterators)
			if(!iterator.hasNext())
				return false;
		return true;
	}

	@Override
	public FixedArray<Type> next() {
		// The adapter calls next on each iterator in array order to fill the new row.
		if(hasNext())
			return new FixedArray<Type>(new IterationAdapter<java.util.Iterator<Type>, Type>(iterators) {
				@Override
				public Type adapt(final java.util.Iterator<Type> iterator) {
					return iterator.next();
				}
			}, iterators.size());
		else
			throw new NoSuchElementException();
	}

	@Override
	public void remove() {
		// Removes the last returned element from every underlying iterator, keeping the sources
		// aligned.
		for(final java.util.Iterator<Type> iterator : iterators)
			iterator.remove();
	}

}
