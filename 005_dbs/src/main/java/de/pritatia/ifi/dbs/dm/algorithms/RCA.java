/*
 * Learns a linear map from groups of feature vectors and applies it to them. Training first
 * centres the data and sets dimension, which centerDB and calcCovariance read to size their
 * arrays. It then sums the scatter inside each group and keeps as many eigenvectors of the total
 * covariance as that scatter's rank; those form transform. Inside that subspace, basis holds the
 * eigenvectors of the projected group scatter, each divided by the square root of its eigenvalue.
 * transform(FeatureVector) multiplies by transform and then by basis, and plain Euclidean distance
 * is used on the result.
 */
package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.ConsolidateDistanceMeasure;
import Jama.EigenvalueDecomposition;
import Jama.Matrix;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.distance.EuclideanDistance;
import de.pritatia.ifi.dbs.utilities.PriorityQueue;

import java.util.HashMap;
import java.util.Iterator;

public class RCA	implements TunedDistance {

    int dimension;
    /**
     * Number of output coordinates; Integer.MAX_VALUE means none was asked for, and recalculate
     * then lowers it to the rank r.
     */
    int targetDimension;
    
    /**
     * Has r rows; each column is an eigenvector of the projected within-chunk scatter scaled by
     * one over the square root of its eigenvalue.
     */
    Matrix basis;
    /**
     * A dimension x r matrix whose columns are eigenvectors of the total covariance;
     * transform(FeatureVector) applies it before basis.
     */
    Matrix transform;
    boolean debug=false;
    
        
    /**
     * Builds the groups itself by ordering objects on their predicted value. It keeps all r
     * columns of basis in decomposition order and skips the zero-eigenvalue check done in
     * recalculate.
     */
    public RCA(Database<FeatureVector> all, HashMap<String, Double> predictions, int chunks) {
    	dimension = getDimenion(all);
    	
    	// The centred copy replaces all before chunking, so the chunks also hold centred vectors
    	// under the same primary keys.
    	all = centerDB(all);
    	Database<FeatureVector>[] data = chunk(predictions, all, chunks);
    	
    	Matrix S_w = new Matrix(dimension, dimension);
    	for (int c=0; c<data.length; c++)  {
    		Database<FeatureVector> cDB = centerDB(data[c]);    	
    	
    		Matrix cov_c = calcCovariance(cDB);
    		S_w = S_w.plus(cov_c);
    	}    	
    	
    	// The sum is divided by the total object count, not by each chunk's size: for chunks of 4
    	// and 6 vectors, the summed scatter is divided by 10.
    	S_w = S_w.times(1.0/all.getCount());
    	
    	// r becomes both the column count of transform and targetDimension.
    	int r = S_w.rank();
    	targetDimension = r;
    	System.out.println("Reduce target dimensionality to "+r+ " of "+dimension+"  dimensions.");
    	
        // mean (Centered) data:
        Matrix Cov = calcCovariance(all);
        
        Cov = Cov.times(1.0/all.getCount());
    	
    	
        EigenvalueDecomposition evd = Cov.eig();
        Matrix eigenVectors = evd.getV();
        double[] eigenValues = evd.getRealEigenvalues();
        
        PriorityQueue<Integer> dimQ = new PriorityQueue<Integer>(false, eigenValues.length);
        for (int d=0; d<dimension; d++) {
            dimQ.add(eigenValues[d], new Integer(d));
        }
        
        
        // we reduce the transform matrix to the first ev's with r columns
        transform = new Matrix(dimension, r);        
        for (int d=0; d<r; d++) {
            System.out.println("EV: "+dimQ.firstPriority()+" index "+dimQ.getFirst());
            int index = dimQ.removeFirst();
            
            for (int d2=0; d2<dimension; d2++) {
                // the d2-th component of the d-th vector
                transform.set(d2, d, eigenVectors.get(d2, index));
            }
        }
    	
        // now we transform S.
        S_w = transform.transpose().times(S_w.times(transform));
        
        EigenvalueDecomposition evdS = S_w.eig();
        basis = evdS.getV();
        
        double[] eigenValuesS = evdS.getRealEigenvalues();

        for (int d=0; d<r; d++) {
            // Example: an eigenvalue of 4 gives a factor of 0.5, so spread along that eigenvector
            // is rescaled to unit size.
            eigenValuesS[d] =  1.0/Math.sqrt(eigenValuesS[d]);
            for (int d1=0; d1<r; d1++) {
                basis.set(d1,d,basis.get(d1, d)*eigenValuesS[d]);
            }            
        }
        
        System.out.println("RCA calculated");
    }





	/**
	 * Objects leave q in the order its priorities impose and are dealt in consecutive runs of
	 * cSize, so each chunk holds objects with neighbouring predicted values.
	 */
	private Database<FeatureVector>[] chunk(HashMap<String, Double> predictions, Database<FeatureVector> all, int chunks) {
		SequDB<FeatureVector>[] result = new SequDB[chunks];
		for (int c=0; c<result.length; c++) {
			result[c] = new SequDB(new EuclideanDistance());				
		}
		
		PriorityQueue<FeatureVector> q = new PriorityQueue<FeatureVector>(all.getCount());
		
		Iterator<FeatureVector> iter= all.objectIterator();
		while (iter.hasNext()) {
			FeatureVector vect = iter.next();
			// Each object's primary key must be present in predictions; a missing key unboxes null
			// and throws NullPointerException.
			double pred = predictions.get(vect.getPrimaryKey());
			q.add(pred, vect);
		}
		
		int count=0;
		// all.getCount()/chunks is integer division, so ceil has no effect. For 10 objects and 3
		// chunks, cSize = 3+1 = 4, and counts 0..9 map to chunks 0, 1 and 2.
		int cSize = ((int)Math.ceil(all.getCount()/chunks))+1;
		
		while (!q.isEmpty()) {
			FeatureVector vect = q.removeFirst();
			int ch = count/cSize;
			result[ch].insert(vect);
			count++;
		}
		
		return result;
	}





	/**
	 * transform and basis stay null until recalculate runs, so transform(FeatureVector) cannot be
	 * used before that.
	 */
	public RCA() {
        targetDimension = Integer.MAX_VALUE;        
    }
    
    public RCA(Database<FeatureVector>[] data) {
        targetDimension = Integer.MAX_VALUE;        
        recalculate(data);
    }
    
    public RCA(Database<FeatureVector>[] data, int targetDimension) {
        this.targetDimension = targetDimension;
        recalculate(data);
    }
    
    
    
    @Override
    public void recalculate(Database<FeatureVector>[] data) {    	
    	// The first object of data[0] fixes the input length; an empty first database gives 0.
    	dimension = getDimenion(data[0]);
    	
    	Database<FeatureVector> all = uniteDBsWithoutClasses(data);
    	
		all = centerDB(all);
    	
    	
    	Matrix S_w = new Matrix(dimension, dimension);
    	// Each group is centred on its own mean, so S_w captures only the spread inside groups.
    	for (int c=0; c<data.length; c++)  {
    		Database<FeatureVector> cDB = centerDB(data[c]);    	
    	
    		Matrix cov_c = calcCovariance(cDB);
    		S_w = S_w.plus(cov_c);
    	}
    	
    	S_w = S_w.times(1.0/all.getCount());
    	int r = S_w.rank();
    	// A targetDimension larger than r is cut down to r, so the loop below never takes more
    	// eigenvalues than the queue holds.
    	if (this.targetDimension==Integer.MAX_VALUE || this.targetDimension>r) targetDimension=r;
    	if (debug) System.out.println("Reduce target dimensionality to "+r+ " of "+dimension+"  dimensions.");
    	
        // mean (Centered) data:
        Matrix Cov = calcCovariance(all);
        
        Cov = Cov.times(1.0/all.getCount());
    	
    	
        EigenvalueDecomposition evd = Cov.eig();
        Matrix eigenVectors = evd.getV();
        double[] eigenValues = evd.getRealEigenvalues();
        
        // Eigenvalues are priorities and column indexes are values, so removeFirst returns the
        // index of an eigenvector column.
        PriorityQueue<Integer> dimQ = new PriorityQueue<Integer>(false, eigenValues.length);
        for (int d=0; d<dimension; d++) {
            dimQ.add(eigenValues[d], new Integer(d));
        }
        
        
        // we reduce the transform matrix to the first ev's with r columns
        transform = new Matrix(dimension, r);        
        for (int d=0; d<r; d++) {
            if (debug) System.out.println("EV: "+dimQ.firstPriority()+" index "+dimQ.getFirst());
            int index = dimQ.removeFirst();
            
            for (int d2=0; d2<dimension; d2++) {
                // the d2-th component of the d-th vector
                transform.set(d2, d, eigenVectors.get(d2, index));
            }
        }
    	
        // now we transform S.
        S_w = transform.transpose().times(S_w.times(transform));
        
        EigenvalueDecomposition evdS = S_w.eig();                
        // tbasis is r x r because S_w has just been projected into the r-dimensional subspace.
        Matrix tbasis = evdS.getV();
    	double[] values = evdS.getRealEigenvalues();
    	
        
        // now we reduce S to the smallest dimension ev's.
        // S is rxr - we reduce to rx{targetdimension}
        basis = new Matrix(r, targetDimension);
                
        // PriorityQueue Invertieren:
        dimQ = new PriorityQueue<Integer>(true, values.length);
        // This queue uses the flag opposite to dimQ, so removeFirst walks the eigenvalues of the
        // projected scatter in the reverse priority order.
        for (int d=0; d<r; d++) {
            dimQ.add(values[d], new Integer(d));
        }
                       
        for (int d=0; d<targetDimension; d++) {
            if (debug) System.out.println("EV: "+dimQ.firstPriority()+" index "+dimQ.getFirst());
            // Eigenvalue 0 cannot be inverted
            if (dimQ.firstPriority()==0) throw new RuntimeException("0 Eigenvalues are not allowed!");
            // Example: a priority of 0.25 gives ev = 2, doubling that eigenvector's column in
            // basis.
            double ev = 1.0/Math.sqrt(dimQ.firstPriority());            
            int index = dimQ.removeFirst();            
            for (int d2=0; d2<r; d2++) {
                // the d2-th component of the d-th vector
                basis.set(d2, d, tbasis.get(d2, index)*ev);
            }
        }        
            
        if (debug) System.out.println("RCA calculated");
    }
    
    
   
	/**
	 * Returns a new SequDB of fresh vectors minus the per-coordinate mean and leaves the input
	 * untouched. Example: (1,3) and (3,5) have mean (2,4) and become (-1,-1) and (1,1).
	 */
	private Database centerDB(Database all) {
		SequDB<FeatureVector> result = new SequDB<FeatureVector>(new EuclideanDistance());	
		// mean calculation:
		double sum[] = new double[dimension];
		Iterator<FeatureVector> iter = all.objectIterator();
		while (iter.hasNext()) {
			FeatureVector akt = iter.next();
			for (int d=0; d<sum.length; d++) {
				sum[d] += akt.values[d];
			}
		}

		for (int d=0; d<sum.length; d++) {
			sum[d] = sum[d]/all.getCount();
		}
	
		iter = all.objectIterator();
		while (iter.hasNext()) {
			FeatureVector akt = iter.next();
			// center akt and insert into new DB
			double tmp[] = new double[dimension];
			for (int d=0; d<sum.length; d++) {
				tmp[d] = akt.values[d]-sum[d];				
			}
			result.insert(new FeatureVector(akt.getPrimaryKey(), tmp));
		}
		return result;
	}



	/**
	 * Returns 0 for an empty database.
	 */
	private int getDimenion(Database<FeatureVector> database) {
		Iterator<FeatureVector> iter = database.objectIterator();
		if (iter.hasNext()) {
			return iter.next().values.length;
		}
		return 0;
	}



	/**
	 * Sums the outer product of each vector with itself without dividing by the count; callers do
	 * that. Example: (1,2) adds [[1,2],[2,4]].
	 */
	private Matrix calcCovariance(Database<FeatureVector> data) {
		Matrix result = new Matrix(dimension, dimension);
        
        Iterator<FeatureVector> iter1= data.objectIterator();
        while (iter1.hasNext()) {
            FeatureVector akt = iter1.next();
            for (int a=0; a<dimension; a++) {
                for (int b=0; b<dimension; b++) {
                    result.set(a, b, result.get(a, b) + akt.values[a]*akt.values[b]);
                } 
            }            
        }
        return result;
	}
    
    /**
     * Inserts every object of every input into one SequDB that uses the first database's distance
     * measure, so dbs must not be empty.
     */
    public Database uniteDBsWithoutClasses(Database[] dbs) {
        SequDB db = new SequDB(dbs[0].getDistanceMeasure());
        for (int y=0; y<dbs.length; y++) {
            Iterator iter = dbs[y].objectIterator();
            while (iter.hasNext()) {
                DataObject obj = (DataObject)iter.next();
                obj.setPrimaryKey(obj.getPrimaryKey());                
                db.insert(obj);
            }
        }
        return db;
    } 
       
    
    
    /**
     * Only the two matrices are applied; no mean is subtracted from input. The output has
     * targetDimension coordinates and keeps the input's primary key.
     */
    public FeatureVector transform(FeatureVector input) {
        
        double[][] tArray = transform.getArray();
        double[][] wArray = basis.getArray();
        
        double result[] = new double[transform.getColumnDimension()];
        
        // 1st: project onto the principal components kept in transform
        for (int d=0; d<result.length; d++) {            
            for (int d2=0; d2<input.values.length; d2++) {
                result[d] += input.values[d2]*tArray[d2][d];
            }
        }
        
        
        // 2nd: whiten with respect to the within-chunk scatter:
        double result2[] = new double[targetDimension];
        for (int d=0; d<result2.length; d++) {
            result2[d] = 0;
            for (int d2=0; d2<result.length; d2++) {
                result2[d] += result[d2]*wArray[d2][d];
            }
        }
        
        
        return new FeatureVector(input.getPrimaryKey(), result2);
    }
    
    /**
     * @see de.pritatia.ifi.dbs.dm.algorithms.TunedDistance#transformDatabase(de.pritatia.ifi.dbs.dm.database.Database[])
     */
	@Override
	public Database<FeatureVector>[] transformDatabase(Database<FeatureVector>[] db) {
		// Keeps the array order, so group c of the input maps to group c of the result.
		Database<FeatureVector>[] result = new SequDB[db.length];
		for (int c=0; c<db.length; c++) {
			result[c] = transformDatabase(db[c]);
		}
		return result;
	}
    
    
    public Database<FeatureVector> transformDatabase(Database<FeatureVector> db) {
        SequDB<FeatureVector> res = new SequDB<FeatureVector>(new EuclideanDistance());
        Iterator<FeatureVector> iter = db.objectIterator();
        while (iter.hasNext()) {
            FeatureVector in =  iter.next();
            res.insert(transform(in));
        }        
        return res;        
    }

	/**
	 * @see de.pritatia.ifi.dbs.dm.algorithms.TunedDistance#getDistanceFunction(de.pritatia.ifi.dbs.dm.database.Database[])
	 */
	@Override
	public ConsolidateDistanceMeasure<FeatureVector> getDistanceFunction(final Database<FeatureVector>[] training) {
		// training is not read; the learned map already lives in the transformed vectors, so plain
		// Euclidean distance is enough.
		return new EuclideanDistance<FeatureVector>();
	}
    
}
