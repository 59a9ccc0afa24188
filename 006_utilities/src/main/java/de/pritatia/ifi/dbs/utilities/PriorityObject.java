/*
 * Exposes a comparable key and a value paired with a numeric priority.
 */
package de.pritatia.ifi.dbs.utilities;

public interface PriorityObject<T> {
	Comparable getKey();

	T getValue();

	double getPriority();
}
