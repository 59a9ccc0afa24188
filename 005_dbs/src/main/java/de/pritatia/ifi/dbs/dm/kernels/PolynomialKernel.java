/*
 * Computes (gamma times the dot product, plus a) raised to d, using repeated multiplication when d
 * is a whole number no greater than 100 and Math.pow otherwise.
 */
package de.pritatia.ifi.dbs.dm.kernels;

import de.pritatia.ifi.dbs.dm.Kernel;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;

/**
	 * k(x,y) = (gamma * x*y + a)^d
	 */
	public class PolynomialKernel<T extends FeatureVector> implements Kernel<T>
	{
		private double a;
		private double d;

		private double gamma = 1;

		private boolean dIsInteger = false;

		public PolynomialKernel(double a, double d)
		{
			this.a = a;
			this.d = d;
			// d counts as whole only when it equals its int truncation exactly, because no
			// positive difference is smaller than Double.MIN_VALUE.
			if(Math.abs(d-(int)d)<Double.MIN_VALUE)
				dIsInteger = true;
		}

		public PolynomialKernel(double a, double d, double gamma)
		{
			this.a = a;
			this.d = d;
			this.gamma = gamma;
			
			if(gamma==0)
				System.err.println("Warning: setting gamma to 0 omits any effect of the kernel input");
			if(Math.abs(d-(int)d)<Double.MIN_VALUE)
				dIsInteger = true;
		}

		public double kernel(T obj1, T obj2)
		{
			double result = 0;

			for (int x = 0; x < obj1.values.length; x++)
				result += obj1.values[x] * obj2.values[x];

			result*=gamma;
			
			//Faster computation for integers with low d
			if(dIsInteger && d <= 100)
			{
				double times = result + a;
				double pow = times;
				// Multiplies |d|-1 more times: d=3 gives times cubed, and d=-2 gives times
				// squared, which is then inverted on return.
				for (int i = 1; i < (d > 0 ? d :-d); i++)
					pow*= times;
				return d>0 ? pow : 1.0/pow;
			}
			else
			{
				return Math.pow(result + a, d);
			}
		}
	}
