/*
 * Provides an always-empty navigable set whose lookups yield null, whose first and last throw, and
 * whose range views return the same object. One shared instance has no comparator, while
 * instance(Comparator) builds a separate empty set that reports the given comparator. Iteration in
 * either direction uses the shared EmptyIterator.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.empty;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.AbstractFixedNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedSortedSet;

import java.util.Comparator;
import java.util.NoSuchElementException;

public class Empty<Type> extends AbstractFixedNavigableSet<Type> {
	
	/**
	 * Always returns the same raw shared instance, cast to the caller's element type through the
	 * generic method; this is possible because the set holds no elements of any type.
	 */
	public static final <Type> Empty<Type> instance() {
		return empty;
	}
	
	/**
	 * Creates a new object on each call, because the comparator is stored per instance and the
	 * shared one has none.
	 */
	public static final <Type> Empty<Type> instance(Comparator<? super Type> comparator) {
		return new Empty<Type>(comparator);
	}
	
	// shared instance without comparator
	private static Empty empty = new Empty();
	/**
	 * May be null, which is what the shared instance reports from comparator().
	 */
	private final Comparator<? super Type> comparator;
	

	/**
	 * Constructors are private, so instances come only from the two factory methods.
	 */
	private Empty() {
		this(null);
	}
	
	private Empty(Comparator<? super Type> comparator) {
		this.comparator = comparator;
	}
	
	/**
	 * ceiling, floor, higher and lower all return null for any argument, including null, because
	 * no element can match.
	 */
	@Override
	public final Type ceiling(Type e) {
		return null;
	}

	@Override
	public Comparator<? super Type> comparator() {
		return comparator;
	}

	@Override
	public AbstractFixedIterator<Type> descendingIterator() {
		return EmptyIterator.instance();
	}

	/**
	 * Reversing an empty set gives an empty set, so the same object is returned.
	 */
	@Override
	public FixedNavigableSet<Type> descendingSet() {
		return this;
	}

	/**
	 * first and last throw NoSuchElementException, whereas the navigation lookups above return
	 * null.
	 */
	@Override
	public Type first() {
		throw new NoSuchElementException();
	}

	@Override
	public final Type floor(Type e) {
		return null;
	}

	/**
	 * Every head, sub and tail view returns this without checking its bounds, so null or
	 * out-of-order bounds do not throw.
	 */
	@Override
	public final FixedSortedSet<Type> headSet(Type toElement) {
		return this;
	}

	@Override
	public final FixedNavigableSet<Type> headSet(Type toElement, boolean inclusive) {
		return this;
	}

	@Override
	public final Type higher(Type e) {
		return null;
	}

	/**
	 * Both iterators share the single EmptyIterator instance, so no iterator object is allocated
	 * per call.
	 */
	@Override
	public AbstractFixedIterator<Type> iterator() {
		return EmptyIterator.instance();
	}

	@Override
	public final Type last() {
		throw new NoSuchElementException();
	}

	@Override
	public final Type lower(Type e) {
		return null;
	}

	/**
	 * Fixed at 0; isEmpty below returns true directly instead of comparing size with zero.
	 */
	@Override
	public final int size() {
		return 0;
	}

	@Override
	public FixedSortedSet<Type> subSet(Type fromElement, Type toElement) {
		return this;
	}

	@Override
	public FixedNavigableSet<Type> subSet(Type fromElement, boolean fromInclusive, Type toElement,
			boolean toInclusive) {
		return this;
	}

	@Override
	public FixedSortedSet<Type> tailSet(Type fromElement) {
		return this;
	}

	@Override
	public FixedNavigableSet<Type> tailSet(Type fromElement, boolean inclusive) {
		return this;
	}
	
	@Override
	public final boolean isEmpty() {
		return true;
	}
}
