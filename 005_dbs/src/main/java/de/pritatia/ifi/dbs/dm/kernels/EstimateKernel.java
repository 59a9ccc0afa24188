/*
 * Maps the distance between two objects to a value in [0,1] with a logistic curve whose slope and
 * offset are the first two constructor parameters.
 */
package de.pritatia.ifi.dbs.dm.kernels;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.Kernel;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;

public class EstimateKernel<T extends FeatureVector> implements Kernel<T> {
	double alpha;
	double beta;
	DistanceMeasure<T> dist;
	public EstimateKernel(double[] params, DistanceMeasure<T> dist) {
		this.alpha = params[0]; 
		this.beta = params[1];
		this.dist = dist;
	}
	public double kernel(T obj1, T obj2) {
		double result = 0;
		result = dist.distance(obj1,obj2);
		// With alpha positive, larger distances give smaller values; for example, distance 0 with
		// beta 0 gives 1/(1+1) = 0.5.
		result = 1/(1+Math.exp(beta+alpha*result));
		return result;
	}
}
