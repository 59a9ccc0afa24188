package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.tupel.Pair;

/**
 * Steps two iterators in lockstep and pairs their elements. It ends as soon as either of them
 * ends.
 */
public class PairIterator<Type1, Type2> extends AbstractFixedIterator<Pair<Object, Type1, Type2>> {

	private final java.util.Iterator<Type1> iterator1;

	private final java.util.Iterator<Type2> iterator2;

	public PairIterator(final java.util.Iterator<Type1> iterator1, final java.util.Iterator<Type2> iterator2) {
		this.iterator1 = iterator1;
		this.iterator2 = iterator2;
	}

	@Override
	public boolean hasNext() {
		// Short-circuits: once iterator1 has ended, iterator2 is not asked.
		return iterator1.hasNext() && iterator2.hasNext();
	}

	@Override
	public Pair<Object, Type1, Type2> next() {
		checkNext();
		// Takes iterator1's element before iterator2's. When iterator2 ends first, iterator1's
		// remaining elements are never consumed.
		return new Pair<Object, Type1, Type2>(iterator1.next(), iterator2.next());
	}

}
