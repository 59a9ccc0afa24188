/*
 * Adds a priority setter to the read-only key, value and priority contract.
 */
package de.pritatia.ifi.dbs.utilities;

public interface MutablePriorityObject<T> extends PriorityObject<T> {
	void setPriority(double priority);
}
