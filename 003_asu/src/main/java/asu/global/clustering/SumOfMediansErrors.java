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

/* The score is the sum over clusters of the mean squared distance to the cluster median.
 */

public class SumOfMediansErrors implements ClusterEvaluation {
	private DistanceMeasure dm;
	
	public SumOfMediansErrors(){
		this(new EuclideanDistance());
	}
	
	public SumOfMediansErrors(DistanceMeasure dm){
		this.dm = dm;
	}
	
	@Override
	public double score(Dataset[] datas) {
		double sum = 0;
		for (int i = 0; i < datas.length; i++){
			if (datas[i].size() == 0){
				continue;
			}
			Instance median = computeMedian(datas[i]);
			double tmpSum = 0;
			for (int j = 0; j < datas[i].size(); j++){
				double error = dm.measure(datas[i].instance(j), median);
				tmpSum += error * error;
			}
			// Dividing by the cluster size keeps large clusters from dominating; empty clusters
			// were skipped above so this never divides by zero.
			sum += tmpSum/datas[i].size();
		}
		
		return sum;
	}
	
	/**
	 * Reads only values 0 and 1, so instances need at least two attributes.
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
		if (score2 < score1){
			return true;
		}
		return false;
	}
}
