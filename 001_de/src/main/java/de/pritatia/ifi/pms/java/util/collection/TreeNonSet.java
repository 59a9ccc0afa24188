/*
 * Adds nothing to TreeMap; values are java.util.Collections of the key type.
 */
package de.pritatia.ifi.pms.java.util.collection;

import de.pritatia.ifi.pms.java.util.map.compatibility.TreeMap;

public class TreeNonSet<Type> extends TreeMap<Type, java.util.Collection<Type>> {

}
