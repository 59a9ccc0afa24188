/*
 * Iterates the elements present in every given sorted set, rotating the set iterators through a
 * queue. hasNext takes a candidate from the front iterator, then moves each following iterator
 * forward until its value is not below the candidate. An equal value counts one more match, and a
 * greater value becomes the new candidate and restarts the count at 1. The candidate is returned
 * once iteratorCount iterators agree in a row, and any iterator running out ends the intersection.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.LinkedList;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;

import java.util.NoSuchElementException;

public class OrderedIntersectionIterator<Type> extends
		AbstractOrderedIterator<Type, java.util.Iterator<Type>, LinkedList<java.util.Iterator<Type>>> {
	
	private Type next = null;
	
	public OrderedIntersectionIterator(final Collection<? extends SortedSet<Type>> sortedSets) {
		super(sortedSets, new Adapter<SortedSet<Type>, java.util.Iterator<Type>>() {
					@Override
					public java.util.Iterator<Type> adapt(
							final SortedSet<Type> source) {
						return source.iterator();
					}
				}, new LinkedList<java.util.Iterator<Type>>());
	}
	
	@Override
	public boolean hasNext() {
		// i counts how many consecutive iterators matched the candidate. For {1,2,4} and {2,4}:
		// candidate 1 (i=1), the second gives 2, so the candidate becomes 2 (i=1), then the first
		// gives 2 (i=2), which equals the count, so 2 is returned.
		int i = 0;
		Type buffer = null;
		if(next == null && !isEmptyIterators() && firstIterator().hasNext()) {
			next = firstIterator().next();
			++i;
			addLastFirst();
			while(firstIterator().hasNext() && i < iteratorCount()) {
				int cmp = -1;
				while(cmp < 0 && firstIterator().hasNext()) {
					buffer = firstIterator().next();
					cmp = compare(buffer, next);
				}
				// The front iterator ran out while still below the candidate, so no later common
				// element exists.
				if(cmp < 0) {
					next = null;
					return false;
				}
				else if(cmp > 0) {
					next = buffer;
					i = 1;
					addLastFirst();
				}
				else {
					++i;
					addLastFirst();
				}
			}
			// An iterator ran dry before all of them matched the current candidate.
			if(i < iteratorCount()) {
				next = null;
				return false;
			}
			else
				return true;
		}
		else
			return next != null;
	}

	@Override
	public Type next() {
		if(hasNext()) {
			final Type next = this.next;
			this.next = null;
			return next;
		}
		else
			throw new NoSuchElementException();
	}
	
	protected final java.util.Iterator<? extends Type> firstIterator() {
		return iterators.first();
	}
	
	protected final void addLastFirst() {
		// Rotates the front iterator to the back so the next set is examined.
		iterators.addLast(iterators.first());
		iterators.removeFirst();
	}

}
