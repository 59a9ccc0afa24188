package de.pritatia.ifi.dbs.dm.algorithms.libsvm.tools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Static class holding methods to compute statistics for matched data (e.g. predicted <-> true labels).
 */
public class Stats {
	
	/**
	 * Pairwise matching of class entries.
	 */
	public static class MatchPair {
		/** counts for instances whose prediction value is this, but whose true class is the first class */ 
		public int first = 0;
		/** counts for instances whose prediction value is this, but whose true class is the second class */
		public int second = 0;
	}
	

	/**
	 * Computes the AUC value, binning instances with equal decision values.
	 *
	 * Only applicable for 2-class problems. Instances labelled 1.0 are counted
	 * as positives, all others as negatives.
	 *
	 * @param dec_values decision values (predictions)
	 * @param labels true labels of the test set
	 * @param testSize size of the test set
	 * @param startWithHighest whether to start summing with highest predictions
	 *
	 * @return AUC-value, 0.5 if one of the classes is missing
	 */
	public static double getAUC(double[] dec_values, double[] labels, int testSize, boolean startWithHighest) {
		// Builds an ROC curve with one step per distinct decision value and sums trapezoids,
		// normalised by p*n.
		double auc = 0.0;
		Map<Double, MatchPair> class_matches = new HashMap<Double, MatchPair>();
		
		int temp_fp=0, temp_tp=0, n=0, p=0, fp=0, tp=0;
		
		for(int i = 0; i<testSize; i++) {
			// Instances whose decision values are exactly equal share one bin, so tied scores
			// count as a single ROC step.
			MatchPair mp = class_matches.get(dec_values[i]);
			if(mp == null) {
				mp = new MatchPair();
				class_matches.put(dec_values[i], mp);
			}
			
			if(labels[i] == 1.0) {
				mp.second++;
				p++;
			}
			else {
				mp.first++;
				n++;
			}
		}
		assert p+n == testSize;
		
		// The bins are walked in order of their decision value.
		Double decValBins[] = new Double[class_matches.size()];
		class_matches.keySet().toArray(decValBins);
		Arrays.sort(decValBins);
		
		// If either class is empty, the ROC area is undefined, and 0.5 is returned in that case.
		if(p == 0 || n == 0) {
			System.err.println("warning: test set cannot be used for AUC if there are no " + 
					(p==0 ? "positive" : "negative") + " instances (validate_subsets)");
			auc = 0.5;
		}
		else {
			for(int j = startWithHighest ? decValBins.length-1 : 0;
					j < decValBins.length && j >= 0; j += startWithHighest ? -1 : 1) {
				MatchPair mp = class_matches.get(decValBins[j]);
				assert mp != null;
				
				temp_tp = tp + mp.second;
				temp_fp = fp + mp.first;
				
				// only a change in the false positive count adds area
				if(temp_fp != fp) {
					// Trapezoid area: the change in false positives times the mean of the old and
					// new true positive counts, divided by p*n. For p=n=2, fp going from 0 to 1,
					// and tp going from 0 to 2, this gives 1/8 * 2 = 0.25.
					auc += (temp_fp-fp)/(2.0*(p*n)) * (tp+temp_tp);
					
					if(auc > 1.0 || auc < 0.0) {
						System.err.println("AUC="+auc+", tp="+tp+", fp="+fp+", ttp="+temp_tp+", tfp="+temp_fp+
								", n="+n+", p="+p);
					}
				}
				tp=temp_tp;
				fp=temp_fp;
			}
		}
		assert auc <= 1.0 && auc >= 0.0;
		return auc;
	}

}
