package asu.global.clustering;

import asu.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.sf.javaml.clustering.evaluation.ClusterEvaluation;
import net.sf.javaml.core.Dataset;
import net.sf.javaml.core.DenseInstance;
import net.sf.javaml.core.Instance;
import net.sf.javaml.distance.DistanceMeasure;
import net.sf.javaml.distance.EuclideanDistance;

/* The score is the largest distance between an instance and the median of its cluster.
 */

public class MaxIntraErrors implements ClusterEvaluation {
	private DistanceMeasure dm;
	
	public MaxIntraErrors(){
		this(new EuclideanDistance());
	}
	
	public MaxIntraErrors(DistanceMeasure dm){
		this.dm = dm;
	}
	
	@Override
	public double score(Dataset[] datas) {
		double maxIntraDist = 0;
		for (int i = 0; i < datas.length; i++){
			if (datas[i].size() == 0){
				continue;
			}
			Instance median = computeMedian(datas[i]);
			for (int j = 0; j < datas[i].size(); j++){
				Instance x = datas[i].instance(j);
				double distance = dm.measure(x, median);
				// With no clusters or only empty ones the score stays 0.
				if (maxIntraDist < distance){
					maxIntraDist = distance;
				}
			}
		}
		
		return maxIntraDist;
	}
	
	/**
	 * Only the first two attribute values are read, so instances must be at least two-dimensional;
	 * the median is taken per axis, not as a data point.
	 */
	private Instance computeMedian(Dataset dataset) {
		double[] values = new double[2];
		List<Double> xx = new ArrayList<Double>();
		List<Double> yy = new ArrayList<Double>();
		for (int i = 0; i < dataset.size(); i++){
			xx.add(dataset.instance(i).value(0));
			yy.add(dataset.instance(i).value(1));
		}
		values[0] = CommonUtils.median(xx);
		values[1] = CommonUtils.median(yy);
		
		return new DenseInstance(values);
	}

	/**
	 * 
	 * Compare two scores and decide which one is better. The concrete
	 * implementation depends on the score used.
	 * 
	 * @param score1
	 *            the first score
	 * @param score2
	 *            the second score
	 * @return true if score 2 is better than score 1
	 */
	@Override
	public boolean compareScore(double score1, double score2){
		// True when score2 is strictly smaller, so ties do not count as an improvement.
		if (score2 < score1){
			return true;
		}
		return false;
	}
}
