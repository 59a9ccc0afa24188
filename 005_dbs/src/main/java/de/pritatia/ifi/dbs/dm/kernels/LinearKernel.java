/*
 * Returns the full dot product of two feature vectors' values, handing the sum to Arrays2.dot.
 */
package de.pritatia.ifi.dbs.dm.kernels;

import de.pritatia.ifi.dbs.dm.Kernel;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.utilities.Arrays2;

public class LinearKernel<T extends FeatureVector>  implements Kernel<T> {
	public LinearKernel() {
	}
	
	public double kernel(T obj1, T obj2) {
		return Arrays2.dot(obj1.getValues(), obj2.getValues());
	}
}
