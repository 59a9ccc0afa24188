/*
 * Iterable of parallel rows: each iterator call opens one fresh iterator per contained Iterable,
 * in the same order. It hands them to a FinalVectorIterator, which yields a FixedArray holding the
 * next element of every source.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.adaption.IterationAdapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

public class FinalVectorIterable<Type> extends AbstractIterable<FixedArray<Type>> {
	
	private final FixedArray<? extends Iterable<Type>> iterations;
	
	public FinalVectorIterable(final FixedArray<? extends Iterable<Type>> iterations) {
		this.iterations = iterations;
	}
	
	@Override
	public java.util.Iterator<FixedArray<Type>> iterator() {
		// The adapter maps each Iterable to its iterator, and the size argument fixes the array
		// length to the number of iterations.
		return new FinalVectorIterator<Type>(new FixedArray<java.util.Iterator<Type>>(new IterationAdapter<Iterable<Type>, java.util.Iterator<Type>>(iterations) {
			@Override
			public java.util.Iterator<Type> adapt(final Iterable<Type> iteration) {
				return iteration.iterator();
			}
		}, iterations.size()));
	}

}
