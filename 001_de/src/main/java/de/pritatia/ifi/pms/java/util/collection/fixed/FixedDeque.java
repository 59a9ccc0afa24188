/*
 * Combines fixed queue and deque contracts, requiring both ascending and descending iterators to
 * be FixedIterator.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.Deque;

public interface FixedDeque<Type> extends FixedQueue<Type>, Deque<Type> {
	@Override
	public FixedIterator<Type> iterator();
	public FixedIterator<Type> descendingIterator();
}
