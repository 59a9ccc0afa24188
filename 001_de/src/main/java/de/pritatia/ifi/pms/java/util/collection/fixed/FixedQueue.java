/*
 * Combines the fixed collection and queue contracts without adding members.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed;

import de.pritatia.ifi.pms.java.util.collection.Queue;

public interface FixedQueue<Type> extends FixedCollection<Type>, Queue<Type> {

}
