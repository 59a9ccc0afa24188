/*
 * Base class for fixed sorted sets. It leaves iteration, size, comparator, bounds and range views
 * abstract, narrowing the views to FixedSortedSet. It adapts to Java through a sorted-set wrapper
 * instead of the plain set wrapper of AbstractFixedSet.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.set;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSortedSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.AbstractSortedSet;

import java.util.Comparator;

public abstract class AbstractFixedSortedSet<Type> extends AbstractFixedSet<Type> implements FixedSortedSet<Type> {
	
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
	/**
	 * Overrides the plain set wrapper so that Java callers receive sorted-set operations; a new
	 * wrapper is created on each call.
	 */
	@Override
	public AbstractSortedSet.AbstractJavaSortedSet<Type> javaCollection() {
		return new ToJavaSortedSetWrapper<Type>(this);
	}

}
