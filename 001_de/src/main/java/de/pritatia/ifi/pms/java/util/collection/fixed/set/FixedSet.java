/*
 * Joins the set and fixed collection contracts with no members of its own.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.set;

import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.collection.set.Set;

public interface FixedSet<Type> extends Set<Type>, FixedCollection<Type> {
	
}
