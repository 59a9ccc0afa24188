/*
 * Extends the extendible sorted set with navigation, and adds removal of the first and last
 * element, each returning a boolean.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.set;

import de.pritatia.ifi.pms.java.util.collection.set.NavigableSet;

public interface ExtendibleNavigableSet<Type> extends ExtendibleSortedSet<Type>, NavigableSet<Type> {
	boolean removeFirst();
	boolean removeLast();
}
