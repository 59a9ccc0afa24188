/*
 * Marks a collection as fixed by requiring its iterator to be a FixedIterator.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;

public interface FixedCollection<Type> extends Collection<Type> {
	@Override
	public FixedIterator<Type> iterator();
}
