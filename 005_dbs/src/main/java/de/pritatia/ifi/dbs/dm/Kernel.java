/*
 * Declares a kernel function that gives a double for two data objects.
 */
package de.pritatia.ifi.dbs.dm;

import de.pritatia.ifi.dbs.dm.data.DataObject;

public interface Kernel<T extends DataObject> {
    double kernel(T a, T b);
}
