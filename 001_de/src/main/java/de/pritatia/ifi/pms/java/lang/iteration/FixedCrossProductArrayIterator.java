/*
 * Enumerates the cross product of several Iterables as arrays, in odometer order with the last
 * position varying fastest. One live iterator is held per position up to index. hasNext advances
 * depth-first, opening a fresh iterator of the next iterable at each deeper position, and
 * backtracks when a position is exhausted. next copies the shared tuple and sets searchNext so the
 * following hasNext advances the last position. For {a,b} and {1,2} the results are [a,1], [a,2],
 * [b,1], [b,2].
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;

public class FixedCrossProductArrayIterator<Type> extends AbstractIterator<Type[]> implements FixedIterator<Type[]> {
	
	final int size;
	
	final int max_index;
	
	final Iterable<Type>[] iterables;
	
	final java.util.Iterator<Type>[] iterators;
	
	final Type[] tuple;
	
	int index;
	
	boolean searchNext;
	
	@SuppressWarnings("unchecked")
	public FixedCrossProductArrayIterator(final Class<Type> type, final Iterable<Type>... iterables) {
		this.size = iterables.length;
		this.max_index = size-1;
		this.iterables = iterables;
		this.iterators = new java.util.Iterator[size];
		this.tuple = Arrays.getArray(type, size);
		// With no iterables index starts at -1, so hasNext is false from the start.
		if(max_index < 0) {
			index = -1;
			searchNext = false;
		}
		else {
			index = 0;
			iterators[0] = iterables[0].iterator();
			searchNext = true;
		}
	}
	
	public FixedCrossProductArrayIterator(final Class<Type> type, final Collection<? extends Iterable<Type>> iterables) {
		this(type, iterables.toArray(new Iterable[iterables.size()]));
	}
	
	@Override
	public boolean hasNext() {
		while(searchNext && index >= 0) {
			final java.util.Iterator<Type> currentIterator = iterators[index];
			if(currentIterator.hasNext()) {
				tuple[index] = currentIterator.next();
				if(index < max_index) {
					++index;
					iterators[index] = iterables[index].iterator();
				}
				else
					searchNext = false;
			}
			else {
				// Clearing the exhausted slot and stepping back lets the previous position
				// advance; reaching index -1 ends iteration, which also happens at once if any
				// iterable is empty.
				iterators[index] = null;
				tuple[index] = null;
				--index;
			}
		}
		return index >= 0;
	}

	@Override
	public Type[] next() {
		checkNext();
		searchNext = true;
		// A copy is returned because tuple is overwritten by the next search.
		return Arrays.clone(tuple);
	}

	@Override
	@Deprecated
	public final void remove() {
		super.remove();
	}

}
