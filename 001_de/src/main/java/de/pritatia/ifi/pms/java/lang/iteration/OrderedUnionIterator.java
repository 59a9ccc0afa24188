/*
 * Merges several sorted sets into one ascending sequence without duplicates. Each set's iterator
 * is wrapped so its head can be peeked, and the wrappers are ordered by that head, with ties
 * broken by an id given in creation order, inside a TreeSet. next removes the smallest wrapper,
 * takes its element, and reinserts the wrapper if it has more. It then pops and advances every
 * other wrapper whose head equals that element.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.TreeSet;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;
import de.pritatia.ifi.pms.java.util.comparator.AbstractComparator;

import java.util.Comparator;
import java.util.NoSuchElementException;

public class OrderedUnionIterator<Type>
		extends
		AbstractOrderedIterator<Type, OrderedUnionIterator.ComparableExaminingIteratorWrapper<Type>,TreeSet<OrderedUnionIterator.ComparableExaminingIteratorWrapper<Type>>> {

	public OrderedUnionIterator(
			final Collection<? extends SortedSet<Type>> sortedSets) {
		super(sortedSets,
				new Adapter<SortedSet<Type>, ComparableExaminingIteratorWrapper<Type>>() {
					// Counter giving each wrapper a distinct id, so wrappers with equal heads stay
					// distinct in the TreeSet.
					int i = 0;
					@Override
					public ComparableExaminingIteratorWrapper<Type> adapt(
							final SortedSet<Type> source) {
						// All wrappers use the comparator of the first set, or null when there are
						// no sets.
						return new ComparableExaminingIteratorWrapper<Type>(source.iterator(), sortedSets.isEmpty() ? null : sortedSets.iterator().next().comparator(), i++);
					}
				}, new TreeSet<ComparableExaminingIteratorWrapper<Type>>());
	}

	@Override
	public boolean hasNext() {
		// Depends on exhausted wrappers being kept out of the set, which next ensures by
		// reinserting only wrappers that still have elements.
		return !iterators.isEmpty();
	}

	@Override
	public Type next() {
		if (hasNext()) {
			ComparableExaminingIteratorWrapper<Type> first = iterators.first();
			// The wrapper must leave the TreeSet before it advances, because its ordering key
			// changes; it is reinserted afterwards under its new head.
			iterators.removeFirst();
			final Type next = first.next();
			if (first.hasNext())
				iterators.add(first);
			// Example with {1,3} and {1,2}: the first call takes 1 from one set, skips the 1 of
			// the other and returns 1, and later calls give 2 and then 3.
			while (!iterators.isEmpty()
					&& compare(iterators.first().examineNext(), next) == 0) {
				first = iterators.first();
				iterators.removeFirst();
				first.skipNext();
				if (first.hasNext())
					iterators.add(first);
			}
			return next;
		} else
			throw new NoSuchElementException();
	}
	
	protected static class ComparableExaminingIteratorWrapper<Type> extends ExaminingIteratorWrapper<Type> implements Comparable<ComparableExaminingIteratorWrapper<Type>> {
		
		private final Comparator<? super Type> comparator;
		
		final int id;

		public ComparableExaminingIteratorWrapper(final java.util.Iterator<Type> iterator, final Comparator<? super Type> comparator, final int id) {
			super(iterator);
			this.comparator = comparator;
			this.id = id;
		}

		/**
		 * Orders by the peeked heads, and equal heads fall back to id so the TreeSet keeps both
		 * wrappers.
		 */
		@Override
		public int compareTo(final ComparableExaminingIteratorWrapper<Type> other) {
			final int cmp = compare(examineNext(), other.examineNext());
			if (cmp == 0)
				return id - other.id;
			else
				return cmp;
		}
		
		@Override
		public boolean equals(final Object obj) {
			// Equality is kept consistent with compareTo, which is zero only for the same head and
			// the same id.
			if(obj instanceof ComparableExaminingIteratorWrapper)
				return compareTo((ComparableExaminingIteratorWrapper) obj) == 0;
			else
				return false;
		}
		
		public final int compare(final Type t1, final Type t2) {
			// Delegates to AbstractComparator with the stored comparator, which may be null.
			return AbstractComparator.compare(t1, t2, comparator);
		}
		
	}

}
