/*
 * Iterates the elements of the first sorted set that do not occur in the second, walking both in
 * one merge pass. Both sets are wrapped in ExaminingIterators so their heads can be compared
 * without consuming them.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;

import java.util.NoSuchElementException;

public class OrderedDiffIterator<Type>
		extends
		AbstractOrderedIterator<Type, ExaminingIterator<Type>, ArrayList<ExaminingIterator<Type>>> {

	public OrderedDiffIterator(final SortedSet<Type> set1,
			final SortedSet<Type> set2) {
		super(new FixedArray<SortedSet<Type>>(false, set1, set2),
				new Adapter<SortedSet<Type>, ExaminingIterator<Type>>() {
			@Override
			public ExaminingIterator<Type> adapt(
					final SortedSet<Type> source) {
				return new ExaminingIteratorWrapper<Type>(
						source.iterator());
			}
		}, new ArrayList<ExaminingIterator<Type>>(2));
	}

	@Override
	public boolean hasNext() {
		// While the second set's head is not greater than the first's, the second advances, and on
		// equality the first skips too. When the loop ends, the first's head is below the second's
		// or the second is exhausted. Example: {1,3,5} minus {3,4} yields 1, then skips 3 in both
		// sets and 4 in the second, then yields 5.
		boolean haveNext = iterators.get(0).hasNext()
				&& iterators.get(1).hasNext();
		int cmp = haveNext ? compare(iterators.get(0).examineNext(),
				iterators.get(1).examineNext()) : 0;
		while (haveNext && cmp >= 0) {
			if (cmp == 0)
				iterators.get(0).skipNext();
			iterators.get(1).skipNext();
			haveNext = iterators.get(0).hasNext()
					&& iterators.get(1).hasNext();
			cmp = haveNext ? compare(iterators.get(0).examineNext(),
					iterators.get(1).examineNext()) : 0;
		}
		// Once the second set runs out, the rest of the first set passes unchanged.
		return iterators.get(0).hasNext();
	}

	@Override
	public Type next() {
		if (hasNext())
			return iterators.get(0).next();
		else
			throw new NoSuchElementException();
	}

}
