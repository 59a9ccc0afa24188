package asu.global.clustering;

import asu.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sf.javaml.clustering.Clusterer;
import net.sf.javaml.clustering.MultiKMeans;
import net.sf.javaml.core.Dataset;
import net.sf.javaml.core.DefaultDataset;
import net.sf.javaml.core.DenseInstance;
import net.sf.javaml.core.Instance;
import net.sf.javaml.distance.EuclideanDistance;

/**
 * Groups 2D points with JavaML's MultiKMeans and returns, for each input point, the index of the
 * cluster it landed in.
 */
public class AntKMeans {
	private static double MAX_CLUSTER_DIAMETER = 30;
	private List<Point> points;

	public AntKMeans(List<Point> points){
		this.points = points;
	}
	
	private int[] cluster(int K){
		assert(points.size() >= K);
		Map<Integer, Integer> idToIndex = new HashMap<Integer, Integer>();
		DefaultDataset dataset = new DefaultDataset();
		for (int i = 0; i < points.size(); i++){
			double[] values = {points.get(i).x, points.get(i).y};
			Instance instance = new DenseInstance(values);
			dataset.add(instance);
			// Instance IDs are how clustered instances are traced back to their position in
			// points, since the clusterer returns new Dataset groupings.
			idToIndex.put(instance.getID(), i);
		}
		Clusterer km = new MultiKMeans(K, 100, 100, new EuclideanDistance(), new SumOfMediansErrors());
		
		// cluster data
		Dataset[] clusters = km.cluster(dataset);
		
		int[] result = new int[points.size()];
		for (int i = 0; i < clusters.length; i++){
			for (int j = 0; j < clusters[i].size(); j++){
				// Every point is assigned exactly once, so no entry of result stays at its default
				// of 0 by accident unless it really is in cluster 0.
				result[idToIndex.get(clusters[i].get(j).getID())] = i;
			}
		}
		
		return result;
	}
	
	/**
	 * Passing K as -1 lets T and MAX_CLUSTER_DIAMETER drive the cluster count; otherwise T is
	 * ignored.
	 */
	public int[] clusterNew(int K, int T){
		assert(points.size() >= K);
		Map<Integer, Integer> idToIndex = new HashMap<Integer, Integer>();
		DefaultDataset dataset = new DefaultDataset();
		for (int i = 0; i < points.size(); i++){
			double[] values = {points.get(i).x, points.get(i).y};
			Instance instance = new DenseInstance(values);
			dataset.add(instance);
			idToIndex.put(instance.getID(), i);
		}
		
		// K == -1 means the number of clusters is estimated from the data
		if (K == -1){
			K = findNumberOfClusters(T, MAX_CLUSTER_DIAMETER, dataset);
		}
		Clusterer km = new MultiKMeans(K, 100, 30, new EuclideanDistance(), new SumOfMediansErrors());
		
		// cluster data
		Dataset[] clusters = km.cluster(dataset);
		
		int[] result = new int[points.size()];
		for (int i = 0; i < clusters.length; i++){
			for (int j = 0; j < clusters[i].size(); j++){
				result[idToIndex.get(clusters[i].get(j).getID())] = i;
			}
		}
		
		return result;
	}
	
	// smallest number of clusters whose max distance to a cluster median stays within maxDistance
	private int findNumberOfClusters(int T, double maxDistance, Dataset data){
		int zz = findNumberOfClusters2(maxDistance);

		// The search starts three below the farthest-point estimate, so with an estimate of 5 it
		// tries 2, 3, 4, ... up to points.size(); it never starts below one cluster.
		for (int i = Math.max(1, zz - 3); i <= points.size(); i++){
			Clusterer km = new MultiKMeans(i, 100, 10, new EuclideanDistance(), new MaxIntraErrors());
			// cluster data
			Dataset[] clusters = km.cluster(data);
			// get max radius of the clusters
			if (!(new MaxIntraErrors().score(clusters) > maxDistance)){
				return i;
			}
		}
		assert(false);
		return -1;
	}
	
	
	// farthest-point estimate of the number of clusters, starting from a random point
	private int findNumberOfClusters2(double maxDistance){
		Random rnd = new Random();
		List<Point> centers = new ArrayList<Point>();
		// The random start makes the estimate vary from run to run.
		Point first = points.get(rnd.nextInt(points.size()));
		centers.add(first);
		while (true){
			Point next = findFurthest(centers, maxDistance);
			if (next == null){
				return centers.size();
			}
			centers.add(next);
		}
	}
	
	private Point findFurthest(List<Point> centers, double maxDistance){
		Point maxMinP = null;
		double maxMin = 0;
		for (Point p : points){
			double minDis = Double.MAX_VALUE;
			for (Point m : centers){
				double d = p.distance(m);
				if (minDis > d){
					minDis = d;
				}
			}
			// Only points at least maxDistance from every existing center can become a new center,
			// so the loop ends once all points are covered.
			if (maxMin < minDis && minDis >= maxDistance){
				maxMinP = p;
				maxMin = minDis;
			}
		}
		return maxMinP;
	}
	
}
