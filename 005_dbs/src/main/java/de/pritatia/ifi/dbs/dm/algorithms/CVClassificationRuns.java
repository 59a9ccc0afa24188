package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.data.generators.DataGenerator;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.distance.SqEuclideanDistance;
import de.pritatia.ifi.dbs.utilities.math.Sampler;
import de.pritatia.ifi.dbs.utilities.statistics.SummaryItem;
import de.pritatia.ifi.dbs.utilities.tools.Zeit;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * takes a CVClassifier and allows for multiple runs of classifications based on
 * leave-out cross validation
 *
 */
public class CVClassificationRuns<T extends DataObject> {
        /**
         * Logger associated with this class.
         */
        private transient Logger log = Logger.getLogger(CVClassificationRuns.class.getName());

        public static boolean VERBOSE = true;

        protected CVClassifier<T> classifier = null;
        protected DistanceMeasure<T> dm = null;
        
        /**
         * the database of the Objects to be classified. Current implementation only
         * needs read access, so Database is fine
         */
        protected Database<T> db;
        
        /**
         * the class numbers known to the classifier
         */
        protected int[] classes;
        /**
         * gives for each class the index in the confusionMatrix as mapping of the
         * corresponding classNr
         */
        protected Map<Integer, Integer> class2Index;
        /**
         * a map giving per class the objects, that belong to the class - used for
         * sampling of the training runs
         */
        protected Map<Integer, List<T>> classMap;
        
        
        
        /**
         * quadratic matrix of classification counts<br>
         * the access [i][j] gives you the number of objects in db,
         * that are known to be of class classes[i] and are classified as being of class
         * classes[j]
         */
        protected long[][] confusionMatrix;
        

        /**
         * seed of the random generator used for sampling
         */
        private long SAMPLING_SEED = 13;
                
    /**
     * Warning: This constructor expects that the classifier was not trained up
     * to now - otherwise only wrong classes are assigned as they are immediately
     * forgotten datapoints then (just like in k-nn: (1) classify object (2) 
     * put object in database... impossible for cv then)
     *
     */
    public <D extends Database<T>>CVClassificationRuns(D db, CVClassifier<T> classifier) {
        // The database is only read here; objects are grouped by class number once and reused by
        // every run.
        this.db = db;
        this.classifier = classifier;
        classes = classifier.getClasses();
        class2Index = classifier.getClass2Index();
        // TreeMap keeps the classes in ascending class number order, so the per-fold exclusion
        // loop visits classes in a fixed order.
        classMap = new TreeMap<Integer, List<T>>();

        Iterator<T> it = db.objectIterator();
        while (it.hasNext()) {
            T next = it.next();
            List<T> objects = classMap.get(next.getClassNr());
            if (objects == null) {
                objects = new ArrayList<T>();
                classMap.put(next.getClassNr(), objects);                
            }
            objects.add(next);
        }
    }
    
    /**
     * sets the seed to the given value, returns the old seed used
     *
     */
    public long setSamplingSeed(final long newSeed) {
        long oldSeed = this.SAMPLING_SEED;
        this.SAMPLING_SEED = newSeed;       
        // Replaces the shared Sampler.RANDOM, so every later permutation, also by other users of
        // Sampler, follows the new seed.
        Sampler.RANDOM = new Random(SAMPLING_SEED);
        return oldSeed;
    }

    /**
        * runs the classifier against the model of the database given. The trick part 
         * is that already in the model known data points are skipped and left out 
        * (this addresses the classifiers sometimes weird way of operating)<br>
        * this method is based on a leave-out cross validation
         * 
         * @param fold how many equiv. sized Sets are built out of db, each is taken out 
     *        and classified based on the rest
     * @return the correct classification rate
     */
    public double runCV(final int fold) throws IllegalArgumentException{
        if (fold <= 1)
            throw new IllegalArgumentException("cross validation must have fold > 1 - is " + fold);
        // Every fold needs at least one object to test, so more folds than objects is refused.
        if (fold > db.getCount())
            throw new IllegalArgumentException("no use in running more training rounds (" + fold + ") than there are objects to be classified (" + db.getCount() + ")");
        
        // reset the classification hypotheses -> fill with zeroes
        confusionMatrix = new long[classes.length][classes.length];
        // The distance measure is only pushed to the classifier when one was set; otherwise the
        // classifier keeps its own.
        if (classifier != null && dm != null) {
            classifier.setDistanceMeasure(dm);
        }
                
        // in case there are very small classes (size smaller than
        // the fold-value), this throws in a warning
        int numberOfRedundantClasses = 0; 
        int maxNumPerClass = 0;
        for (Iterator<Map.Entry<Integer, List<T>>> iterator = classMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Integer, List<T>> entry = iterator.next();
            
            // randomize the order of the objects in the classMap
            Sampler.permute(entry.getValue());
            
            // A class smaller than fold cannot give an object to every fold; it is only counted
            // here, and its objects are reused modulo its size further below.
            if (entry.getValue().size() < fold) {
                log.warning("Warning: running " + fold + "-fold cross validation with class " + entry.getKey() + " of size " + entry.getValue().size());
                numberOfRedundantClasses++;
                // maxNumPerClass only tracks the small classes, as it is reported only when all
                // classes are small.
                if (maxNumPerClass < entry.getValue().size())
                    maxNumPerClass = entry.getValue().size();
            }
        }
        // If every class is smaller than fold, the run is refused.
        if (numberOfRedundantClasses == classMap.size())
            throw new IllegalArgumentException("\n\t"
                    + "\"No use in running more training rounds (" + fold + ") than there are\n\t"
                    + "\tobjects per class (at maximum " + maxNumPerClass + ") to be classified\"");
        
        
        // the primary keys of the data points to be excluded from the model
        // in the current round of cross-validation
        Set<String> excludeObjects = new HashSet<String>();
                
        
        long numClassified = 0;
        long numCorrect = 0;
        
        // only used for asserts
        Set<String> allTested = new HashSet<String>();
                
        // currently: if not exactly mod fold, one value is testes twice
        // TODO: do some kind of balancing in between
        for (int currentFold = 0; currentFold < fold; currentFold++) {
            
            // clear the exclude vector again            
            excludeObjects.clear();
            
            int previousExcludeSize = 0; // only used for development and debugging
            for (Iterator<Map.Entry<Integer, List<T>>> iterator = classMap.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<Integer, List<T>> entry = iterator.next();
                List<T> objects = entry.getValue();
                // Objects are dealt round-robin: fold f takes indices f, f+fold, f+2*fold, ... of
                // the permuted class list. Example: size 23, fold 10 gives 2 per fold, and folds 0
                // to 2 get a third object (indices 20 to 22).
                int objectsPerFold = objects.size() / fold;
                
                for (int j = 0; j < objectsPerFold; j++) {
                    excludeObjects.add(objects.get(j * fold + currentFold).getPrimaryKey());
                }
                if ((objectsPerFold * fold + currentFold) < objects.size())
                    excludeObjects.add(objects.get((objectsPerFold * fold) + currentFold).getPrimaryKey());      
                // A class smaller than fold still yields one test object per fold; with size 3 and
                // fold 5, folds 3 and 4 retest indices 0 and 1. That is why an object can be
                // classified twice.
                if (currentFold >= objects.size())
                    excludeObjects.add(objects.get(currentFold % objects.size()).getPrimaryKey());
                // Each class must add at least one new key; this holds because the keys of
                // different classes differ.
                assert excludeObjects.size() > previousExcludeSize;
                previousExcludeSize = excludeObjects.size();
                
            }
            // excludeObjects contains now all the objects to be examined in this very
            // training run
                                    
            // only used for asserts
            allTested.addAll(excludeObjects);
            
            // prepare the train-calls for the training round
            train(excludeObjects);

            for (Iterator<String> selected = excludeObjects.iterator(); selected.hasNext(); ) {
                String primKey = selected.next();

                // current point 
                T o = db.getInstance(primKey);
                int pred = -1;
                double minPval = 0d;
                double lastResortCertainty = 0d; // in case all fails
                int lastResortPred = -1;

                // The test keys are handed over so the classifier leaves them out of its
                // neighbourhood, giving leave-out classification without rebuilding the model.
                pred = classifier.classify(o, excludeObjects);
                minPval = classifier.getCertainty();
                
                // The fallback values are still -1 and 0, so a failed prediction stays -1 after
                // this block.
                if (pred == -1) {
                    log.warning("no hypotheses resulted in a matching prediction for " + o.getPrimaryKey());
                    pred = lastResortPred;
                    minPval = lastResortCertainty;
                }
                assert pred != -1;
                
                int classNr = o.getClassNr();
                                                
                if (VERBOSE)
                    System.out.println((pred == classNr ? "  " : "X ") + "pred: " + pred + " for " + classNr + ", certainty: " + minPval);
                                
                if (pred == classNr) {
                    numCorrect++;
                }
                numClassified++;
                
                 
                // adapt confusion matrix
                if (pred != -1)
                    confusionMatrix[class2Index.get(classNr)][class2Index.get(pred)]++;  
            }
            
            if (VERBOSE)
                System.out.println("==========" + currentFold + "==========");
        }
        
        // Objects from classes smaller than fold can be tested more than once, so the count may
        // exceed the database size.
        assert numClassified >= db.getCount();

        assert allTested.size() == db.getCount();
        // Accuracy over all classifications, repeats included, e.g. 1850 correct of 2000 gives
        // 0.925.
        return ((double) numCorrect / (double) numClassified);        
    }
    
    /**
     * 
     * @return mapping from classNr to accuracy of classNr, i. e.
         * correctly classified objects of the class / number of tested objects
         * that belong to the class
     */
    public Map<Integer,Double>getAccuracies() {
        Map<Integer,Double>accuracyPerClass = new HashMap<Integer, Double>();
        // Each row i is the true class classes[i]; the diagonal holds the hits. A class with no
        // tests gives 0/0, i.e. NaN.
        for (int i = 0; i < confusionMatrix.length; i++) {
            double tested = 0;
            for (int j = 0; j < confusionMatrix[i].length; j++) {
               tested += (double) confusionMatrix[i][j];
            }
            // Example: row {45, 5} gives 45 / 50 = 0.9 for that class.
            accuracyPerClass.put(classes[i], (double) confusionMatrix[i][i] / tested);
        }
        return accuracyPerClass;
    }
    
    /**
     * performs a repeated run of cross-training with cv-cross-validation
         * 
     * @param cv number of folds of the cross-validation
     * @param numRepetitions how often to repeat
         * @param resultingAccuracies a map that gets cleared and
         * filled then with the accuracies resulting from this definite run
         * @param cm a confusion matrix where the results are added to
     * @return summary over the accuracies per repetition
     */
    public SummaryItem repeatedRun(final int cv, final int numRepetitions, final Map<Integer,Double>resultingAccuracies, long[][]cm) {
        
        if (cm == null)
            cm = new long[classes.length][classes.length];
        else {
                 // Only the first row's length is checked; the matrix must be square with one row
                 // and column per known class.
                 if (cm.length != classes.length || cm[0].length != classes.length)
                     throw new IllegalArgumentException("Require a confusion matrix of dimension " + classes.length + "x" + classes.length + "; got: " + cm.length + "x" + cm[0].length);
        }
        
        if (resultingAccuracies != null)
            resultingAccuracies.clear();
        
        Date jetzt = new Date();
        SummaryItem accTotal = new SummaryItem();
        // Each repetition re-permutes the classes, so accuracies differ between repetitions unless
        // the permutations repeat.
        for (int i = 0; i < numRepetitions; i++) {
            double accuracy = runCV(cv);
            accTotal.add(accuracy);
            for (int j = 0; j < cm.length; j++) {
                 for (int j2 = 0; j2 < cm[j].length; j2++) {
                     cm[j][j2] += this.confusionMatrix[j][j2];
                 }
            }            
        }
        
        if (resultingAccuracies != null) {
            // getAccuracies reads the field, so the summed matrix is swapped in for the call and
            // the last run's matrix is put back afterwards.
            long[][] tempMatrix = this.confusionMatrix;
            this.confusionMatrix = cm;
            resultingAccuracies.putAll(getAccuracies());
            this.confusionMatrix = tempMatrix;
        }
        
        if (VERBOSE) {
            System.out.println("mean accuracy: " + accTotal.getMean());
            System.out.println("took " + Zeit.wieLange(jetzt));
        }
        return accTotal;
    }
        
    /**
     * Doesn't do anything, but gives you the a chance to do some training of the
     * classifier during execution of cross-validation runs<br>
     * It is called before the objects of a fold are classified.
     * excluded contains the objects, that should be excluded from the training, 
         * because they have been selected for testing
     * @param excluded - keys of the objects only
     */
    protected void train(Set<String> excluded) {
        // does nothing by default
    }

    /**
     * test run
         * 
     * @param args NO ARGUMENTS REQUIRED
     */
    public static void main(String[] args) {

        // Demo: two overlapping 2-dimensional data sets of n objects each, labelled class 0 and
        // class 1, classified by k-NN with 10-fold cross validation repeated 10 times.
        int n = 1000;
                DataGenerator dg = new DataGenerator(0.0, 0.75, n, 2, 11);
                dg.setType(0);
        SequDB<FeatureVector> db = new SequDB<FeatureVector>(new SqEuclideanDistance());

        List<FeatureVector> l = dg.generate();
        for (FeatureVector fv : l) {
            fv.setClassNr(0);
            db.insert(fv);
        }
        dg = new DataGenerator(0.25, 1, n, 2, 12);
        dg.setType(0);
        l = dg.generate();
        for (FeatureVector fv : l) {
            fv.setClassNr(1);
            // The second set gets fresh primary keys from the running count, so its keys do not
            // clash with those of the first set.
            fv.setPrimaryKey((db.getCount() + 1) + "");
            db.insert(fv);
        }
        System.out.println(db.getMemberCount(0) + ", " + db.getMemberCount(1) + " => " + db.getCount());
        
        int k = 2;
        int cv = 10;
        int rep = 10;
        CVClassificationRuns<FeatureVector> cvcr = new CVClassificationRuns<FeatureVector>(db, new KNNClassifier<FeatureVector>(db, k));
        cvcr.setSamplingSeed(13);
        Map<Integer,Double> resultingAccuracies = new HashMap<Integer, Double>();
        SummaryItem accs = cvcr.repeatedRun(cv, rep, resultingAccuracies, null);
        System.out.println("accuracy: " + accs.toString() + "\naccuracies:");
        System.out.println(resultingAccuracies);
    }
}
