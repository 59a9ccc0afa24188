/*
 * Combines fixed collection and list contracts, narrowing list iterators to FixedListIterator and
 * sub-lists to FixedList.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.FixedListIterator;
import de.pritatia.ifi.pms.java.util.collection.List;

public interface FixedList<Type> extends FixedCollection<Type>, List<Type> {
	public FixedListIterator<Type> listIterator();
	public FixedListIterator<Type> listIterator(int index);
	/**
	 * A sub-list is itself a FixedList, so a view keeps the fixed type.
	 */
	public FixedList<Type> subList(int fromIndex, int toIndex);
}
