/*
 * Wraps libsvm regression around a database of feature vectors. The first three constructors build
 * a precomputed kernel matrix in km through SVM_Manip and a Kernel object, and the fourth builds a
 * plain svm_problem for a libsvm built-in kernel type. Each constructor maps the primary keys
 * returned by SVM_Manip to row indices in key2index, which train, predict and getInstancesOfClass
 * use to turn keys into rows. train must run before either predict method; it selects C and a
 * second parameter with optimize_4Regression, then fits a model on all rows or only the non-test
 * rows.
 */
package de.pritatia.ifi.dbs.dm.algorithms.libsvm.tools;

import de.pritatia.ifi.dbs.dm.Kernel;
import de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib.ModelStorage;
import libsvm.svm;
import libsvm.svm_model;
import de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib.svm_node;
import libsvm.svm_parameter;
import de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib.svm_problem;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.kernels.LinearKernel;
import de.pritatia.ifi.dbs.utilities.statistics.SummaryItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SVR<T extends FeatureVector>  {
	private Database<T> db=null;
	private svm_model model=null;
	private svm_problem problem=null;
	/**
	 * Kernel matrix set by the three Kernel-based constructors; when it is non-null, every method
	 * reads and writes it instead of problem.
	 */
	private svm_problem km=null;
	/**
	 * Row count (l) of whichever problem was built; train enumerates indices 0 to problem_size-1
	 * to find training rows.
	 */
	private int problem_size=0;
	private svm_parameter param=null;
	/**
	 * Primary key to row index in x and y of the active problem; a duplicate key keeps the last
	 * index it was given.
	 */
	private Map<String,Integer> key2index=null;
	private String[] primaryKeys=null;
	/**
	 * Stays linear unless a non-null kernel reaches init_setup.
	 */
	private Kernel<T> kernel=new LinearKernel<T>();


	public SVR(Database<T> db, Kernel<T> kernel){
		init_setup(db, kernel);
		SVM_Manip<T> manip=new SVM_Manip<T>(this.kernel);
		km=manip.createKernelMatrix(db, null, null, false, false);
		init_primaryKeyMapping(primaryKeys=manip.getPrimaryKeys());
		problem_size=km.l;
	}

	public SVR(Database<T> db, Kernel<T> kernel,List<Integer> feature_filter,Collection<Integer> instance_filter){
		init_setup(db,kernel);
		SVM_Manip<T> manip=new SVM_Manip<T>(this.kernel);
		km=manip.createKernelMatrix(db,feature_filter, instance_filter, false, false);
		init_primaryKeyMapping(primaryKeys=manip.getPrimaryKeys());
		problem_size=km.l;
	}

	/**
	 * A class_label_column of 0 or below means the database holds no label column; otherwise
	 * removeLabels moves that column into class_labels and the kernel matrix is built from the
	 * remaining values.
	 */
	public SVR(Database<T> db,Kernel<T> kernel, List<Integer> feature_filter,
			Collection<Integer> instance_filter, int class_label_column) {
		init_setup(db,kernel);
		if (class_label_column>0){
			double[] class_labels=new double[db.getCount()];
			SequDB<FeatureVector> valueDB=SVM_Manip.removeLabels(db, class_label_column, class_labels, null);//instance filter should be performed later on
			// The raw Kernel cast lets the stored Kernel<T> score the FeatureVector database that
			// removeLabels returns.
			SVM_Manip<FeatureVector> manip=new SVM_Manip<FeatureVector>((Kernel) this.kernel);
			km=manip.createKernelMatrix(valueDB, feature_filter, instance_filter, false, false);
			assignClassLabels(class_labels);
			init_primaryKeyMapping(primaryKeys=manip.getPrimaryKeys());
		} else {
			SVM_Manip<T> manip=new SVM_Manip<T>(this.kernel);
			km=manip.createKernelMatrix(db, feature_filter, instance_filter, false, false);
			init_primaryKeyMapping(primaryKeys = manip.getPrimaryKeys());
		}
		problem_size=km.l;
	}

	/**
	 * Uses a libsvm kernel instead of a matrix: kernel_params[0] is gamma, [1] coef0 and [2]
	 * degree, each read only if the type needs it, so POLY with {0.5, 1, 3} gives gamma 0.5, coef0
	 * 1, degree 3.
	 */
	public SVR(Database<T> db, int kernel_type, Collection<Integer> instance_filter, int class_label_column,double[] kernel_params){
		init_setup(db,null);
		// The accepted set is {0,1,2,3,5,6,8}; libsvm's PRECOMPUTED type is refused because this
		// constructor builds no kernel matrix.
		if (kernel_type<0 || kernel_type==svm_parameter.PRECOMPUTED || kernel_type==7 || kernel_type>8)
			throw new IllegalArgumentException("kernel_type must be in {0,1,2,3,5,6,8}");
		param=SVM_Manip.create_svm_parameter(1,kernel_type);
		if (kernel_type==svm_parameter.POLY || kernel_type==svm_parameter.RBF || kernel_type==svm_parameter.SIGMOID || kernel_type==6 || kernel_type==8){
			try{
				param.gamma=kernel_params[0];
			} catch( ArrayIndexOutOfBoundsException e ) {
				throw new IllegalArgumentException("Kernel type "+kernel_type+" requires a gamma parameter");
			}
		}
		if (kernel_type==svm_parameter.POLY || kernel_type==svm_parameter.SIGMOID || kernel_type==6 || kernel_type==8){
			try{
				param.coef0=kernel_params[1];
			} catch( ArrayIndexOutOfBoundsException e ) {
				throw new IllegalArgumentException("Kernel type "+kernel_type+" requires a coef0 parameter");
			}
		}
		if (kernel_type==svm_parameter.POLY || kernel_type==6){
			try{
				// The cast truncates, so 3.7 becomes degree 3.
				param.degree=(int) kernel_params[2];
			} catch( ArrayIndexOutOfBoundsException e ) {
				throw new IllegalArgumentException("Kernel type "+kernel_type+" requires a degree parameter");
			}
		}
		// train keeps this parameter when km is null, so the second selected value goes into p.
		param.svm_type=svm_parameter.EPSILON_SVR;
		if (class_label_column>0){
			double[] class_labels=new double[db.getCount()];
			// Here the instance filter goes to removeLabels rather than to problem creation.
			SequDB<FeatureVector> valueDB=SVM_Manip.removeLabels(db, class_label_column, class_labels, instance_filter);
			SVM_Manip<FeatureVector> manip=new SVM_Manip<FeatureVector>(null);
			problem=manip.createSVMProblem(valueDB, valueDB.getCount(), null, false);
			assignClassLabels(class_labels);
			init_primaryKeyMapping(primaryKeys=manip.getPrimaryKeys());
		}else{
			final Database<T> final_db=db;
			SVM_Manip<FeatureVector> manip=new SVM_Manip<FeatureVector>(null);
			// The anonymous Iterable presents the database objects as FeatureVectors so
			// createSVMProblem can read them.
			problem=manip.createSVMProblem(new Iterable<FeatureVector>(){
				@Override
				public Iterator<FeatureVector> iterator() {
					return (Iterator) final_db.objectIterator();
				}}, db.getCount(), null, false);
			init_primaryKeyMapping(primaryKeys=manip.getPrimaryKeys());
		}
		problem_size=problem.l;
	}

	/**
	 * Writes labels into km when present, otherwise into problem, and turns an
	 * IllegalArgumentException from SVM_Manip into false.
	 */
	public boolean assignClassLabels(double[] labels){
		try{
			if (km==null)
				SVM_Manip.assignClassLabels(problem, labels);
			else
				SVM_Manip.assignClassLabels(km, labels);
		} catch (IllegalArgumentException e ){
			return false;
		}
		return true;
	}

	/**
	 * Every key in key2index needs a label; extra map keys are ignored, and a missing one throws
	 * after earlier rows, visited in HashMap order, have already been updated.
	 */
	public boolean assignClassLabels(Map<String,Double> classLabelMap){
		svm_problem prob;
		if (km==null)
			prob=problem;
		else
			prob=km;
		Iterator<Map.Entry<String,Integer>> iterator=key2index.entrySet().iterator();
		while (iterator.hasNext()){
			Map.Entry<String, Integer> e=iterator.next();
			Double d=classLabelMap.get(e.getKey());
			if (d==null){
				throw new IllegalArgumentException("Entry map contains key '"+e.getKey()+"' not mapped to a label position in the given label map");
			}
			prob.y[e.getValue()]=d.doubleValue();
		}
		return true;
	}

	/**
	 * Only fields that every constructor shares; key2index starts empty and is filled by
	 * init_primaryKeyMapping.
	 */
	private void init_setup(Database<T> db,Kernel<T> kernel){
		this.db=db;
		if (kernel!=null)
			this.kernel=kernel;
		key2index=new HashMap<String,Integer>();
	}

	private void init_primaryKeyMapping(String[] primaryKeys){
		for (int i=0;i<primaryKeys.length;i++){
			key2index.put(primaryKeys[i], i);
		}
	}

	/**
	 * With a kernel matrix, the matrix is normalized in place and param is replaced by a
	 * PRECOMPUTED NU_SVR setup, so the second selected value becomes nu; without one, the
	 * constructor's EPSILON_SVR param is used.
	 */
	public void train(List<String> testSet){
		if (km == null) {
		  assert(param.kernel_type != svm_parameter.PRECOMPUTED);
        }else {
			SVM_Manip.normalize_kernel_matrix(km);
			param=SVM_Manip.create_svm_parameter(1, svm_parameter.PRECOMPUTED);
			param.svm_type = svm_parameter.NU_SVR;
		}
		double[] selectedCAndEpsilon={-1,-1};//will store the optimal parameters selected
		Set<Integer> train=null;
		// Test keys become row indices and every other row is a training row; with problem_size 5
		// and test keys at rows 1 and 3, train is {0,2,4}. A null testSet leaves train null, and
		// all rows are used.
		if (testSet != null){
			//testSet contains primary keys instead of instance identifiers t.i. they have to be mapped to the correct subset of instances
			Set<Integer> testInts=new HashSet<Integer>();
			for (Iterator<String> iterator = testSet.iterator(); iterator.hasNext();) {
				String string = iterator.next();
				// An unknown key adds null, which excludes no row.
				testInts.add(key2index.get(string));
			}
			train=new HashSet<Integer>(problem_size-testSet.size());
			for (int i=0;i<problem_size;i++){
				if (! testInts.contains(i)){
				  train.add(i);
                }
			}
		}
		if (km==null)
			SVM_Manip.optimize_4Regression(problem, param, selectedCAndEpsilon, train, 10,true);
		else
			SVM_Manip.optimize_4Regression(km, param, selectedCAndEpsilon, train, 10,true);

		param.C=selectedCAndEpsilon[0];
		// The second selected value goes into p for EPSILON_SVR and into nu for NU_SVR.
		if (param.svm_type==svm_parameter.EPSILON_SVR)
			param.p=selectedCAndEpsilon[1];
		else
			param.nu=selectedCAndEpsilon[1];
		// The final model is fitted on the training rows only, so test rows stay unseen by the
		// model.
		svm_problem filtered_km=km;
		if (km==null)
			filtered_km=problem;
		if (train != null){
		  filtered_km=SVM_Manip.filter_svm_problem_instances(filtered_km, train);
        }
		model=svm.svm_train(filtered_km,param);
	}

	/**
	 * Predicts only rows already in the problem, so only keys known at construction can be
	 * answered.
	 */
	public double predict(String primaryKey){
		if (model==null)
			throw new IllegalStateException("You must first train a model in order to ask for a prediction");
		Integer index=key2index.get(primaryKey);
		if (index==null){
			throw new IllegalArgumentException("primary key '"+primaryKey+"' unknown");
		}
		svm_node[] node;
		if (km==null)
			node=(svm_node[]) problem.x[index];
		else
			node=(svm_node[]) km.x[index];
		return svm.svm_predict(model,node);
	}

	public double[] predict(List<String> testSet){
		if (model==null)
			throw new IllegalStateException("You must first train a model in order to ask for a prediction");
		// Results come back in the order of testSet.
		double[] dec_values=new double[testSet.size()];
		int i=0;
		for (String primaryKey : testSet) {
			Integer index=key2index.get(primaryKey);
			if (index==null){
				throw new IllegalArgumentException("primary key '"+primaryKey+"' unknown");
			}
			svm_node[] node;
			if (km==null)
				node=(svm_node[]) problem.x[index];
			else
				node=(svm_node[]) km.x[index];
			dec_values[i]=svm.svm_predict(model,node);
			i++;
		}
		return dec_values;
	}

	public svm_model getModel() {
		return model;
	}

	public svm_problem getKm() {
		return km;
	}

	public svm_problem getProblem() {
		return problem;
	}

	public svm_parameter getParam() {
		return param;
	}

	/**
	 * Returns row indices of database objects whose class number matches; an object without a
	 * mapped key contributes null.
	 */
	public Set<Integer> getInstancesOfClass(int classLabel){
		Set<Integer> instances=new HashSet<Integer>();
		for (Iterator<T> iterator=db.objectIterator();iterator.hasNext();){
			T obj=iterator.next();
			if (obj.getClassNr()==classLabel)
				instances.add(key2index.get(obj.getPrimaryKey()));
		}
		return instances;
	}

	public Database<T> getDB() {
		return db;
	}

/**
 * Treats each class ID as one fold, advancing storeModels to a new file before each one, then
 * prints and returns the mean error across the class-wise folds.
 */
public double cvByClassLabel(boolean verbose,final ModelStorage storeModels){
		SummaryItem errors=new SummaryItem();
		for (Integer classID : db.getClassIDs()) {
			if (storeModels!=null)
				storeModels.incrementFile();
			Set<Integer> classInstances=getInstancesOfClass(classID);
			if (verbose)
				System.out.print("Class "+classID+" ");
			// Passes problem and param as they stand, so the fold error depends on whichever
			// constructor and train call set them.
			SummaryItem err=SVM_Manip.optimize_and_validate(problem,param, classInstances,verbose,storeModels);
			errors.add(err);
		}
		System.out.println(db.getNumClasses()+"-fold (class-wise) CV ERR: "+errors.getMean()+", SD: "+errors.getStdD());
		return errors.getMean();
	}
}
