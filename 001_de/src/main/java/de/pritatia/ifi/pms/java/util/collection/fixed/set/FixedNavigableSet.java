/*
 * Combines navigable and fixed sorted set contracts, requiring the descending iterator to be a
 * FixedIterator and each inclusive-bound view to be another FixedNavigableSet.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.set;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.set.NavigableSet;

public interface FixedNavigableSet<Type> extends NavigableSet<Type>, FixedSortedSet<Type> {
	public abstract FixedIterator<Type> descendingIterator();
	public abstract FixedNavigableSet<Type> descendingSet();
	public abstract FixedNavigableSet<Type> headSet(Type toElement, boolean inclusive);
	public abstract FixedNavigableSet<Type> subSet(Type fromElement, boolean fromInclusive, Type toElement,
			boolean toInclusive);
	public abstract FixedNavigableSet<Type> tailSet(Type fromElement, boolean inclusive);
}
