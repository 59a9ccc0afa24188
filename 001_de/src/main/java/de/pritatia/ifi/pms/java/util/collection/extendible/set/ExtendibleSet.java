/*
 * Joins the set contract with the extendible collection contract and adds no members of its own.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.set;

import de.pritatia.ifi.pms.java.util.collection.extendible.ExtendibleCollection;
import de.pritatia.ifi.pms.java.util.collection.set.Set;

public interface ExtendibleSet<Type> extends Set<Type>, ExtendibleCollection<Type> {

}
