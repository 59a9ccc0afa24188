// Stand-in for Java-ML's MultiKMeans (net.sf.javaml.clustering), which no package registry
// serves: only the members that 003_asu calls.
package net.sf.javaml.clustering;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.sf.javaml.clustering.evaluation.ClusterEvaluation;
import net.sf.javaml.core.Dataset;
import net.sf.javaml.core.DefaultDataset;
import net.sf.javaml.core.DenseInstance;
import net.sf.javaml.core.Instance;
import net.sf.javaml.distance.DistanceMeasure;

/**
 * Runs k-means several times from random starts and keeps the clustering that the evaluation
 * scores best. Clusters left empty are not returned.
 */
public class MultiKMeans implements Clusterer {

	private final int numberOfClusters;
	private final int iterations;
	private final int repeats;
	private final DistanceMeasure dm;
	private final ClusterEvaluation ce;
	private final Random rg = new Random();

	public MultiKMeans(int clusters, int iterations, int repeats, DistanceMeasure dm, ClusterEvaluation ce) {
		if (clusters < 1) {
			throw new IllegalArgumentException("number of clusters must be at least 1: " + clusters);
		}
		this.numberOfClusters = clusters;
		this.iterations = iterations;
		this.repeats = repeats;
		this.dm = dm;
		this.ce = ce;
	}

	@Override
	public Dataset[] cluster(Dataset data) {
		Dataset[] best = null;
		double bestScore = 0;
		for (int r = 0; r < Math.max(1, repeats); r++) {
			Dataset[] result = kMeans(data);
			double score = ce.score(result);
			if (best == null || ce.compareScore(bestScore, score)) {
				best = result;
				bestScore = score;
			}
		}
		return best;
	}

	private Dataset[] kMeans(Dataset data) {
		int k = Math.min(numberOfClusters, data.size());
		List<Instance> centroids = new ArrayList<Instance>();
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < data.size(); i++) {
			order.add(i);
		}
		java.util.Collections.shuffle(order, rg);
		for (int i = 0; i < k; i++) {
			centroids.add(data.instance(order.get(i)));
		}
		int[] assignment = new int[data.size()];
		for (int it = 0; it < iterations; it++) {
			boolean changed = assign(data, centroids, assignment) || it == 0;
			for (int c = 0; c < k; c++) {
				Instance mean = mean(data, assignment, c);
				if (mean != null) {
					centroids.set(c, mean);
				}
			}
			if (!changed) {
				break;
			}
		}
		assign(data, centroids, assignment);
		List<Dataset> clusters = new ArrayList<Dataset>();
		for (int c = 0; c < k; c++) {
			Dataset d = new DefaultDataset();
			for (int i = 0; i < data.size(); i++) {
				if (assignment[i] == c) {
					d.add(data.instance(i));
				}
			}
			if (!d.isEmpty()) {
				clusters.add(d);
			}
		}
		return clusters.toArray(new Dataset[0]);
	}

	// puts each instance in its nearest centroid's cluster; true if any moved
	private boolean assign(Dataset data, List<Instance> centroids, int[] assignment) {
		boolean changed = false;
		for (int i = 0; i < data.size(); i++) {
			int nearest = 0;
			double min = Double.MAX_VALUE;
			for (int c = 0; c < centroids.size(); c++) {
				double d = dm.measure(data.instance(i), centroids.get(c));
				if (d < min) {
					min = d;
					nearest = c;
				}
			}
			if (assignment[i] != nearest) {
				assignment[i] = nearest;
				changed = true;
			}
		}
		return changed;
	}

	private static Instance mean(Dataset data, int[] assignment, int c) {
		double[] sum = null;
		int count = 0;
		for (int i = 0; i < data.size(); i++) {
			if (assignment[i] != c) {
				continue;
			}
			Instance x = data.instance(i);
			if (sum == null) {
				sum = new double[x.noAttributes()];
			}
			for (int a = 0; a < sum.length; a++) {
				sum[a] += x.value(a);
			}
			count++;
		}
		if (sum == null) {
			return null;
		}
		for (int a = 0; a < sum.length; a++) {
			sum[a] /= count;
		}
		return new DenseInstance(sum);
	}
}
