/*
 * Combines the sorted set and fixed set contracts, narrowing the head, sub and tail views to
 * FixedSortedSet.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.set;

import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;

import java.util.Comparator;

public interface FixedSortedSet<Type> extends SortedSet<Type>, FixedSet<Type> {
	@Override
	public Comparator<? super Type> comparator();
	@Override
	public Type first();
	public FixedSortedSet<Type> headSet(Type toElement);
	@Override
	public Type last();
	public FixedSortedSet<Type> subSet(Type fromElement, Type toElement);
	public FixedSortedSet<Type> tailSet(Type fromElement);
}
