package de.pritatia.ifi.dbs.dm.kernels;

import de.pritatia.ifi.dbs.dm.Kernel;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;

/**
 * tanh(k <x,y> + a)
 *
 * not a valid kernel for all a, k!
 */
public class SigmoidKernel<T extends FeatureVector> implements Kernel<T>
{
	private double a;
	private double k;
	private Kernel<T> dotK = new LinearKernel<T>();

	public SigmoidKernel(double a, double k)
	{
		this.a = a;
		this.k = k;
	}

	public double kernel(T obj1, T obj2)
	{
		// Bounded to (-1,1); as the class comment says, this is not positive definite for every a
		// and k.
		return Math.tanh(k * dotK.kernel(obj1,obj2) + a);
	}
}
