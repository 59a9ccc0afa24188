/*
 * Computes a dot product of two feature vectors that uses only the indices held in a given list.
 */
package de.pritatia.ifi.dbs.dm.kernels;

import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;

import java.util.Iterator;
import java.util.List;

public class FilteredScalarProduct<T extends FeatureVector>  extends LinearKernel<T> {
	List<Integer> filter;
	
	public FilteredScalarProduct(List<Integer> filter) {
		this.filter = filter;
	}
	
	public double kernel(T obj1, T obj2) {
		double sProd = 0;
		// Each listed index adds its product once, so a repeated index counts twice and an empty
		// list gives 0.
		for (Iterator<Integer> iterator = filter.iterator(); iterator.hasNext();) {
			Integer selected = iterator.next();
			sProd = sProd + obj1.values[selected]*obj2.values[selected];
		}
		return sProd;
	}
}
