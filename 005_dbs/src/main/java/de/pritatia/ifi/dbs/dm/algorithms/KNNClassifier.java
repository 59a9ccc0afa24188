package de.pritatia.ifi.dbs.dm.algorithms;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.data.MultiInstanceObject;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.utilities.math.Sampler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * KNNClassifier implements a normal kNN-classification.
 */
public class KNNClassifier<T extends DataObject> implements CVClassifier<T> {
    private static final Logger log = Logger.getLogger(KNNClassifier.class.getName());

    /**
     * The database to choose the NN from.
     */
    protected Database<T> db;
    /**
     * The number of NN to return.
     */
    protected int k;

    /**
     * in case, this classifier is supposed to use a different distance measure
     * than the database (or its ConsolidatedDatabase, if it is one), here's
     * the set one.
     */
    protected DistanceMeasure<T> dm = null;

    /**
     * Certainty of the last single-object classify call; stays -1 until one has run. For k == 1 it
     * is always 1.0, otherwise the ratio of best to second-best vote.
     */
    protected double certainty = -1;

    /**
     * When true, vote counts are divided by the class's training size, so a large class does not
     * win only by being frequent.
     */
    protected boolean adjustClassDistribution = true;

    /**
     * Constructor for subclasses (must override methods that use certainties.)
     */
    protected KNNClassifier(int k) {
        this.k = k;
        this.db = null;

        // Checked after the fields are set, so a rejected k still leaves the assignment done;
        // callers must not reuse the object.
        if (k <= 0) throw new IllegalArgumentException("k must be > 0");
    }

    /**
     * Constructs a new k-nearest-neighbor classifier.
     *
     * @param db      The database containing the objects to classify. Class numbers are also
     *                expected to be stored in this database.
     * @param k       Number of neighbors to poll.
     */
    public <D extends Database<T>> KNNClassifier(D db, int k) {
        this.db = db;
        this.k = k;

        if (k <= 0) throw new IllegalArgumentException("k must be > 0");

        Iterator<T> it = db.objectIterator();

        // Sized by the database's own class count; the assert below requires that count to equal
        // the number of distinct class numbers found by scanning.
        numObjectsPerClass = new int[db.getNumClasses()];
        classes = new int[numObjectsPerClass.length];

        // find classes in database
        Set<Integer> classesSet = new HashSet<Integer>();
        for (; it.hasNext();) {
            DataObject d = it.next();
            classesSet.add(d.getClassNr());
        }

        Integer[] classesArray = new Integer[classesSet.size()];
        classesSet.toArray(classesArray);
        // Sorted so that index i maps to the i-th smallest class number; every distribution array
        // uses this order.
        Arrays.sort(classesArray);

        for (int i = 0; i < classesArray.length; ++i) {
            classes[i] = (classesArray[i]).intValue();
        }

        assert(classesArray.length == db.getNumClasses());

        for (int i = 0; i < classes.length; ++i) {
            class2Index.put(classes[i], i);
            numObjectsPerClass[i] = db.getMemberCount(classes[i]);
        }

        classAccess = new int[classes.length];
        assert(class2Index.size() == db.getNumClasses());

        maxCertainties = new double[classes.length];

        // max1 and max2 end up as the largest and second-largest class sizes; equal sizes make
        // both the same. For sizes {10, 30, 20}, max1 = 30 and max2 = 20.
        double max1 = Integer.MIN_VALUE, max2 = Integer.MIN_VALUE;

        for (int i = 0; i < numObjectsPerClass.length; ++i) {
            if (max1 < numObjectsPerClass[i]) {
                max2 = max1;
                max1 = numObjectsPerClass[i];
            }
            else if (max2 <= numObjectsPerClass[i]) {
               max2 = numObjectsPerClass[i];
            }
        }

        for (int i = 0; i < numObjectsPerClass.length; ++i) {
            // Scales the largest rival class size by k over this class's size. With k = 5 and
            // sizes {10, 30, 20}: class 10 gives 5/10*30 = 15, class 30 gives 5/30*20 ≈ 3.33. A
            // class of size 0 would divide by zero.
            maxCertainties[i] = ((double) k / (double) numObjectsPerClass[i]) * (numObjectsPerClass[i] == max1 ? max2 : max1);
        }
    }

    /**
     * Turns off the per-class size normalisation for all later classify calls; there is no way to
     * turn it back on.
     */
    public void ignoreClassDistribution() {
        this.adjustClassDistribution = false;
    }

    /**
     * For a vector object, classifies the object to one of the classes
     * that have been seen in the training data.
     *
     * @param o object to classify
     * @return Class the neighbours vote for
     */
    @Override
    public int classify(T o) {
        double distr[] = getDistribution(o);

        if (adjustClassDistribution) {
            for (int i = 0; i < distr.length; ++i) {
                if (distr[i] != 0.0) {
                    // Only non-zero counts are divided, so classes without votes stay exactly 0.0,
                    // which the winner search relies on.
                    distr[i] /= (double) numObjectsPerClass[i];
                }
            }
        }

        // winner has highest confidence
        int winnerClass = -1;
        // Starting at 0 means a class needs a positive score to win; if every score is 0,
        // winnerClass stays -1 and class2Index.get(-1) below gives null.
        double best = 0;
        double secondBest = 0;

        // sample the order in which the classes are visited, re-using the
        // existing array instead of generating a new one each time
        Sampler.sample(classAccess, classAccess);
        // Reads two entries, so at least two classes are required here.
        log.info(" ca: (" + classAccess[0] + ", " + classAccess[1] + ")");

        for (int i = 0; i < distr.length; i++) {
            if (distr[classAccess[i]] > best) {
                secondBest = best;
                best = distr[classAccess[i]];
                winnerClass = this.classes[classAccess[i]];
            } else if (distr[classAccess[i]] >= secondBest) {
                secondBest = distr[classAccess[i]];
            }
        }

        if (k == 1) {
            certainty = 1.0;
        } else {
            // if secondBest is still 0.0, that means, no one else seen, and
            // we need to fill in some value for certainty, which should be just
            // higher than the certainty for other classes, because we did so much
            // worse. however, it should be a limited value, because we are dealing
            // with fuzzy values anyway, and it's weird to one class to appear as
            // if it got infinitely better results than another. so let's just say
            // the factor for this one is k/[numObjectsOfThisClass] times the highest
            // factor observed in other classes.
            certainty = (secondBest == 0.0) ? maxCertainties[class2Index.get(winnerClass)] : best / secondBest;
        }

        return winnerClass;
    }

    /**
     * For a vector object, classifies the object to one of the classes
     * that have been seen in the training data.
     *
     * @param o          object to classify
     * @param excludeSet list of primary keys of objects to exclude
     * @return Class the neighbours vote for
     */
    @Override
    public int classify(T o, Set<String> excludeSet) {
        // Same as classify(T) but neighbours whose primary key is in excludeSet are skipped, as in
        // cross-validation.
        double distr[] = getDistribution(o, excludeSet);

        if (adjustClassDistribution) {
            for (int i = 0; i < distr.length; ++i) {
                if (distr[i] != 0.0) {
                    distr[i] /= (double) numObjectsPerClass[i];
                }
                log.info(String.format(Locale.ENGLISH, " %d: %.4f", classes[i], distr[i]));
            }
        }

        // winner has highest confidence
        int winnerClass = -1;
        double best = 0;
        double secondBest = 0;

        // sample the order in which the classes are visited, re-using the
        // existing array instead of generating a new one each time
        Sampler.sample(classAccess, classAccess);

        for (int i = 0; i < distr.length; i++) {
            if (distr[classAccess[i]] > best) {
                secondBest = best;
                best = distr[classAccess[i]];
                winnerClass = this.classes[classAccess[i]];
            } else if (distr[classAccess[i]] >= secondBest) {
                secondBest = distr[classAccess[i]];
            }
        }

        if (k == 1) {
            certainty = 1.0;
        } else {
            // if secondBest is still 0.0, that means, no one else seen, and
            // we need to fill in some value for certainty, which should be just
            // higher than the certainty for other classes, because we did so much
            // worse. however, it should be a limited value, because we are dealing
            // with fuzzy values anyway, and it's weird to one class to appear as
            // if it got infinitely better results than another. so let's just say
            // the factor for this one is k/[numObjectsOfThisClass] times the highest
            // factor observed in other classes.
            certainty = (secondBest == 0.0) ? maxCertainties[class2Index.get(winnerClass)] : best / secondBest;
        }
        log.info("b: " + best + ", sb: " + secondBest);

        return winnerClass;
    }

    /**
     * For MultiInstance objects, i.e. objects containing several data points,
     * tracks the closest neighbors for all point, weighs them, and classifies
     * the object to one of the classes that have been seen in the training
     * data. If no single class reaches the highest certainty, k is increased
     * and the classification repeated; k is restored afterwards.
     *
     * @param o          object to classify
     * @param weights    weights[i][c] is the weight value (importance) for
     *                   instance <code>i</code> of the MultiInstance object
     *                   for class <code>c</code>.
     * @param excludeSet list of primary keys of objects to exclude
     * @return Class the neighbors vote for
     */
    public <S extends DataObject> int classify(MultiInstanceObject<S> o, double[][] weights, Set<String> excludeSet) {
        // Needs at least one instance row, and each row must hold one weight per class.
        assert(weights[0].length == classes.length);

        // distrs[c] is the distribution of classes obtained with the
        // instance weights for class number classes[c].
        double[][] distrs = new double[classes.length][];
        double[] certainties = new double[classes.length];

        int globalWinnerClass = -1;

        double nextBestCertainty = 0.0;

        // k may grow in the loop below; it is restored to this value before returning.
        int resetK = k;

        while (true) {
            log.info("k=" + k);
            certainty = nextBestCertainty = 0.0;

            for (int c = 0; c < classes.length; ++c) {
                System.out.println("class " + c);

                for (int i = 0; i < weights.length; ++i) {
                    // Instance weights are set on the object in place before each query, so after
                    // the call they hold the weights for the last class.
                    o.instances().get(i).setWeight(weights[i][c]);
                }

                // The MultiInstanceObject is cast to T without a check; getDistribution must
                // accept it as a query object.
                distrs[c] = getDistribution((T) o, excludeSet);

                if (adjustClassDistribution) {
                    // Bounded by distrs.length, which equals the number of classes, so it covers
                    // every class index of distrs[c].
                    for (int i = 0; i < distrs.length; ++i) {
                        if (distrs[c][i] != 0.0) {
                            distrs[c][i] /= (double) numObjectsPerClass[i];
                        }
                        log.info(String.format(Locale.ENGLISH, " %d: %.4f", classes[i], distrs[c][i]));
                    }
                }

                // winner has highest confidence
                int winnerClass = -1;
                double best = 0;
                double secondBest = 0;

                // sample the order in which the classes are visited, re-using the
                // existing array instead of generating a new one each time
                Sampler.sample(classAccess, classAccess);

                for (int i = 0; i < distrs[c].length; i++) {
                    if (distrs[c][classAccess[i]] > best) {
                        secondBest = best;
                        best = distrs[c][classAccess[i]];
                        winnerClass = this.classes[classAccess[i]];
                    } else if (distrs[c][classAccess[i]] >= secondBest) {
                        secondBest = distrs[c][classAccess[i]];
                    }
                }

                if (k == 1) {
                    certainties[c] = 1.0;
                } else {
                    // if no other class has been seen, the certainty is unbounded
                    certainties[c] = (secondBest == 0.0) ? Double.POSITIVE_INFINITY : best / secondBest;
                }

                if (certainties[c] > certainty) {
                    nextBestCertainty = certainty;
                    globalWinnerClass = winnerClass;
                    certainty = certainties[c];
                } else if (certainties[c] >= nextBestCertainty) {
                    nextBestCertainty = certainties[c];
                }
            }

            // A tie in certainty between the best two class weightings means no decision; k grows
            // until it reaches the number of objects left after excluding.
            if (certainty == nextBestCertainty && k != db.getCount() - excludeSet.size()) {
                // k grows by squaring, and at least by one so that k = 1 goes to 2;
                // k = 3 goes to 9, then 81.
                k = Math.max(k * k, k + 1);
                if (k > db.getCount() - excludeSet.size()) {
                    k = db.getCount() - excludeSet.size();
                }
            } else {
                break;
            }
        }

        if (k != resetK) {
            log.info("had to reset k from " + k);
            k = resetK;
        }

        return globalWinnerClass;
    }

    // maps class numbers to their index in classes
    protected Map<Integer, Integer> class2Index = new HashMap<Integer, Integer>();
    protected int[] numObjectsPerClass;
    protected int[] classes;
    protected int[] classAccess;
    protected double[] maxCertainties;

    /**
     * Gets the distribution of classes os the kNN of the given (usually unclassified) object.
     * This method returns an array containing the number of
     * classes that the closest neighbor vote for. The indices
     * of the vector returned correspond to those of the internal
     * class array used by this implementation.
     */
    @Override
    public double[] getDistribution(T o) {
        // Indexed like the classes array; class2Index turns each neighbour's class number into
        // that index.
        double[] numHits = new double[this.db.getNumClasses()];

        // get current distance measure, then set another one, if needed
        DistanceMeasure<T> saveDM = null;

        if (this.dm != null) {
            // The database's measure is swapped for the query and put back afterwards; an
            // exception in kNNQuery leaves the swapped measure in place.
            saveDM = this.db.getDistanceMeasure();
            this.db.setDistanceMeasure(this.dm);
        }

        // query for NNs
        List<T> knns = db.kNNQuery(o, k);

        // restore distance measure, if saved before
        if (saveDM != null) this.db.setDistanceMeasure(saveDM);

        for (Iterator<T> iterator = knns.iterator(); iterator.hasNext();) {
            DataObject t = iterator.next();
            numHits[class2Index.get(t.getClassNr())]++;
        }
        return numHits;
    }

    /**
     * Like getDistribution(T, Set), but keeps collecting nearest neighbors
     * beyond k as long as all accepted neighbors belong to the same class,
     * so that one can take the length of this distribution into account
     * as the new effective K value.
     *
     * @param o          the object to check for
     * @param excludeSet the set of primary keys of objects to exclude
     * @return the distribution based on k' (>=k) NN, where k' is the number
     *         of NN taken into account, and k is the originally defined k
     */
    public double[] getDistributionAsLongAsPossible(T o, Set<String> excludeSet) {
        double[] numHits = new double[this.db.getNumClasses()];

        // Restarts the database's incremental neighbour walk so getNext returns neighbours from
        // the nearest outward.
        db.reset();

        int numAccepted = 0;
        int winnerClass = -1;
        boolean oneWinnerOnly = true;

        // get current distance measure, then set another one, if needed
        DistanceMeasure<T> saveDM = null;

        if (this.dm != null) {
            saveDM = this.db.getDistanceMeasure();
            this.db.setDistanceMeasure(this.dm);
        }

        // Stops only once k objects are accepted and two classes have been seen; if all objects
        // share one class, the whole database is walked.
        for (T t; (numAccepted < k || oneWinnerOnly) && (t = db.getNext(o, Double.MAX_VALUE, null)) != null;) {
            if (excludeSet.contains(t.getPrimaryKey())) continue;
            numHits[class2Index.get(t.getClassNr())]++;
            numAccepted++;

            // Only compares with the previous accepted neighbour, which is enough to find any
            // change of class.
            if (winnerClass != -1 && t.getClassNr() != winnerClass) {
                oneWinnerOnly = false;
            }
            winnerClass = t.getClassNr();
        }

        // restore distance measure, if saved before
        if (saveDM != null) this.db.setDistanceMeasure(saveDM);

        // The database ran out before k non-excluded objects were found, so the result would rest
        // on fewer votes than asked for.
        if (numAccepted < k) {
            throw new IllegalArgumentException("Only " + numAccepted + " objects included in DB of size" + db.getCount() + " (k=" + k + ")");
        }

        return numHits;
    }

    /**
     * Gets the distribution of classes os the kNN of the given (usually unclassified) object.
     * This method returns an array containing the number of
     * classes that the KNN vote for. The indices
     * of the vector returned correspond to those of the internal
     * class array used by this implementation.
     *
     * @param o          the object to check for
     * @param excludeSet the set of primary keys of objects to exclude
     */
    @Override
    public double[] getDistribution(T o, Set<String> excludeSet) {
        double[] numHits = new double[this.db.getNumClasses()];

        db.reset();

        int numAccepted = 0;

        // get current distance measure, then set another one, if needed
        DistanceMeasure<T> saveDM = null;

        if (this.dm != null) {
            saveDM = this.db.getDistanceMeasure();
            this.db.setDistanceMeasure(this.dm);
        }

        // Excluded objects do not count toward k, so more than k objects may be read from the
        // database.
        for (T t; numAccepted < k && (t = db.getNext(o, Double.MAX_VALUE, null)) != null;) {
            if (excludeSet.contains(t.getPrimaryKey())) continue;
            numHits[class2Index.get(t.getClassNr())]++;
            numAccepted++;
        }

        // restore distance measure, if saved before
        if (saveDM != null) this.db.setDistanceMeasure(saveDM);

        if (numAccepted < k) {
            throw new IllegalArgumentException("Only " + numAccepted + " objects included in DB of size" + db.getCount() + " (k=" + k + ")");
        }

        return numHits;
    }

    @Override
    public void saveClassifier(String fileName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getCertainty() {
        return certainty;
    }

    public final int getK() {
        return k;
    }

    public final void setK(int k) {
        // Unlike the constructors, no check for k > 0 is done here.
        this.k = k;
    }

    /**
     * in case, this classifier is supposed to use a different distance measure
     * than the database (or its ConsolidatedDatabase, if it is one), set it here, already.
     *
     * @param d the distance measure to use
     */
    @Override
    public void setDistanceMeasure(DistanceMeasure<T> d) {
        // Null keeps the database's own distance measure.
        this.dm = d;
    }

    @Override
    public final int[] getClasses() {
        // Returns the internal array itself; changes by the caller affect this classifier.
        return classes;
    }

    @Override
    public Map<Integer, Integer> getClass2Index() {
        return class2Index;
    }
}
