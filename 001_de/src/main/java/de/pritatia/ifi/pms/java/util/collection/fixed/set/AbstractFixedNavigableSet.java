/*
 * Base class for fixed navigable sets. It re-declares every sorted and navigable query as abstract
 * with fixed return types, so subclasses must supply iteration, bounds, lookups and views. It also
 * overrides javaCollection to wrap the set in a Java navigable-set adapter in place of the
 * sorted-set adapter from AbstractFixedSortedSet.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.set;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaNavigableSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.AbstractSortedSet;

import java.util.Comparator;

public abstract class AbstractFixedNavigableSet<Type> extends AbstractFixedSortedSet<Type> implements FixedNavigableSet<Type> {
	/**
	 * Iterators are narrowed to AbstractFixedIterator and views to FixedSortedSet or
	 * FixedNavigableSet, so views of a fixed set stay fixed.
	 */
	@Override
	public abstract AbstractFixedIterator<Type> iterator();
	@Override
	public abstract int size();
	@Override
	public abstract Comparator<? super Type> comparator();
	@Override
	public abstract Type first();
	@Override
	public abstract FixedSortedSet<Type> headSet(Type toElement);
	@Override
	public abstract Type last();
	@Override
	public abstract FixedSortedSet<Type> subSet(Type fromElement, Type toElement);
	@Override
	public abstract FixedSortedSet<Type> tailSet(Type fromElement);
	@Override
	public abstract Type ceiling(Type e);
	@Override
	public abstract Type floor(Type e);
	@Override
	public abstract Type higher(Type e);
	@Override
	public abstract Type lower(Type e);
	@Override
	public abstract AbstractFixedIterator<Type> descendingIterator();
	/**
	 * descendingSet must itself be a FixedNavigableSet; Empty meets this by returning itself.
	 */
	@Override
	public abstract FixedNavigableSet<Type> descendingSet();
	@Override
	public abstract FixedNavigableSet<Type> headSet(Type toElement, boolean inclusive);
	@Override
	public abstract FixedNavigableSet<Type> subSet(Type fromElement, boolean fromInclusive, Type toElement,
			boolean toInclusive);
	@Override
	public abstract FixedNavigableSet<Type> tailSet(Type fromElement, boolean inclusive);
	/**
	 * Builds a new ToJavaNavigableSetWrapper around this set on every call; the return type
	 * narrows the superclass's AbstractJavaSortedSet to AbstractJavaNavigableSet.
	 */
	@Override
	public AbstractSortedSet.AbstractJavaNavigableSet<Type> javaCollection() {
		return new ToJavaNavigableSetWrapper<Type>(this);
	}
	
}
