/*
 * Joins the extendible set and sorted set contracts without adding members.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.set;

import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;

public interface ExtendibleSortedSet<Type> extends ExtendibleSet<Type>, SortedSet<Type> {

}
