/*
 * Contract for values that have an ordinal, compare by it, and act as an iterator that steps to
 * their successor.
 */
package de.pritatia.ifi.pms.java.lang.enumeration;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;

public interface Enumerable<EnumerableType extends Enumerable<EnumerableType>>  extends Comparable<EnumerableType>, FixedIterator<EnumerableType> {

	public int ordinal();
	
	@Override
	public int compareTo(final EnumerableType other);
	
	@Override
	public boolean equals(final Object obj);

	@Override
	public boolean hasNext();
	
	@Override
	public EnumerableType next();
	
	/**
	 * Deprecated because stepping through values has nothing to remove.
	 */
	@Override
	@Deprecated
	public void remove();
}
