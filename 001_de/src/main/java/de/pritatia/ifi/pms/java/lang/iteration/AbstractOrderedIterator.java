/*
 * Base for iterators that merge several sorted sets using one shared ordering. The constructor
 * drops empty sets, turns each remaining set into an iterator through the adapter, and collects
 * them in the collection it is given. It then takes the comparator of the first set and requires
 * every other set to report an equal comparator, so that compare() means the same thing for all
 * inputs. Subclasses give hasNext and next using iterators and compare.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.adaption.IterationAdapterImpl;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.extendible.ExtendibleCollection;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.HeadTailWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;
import de.pritatia.ifi.pms.java.util.comparator.AbstractComparator;

import java.util.Comparator;

public abstract class AbstractOrderedIterator<Type, IteratorType extends java.util.Iterator<? extends Type>, CollectionType extends ExtendibleCollection<IteratorType>>
		extends AbstractFixedIterator<Type> {

	/**
	 * Holds only iterators over sets that were non-empty when the iterator was built.
	 */
	protected final CollectionType iterators;
	private final Comparator<? super Type> comparator;

	public AbstractOrderedIterator(Collection<? extends SortedSet<Type>> sortedSets,
			Adapter<SortedSet<Type>, IteratorType> adapter, CollectionType emptyCollection) {
		// Stored before filling, so the adds below fill this same collection.
		this.iterators = emptyCollection;

		for (final IteratorType iterator : new IterationAdapterImpl<SortedSet<Type>, IteratorType>(
				new FilteredIteration<SortedSet<Type>>(sortedSets) {

					@Override
					public boolean accepts(final SortedSet<Type> element) {
						// Empty sets get no iterator and so never take part in the merge.
						return !element.isEmpty();
					}

				}, adapter)) {
			emptyCollection.add(iterator);
		}

		// With no sets at all, the comparator stays null.
		if (sortedSets.isEmpty()) {
			comparator = null;
		} else {

			final HeadTailWrapper<SortedSet<Type>> ht = new HeadTailWrapper<SortedSet<Type>>(sortedSets);
			// The first set supplies the comparator even when it is empty and has no iterator.
			comparator = ht.head().comparator();
			
			// A null comparator must be matched by null, and a non-null one must be equal by
			// equals(); otherwise the sets disagree on ordering and the constructor throws
			// IllegalArgumentException.
			for (final SortedSet<Type> s : ht)
				if ((comparator == null && s.comparator() != null)
						|| (comparator != null && !comparator.equals(s.comparator())))
					throw new IllegalArgumentException();
		}

	}
	
	protected final int iteratorCount() {
		return iterators.size();
	}
	
	protected final boolean isEmptyIterators() {
		return iterators.isEmpty();
	}

	public final int compare(final Type t1, final Type t2) {
		// Compares with the comparator shared by all sets, which may be null.
		return AbstractComparator.compare(t1, t2, comparator);
	}

	@Override
	public abstract boolean hasNext();

	@Override
	public abstract Type next();

}
