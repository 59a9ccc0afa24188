/*
 * Iterable of pairs built from two Iterables: each iterator call opens fresh iterators of both and
 * joins them in a PairIterator.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.tupel.Pair;

public class PairIterable<Type1, Type2> extends
		AbstractIterable<Pair<Object, Type1, Type2>> {

	private final Iterable<Type1> iterable1;

	private final Iterable<Type2> iterable2;

	public PairIterable(final Iterable<Type1> iterable1,
			final Iterable<Type2> iterable2) {
		this.iterable1 = iterable1;
		this.iterable2 = iterable2;
	}
	
	/**
	 * Uses the pair's comp0 as the first iterable and its comp1 as the second.
	 */
	public PairIterable(final Pair<Iterable<?>, Iterable<Type1>, Iterable<Type2>> pair) {
		this(pair.comp0(), pair.comp1());
	}

	@Override
	public PairIterator<Type1, Type2> iterator() {
		return new PairIterator<Type1, Type2>(iterable1.iterator(),
				iterable2.iterator());
	}

}
