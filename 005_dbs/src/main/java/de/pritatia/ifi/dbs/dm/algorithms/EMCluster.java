/*
 * Fits a mixture of axis-aligned Gaussians to the feature vectors of a database by expectation
 * maximisation. cluster() seeds one cluster per k-means group with that group's mean,
 * per-dimension variance and share of objects. It then alternates two steps: an E step weights
 * each object by each cluster's posterior probability, and an M step recomputes means, variances
 * and weights from those weighted sums. The ProbabilisticCluster array is the state that every
 * pass reads and rewrites. getClusters() and toString() read it, so cluster() must run first.
 */
package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.distance.EuclideanDistance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EMCluster implements Clusterer {

	private Database data;
	private ProbabilisticCluster[] clusters;
	int numCluster;
	int dimensions;
	/**
	 * Smallest log-likelihood gain for which another EM pass is run.
	 */
	double threshold = 0.0001;
	/** safety net */
	int maxIterations = 40;
	
	public EMCluster(Database d, int k) {
		data = d;
		numCluster = k;
		
		Iterator<FeatureVector> t = data.objectIterator();
		// The dimension count is taken from the first object the iterator returns, and every
		// object is later indexed up to it, so all vectors need at least this many values.
		dimensions = t.next().values.length;
	}

    public EMCluster(Database d, int k, double threshold, int maxIterations) {
    	this(d, k);
    	this.threshold = threshold;
    	this.maxIterations = maxIterations;
    }

    /**
     * Copies the cluster array into a new list; the array is only set once cluster() has run.
     */
    public List getClusters() {
    	List<ProbabilisticCluster> result = new ArrayList<ProbabilisticCluster>();
    	for (int i=0; i< clusters.length; i++)
    		result.add(clusters[i]);
    	return result;
    }

    private void initClustering() {
    	// create temporary clusters by distributing the objects round-robin
    	LinkedList[] initClusters = new LinkedList[numCluster];
    	for (int i=0; i<numCluster; i++)
    		initClusters[i] = new LinkedList();
    	Iterator<FeatureVector> iter = data.objectIterator();
    	int mod = 0;
    	while (iter.hasNext()) {
    		initClusters[mod].add(iter.next());
    		mod = (mod+1) % numCluster;
    	}
    	
    	for (int x=0; x<numCluster; x++)
    		if (initClusters[x].size() < 1)
    			System.err.println("Error while cluster" + x);
   		initClustering(initClusters);
   		
    }
    
    /**
     * Seeds the EM run with a k-means clustering under Euclidean distance; the number of clusters
     * used is the number of lists k-means returns.
     */
    private void initWithKMeans() {
  
    	KMeansVarianceMinim<FeatureVector> kmeans = new KMeansVarianceMinim<FeatureVector>(
    			data, numCluster, new EuclideanDistance<FeatureVector>());
    	kmeans.cluster();
    	List<List<FeatureVector>> cl = kmeans.getClusters();

  	    List[] initClusters = new List[cl.size()];
  	    initClusters = cl.toArray(initClusters);

    	initClustering(initClusters);
    	
    }
    
    /**
     * Turns each seed list into a cluster: its mean and population variance per dimension, and a
     * weight equal to the list's share of all database objects.
     */
    private void initClustering(List<FeatureVector>[] seeds) {

    	clusters = new ProbabilisticCluster[seeds.length];
    	for (int x=0; x<clusters.length; x++)
    		clusters[x] = new ProbabilisticCluster(dimensions);
    	
    	// calculate statistics
    	for (int cl=0; cl<clusters.length; cl++) {
    		double[] meanVect = new double[dimensions]; 
    		double[] varVect = new double[dimensions]; 
    		for (int x=0; x<seeds[cl].size(); x++) {
    			FeatureVector fv = seeds[cl].get(x);
    			for (int i=0; i<dimensions; i++) {
    				meanVect[i] += fv.values[i];
    				varVect[i] += fv.values[i] * fv.values[i];
    			}
    		}
    		for (int i=0; i<dimensions; i++) {
    			meanVect[i] = meanVect[i] / seeds[cl].size();
    			// Variance is E[x²] minus the squared mean; for example, values 1 and 3 give 5 - 4
    			// = 1.
    			varVect[i] = varVect[i] / seeds[cl].size() - 
    			meanVect[i] * meanVect[i];
    		}
       		clusters[cl].expectation = new FeatureVector("", meanVect); 		
    		clusters[cl].variance = varVect;
    		clusters[cl].clusterWeight = (double) seeds[cl].size() / (double) data.getCount();
    	}
    }
    
	public void cluster() {
		initWithKMeans();
		// Starts at -Double.MAX_VALUE so the first gain is huge and a second pass always follows,
		// unless maxIterations is 1 or less.
		double clusterQualityBeforeLastIteration = -Double.MAX_VALUE;
		int iterations = 0;
		double oldClusterQuality;
		
		// iterate until the log-likelihood no longer improves by at least threshold
		do {
			iterations++;
			oldClusterQuality = clusterQualityBeforeLastIteration;
			// Refilled during the E step as the log-likelihood of the data under the parameters in
			// force at the start of this pass.
			clusterQualityBeforeLastIteration = 0;
			
			double[][] expectation_sum = new double[clusters.length][dimensions];
			double[][] variance_sum = new double[clusters.length][dimensions];
			double[] pcx_sum = new double[clusters.length];
		
			// for each cluster c and dimension d, what is E_{\Theta}(X_d|c) and E_{\Theta}(X_d^2|c)?
			// these are sums over all x in X
			// here: x is the current object, c is one of the cluster
			Iterator<FeatureVector> iter = data.objectIterator();
			while (iter.hasNext()) {
				FeatureVector x = iter.next();

				double[] cluster_pxc = new double[clusters.length];
				double totalProbabilityDensity = 0;
				for (int cl=0; cl<clusters.length; cl++) {
					cluster_pxc[cl] = pxc(x, clusters[cl]);
					// Clusters with weight 0 add nothing to the mixture density and are also
					// skipped in the responsibility loop and the M step, so their parameters stay
					// frozen.
					if (clusters[cl].clusterWeight != 0)
						totalProbabilityDensity += clusters[cl].clusterWeight * cluster_pxc[cl];			
				}
				
				// An object whose density is 0 under every cluster has no usable responsibilities
				// and is left out of this pass.
				if (totalProbabilityDensity == 0)
					continue;
				
				clusterQualityBeforeLastIteration += Math.log(totalProbabilityDensity);
								
				for (int cl=0; cl<clusters.length; cl++) {
					if (clusters[cl].clusterWeight == 0)
						continue;
					ProbabilisticCluster c = clusters[cl];			    	
					// Responsibility is the posterior probability that x belongs to this cluster;
					// over the active clusters these values sum to 1 for each x.
					double pcx = c.clusterWeight * cluster_pxc[cl] / totalProbabilityDensity;
					
					pcx_sum[cl] += pcx;
					for (int d=0; d<dimensions; d++) {
						expectation_sum[cl][d] += pcx * x.values[d];	
						variance_sum[cl][d] += pcx * x.values[d] * x.values[d];
					}
				}
			}

			// write the results back into the clusters
			for (int cl=0; cl<clusters.length; cl++) {
				if (clusters[cl].clusterWeight == 0)
					continue;
				ProbabilisticCluster c = clusters[cl];			    	
				for (int d=0; d<dimensions; d++) {
				    // In the M step, the new mean and variance are the responsibility-weighted
				    // first and second moments, with the variance again taken as E[x²] minus
				    // mean².
				    c.expectation.values[d] = expectation_sum[cl][d] / pcx_sum[cl];	
				    c.variance[d] = (variance_sum[cl][d] / pcx_sum[cl]) - 
				    	c.expectation.values[d] * c.expectation.values[d];
				}
				// Divides by the full object count, which includes objects skipped for zero
				// density.
				c.clusterWeight = pcx_sum[cl] / (double) data.getCount();
			}
		} while (iterations < maxIterations && 
			clusterQualityBeforeLastIteration - oldClusterQuality >= threshold);
	}
	
	/**
	 * Computes the density of x under the cluster as a product of independent one-dimensional
	 * normal densities, each dimension with its own variance.
	 */
	private double pxc(FeatureVector x, ProbabilisticCluster c) {
		double pxc = 1;
		for (int d=0; d<dimensions; d++) {
			double dist = (x.values[d] - c.expectation.values[d]);
			double ex = (-0.5 * dist * dist / c.variance[d]);
			double exp = Math.exp(ex);
			pxc *= 1 / Math.sqrt(2 * Math.PI * c.variance[d]) * exp;
		}
		// A zero variance yields NaN: 0/0 in the exponent when x equals the mean, or infinity
		// times 0 otherwise. Such results count as density 0.
		if (Double.isNaN(pxc))
			pxc = 0; // handle numerical limits of Double
		return pxc;
	}
	
	private double pcx(FeatureVector x, double totalProbabilityDensityX,
			ProbabilisticCluster c) {
		return c.clusterWeight * pxc(x, c) / totalProbabilityDensityX;
	}
	
	private double totalProbabilityDensity(FeatureVector x) {
		double pd = 0;
		for (int cl=0; cl<clusters.length; cl++) {
			if (clusters[cl].clusterWeight != 0)
			    pd += clusters[cl].clusterWeight * pxc(x, clusters[cl]);
		}
		return pd;
	}
	
	private double clusterQuality() {
		Iterator<FeatureVector> iter = data.objectIterator();
		double quality = 0;
		while (iter.hasNext()) {
			FeatureVector x = iter.next();
			double t = totalProbabilityDensity(x);
			quality += Math.log(t);
		}
		return quality;
	}
	
	public String toString() {
		String result = "";
		for (int i=0; i<clusters.length; i++) {
			result += clusters[i].toString() + "\n";
		}
		return result;
	}
	
	/**
	 * A non-static inner class, so toString can read the enclosing dimensions; expectation stays
	 * null until initClustering sets it.
	 */
	public class ProbabilisticCluster {
		public FeatureVector expectation;
		public double[] variance;
		public double clusterWeight;
		
		public ProbabilisticCluster(int dimensions) {
			variance = new double[dimensions]; 
		}
		
		public String toString() {
			String s = "exp: [" + expectation.toString() + "] / var: [";
			for (int i=0; i< EMCluster.this.dimensions; i++)
				s += variance[i] + " ";
			s+= "] / weight: " + clusterWeight;
		return s;	
		}
	}
	
}
