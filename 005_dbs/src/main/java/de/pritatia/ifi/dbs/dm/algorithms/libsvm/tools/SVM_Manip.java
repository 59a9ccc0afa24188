package de.pritatia.ifi.dbs.dm.algorithms.libsvm.tools;

import de.pritatia.ifi.dbs.dm.Kernel;
import Jama.CholeskyDecomposition;
import Jama.Matrix;
import de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib.ModelStorage;
import libsvm.svm;
import libsvm.svm_model;
import de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib.svm_node;
import libsvm.svm_parameter;
import de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib.svm_problem;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.distance.SqEuclideanDistance;
import de.pritatia.ifi.dbs.dm.kernels.FilteredScalarProduct;
import de.pritatia.ifi.dbs.dm.kernels.LinearKernel;
import de.pritatia.ifi.dbs.utilities.math.Sampler;
import de.pritatia.ifi.dbs.utilities.statistics.SummaryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * svm (libSVM) manipulation methods
 * </p>
 *
 * @param <T> the type of the obejcts that are currently supported.
 */

public class SVM_Manip<T extends FeatureVector> {

    /**
     * Kernel used to compute the kernel matrix.
     */
    private Kernel<T> kernel = null;
    /**
     * Feature vectors used for the last created problem. Null before a problem has been created.
     */
    private FeatureVector[] fvs;

    /**
     * Default constructor initializes the kernel.
     *
     * @param kernel Kernel to use.
     */

    public SVM_Manip(Kernel<T> kernel) {
        this.kernel = kernel;
    }

    public FeatureVector[] getFvs() {
        return fvs;
    }

    public String[] getPrimaryKeys() {
        if (fvs == null)
            return null;
        String[] pks = new String[fvs.length];
        for (int i = 0; i < fvs.length; i++) {
            pks[i] = fvs[i].getPrimaryKey();
        }
        return pks;
    }

    /**
     * Create a svm_problem (kernel matrix) object from the given Database object using the given (sub)set of features.
     *
     * @param db              Database opbject to read the data from.
     * @param feature_filter  List of the dimension indices to use for the kernel matrix. Use null to use all features.
     *                        The first entry from the list must be a smaller coordiante than the second etc.
     * @param instance_filter Set of the instance IDs in the database to use within the problem. null = all instances.
     * @param sorted          If true, the feature_filter List has already to be sorted in ascending order.
     * @param normalizeProblem
     * @return SVM problem object implementing a kernel matrix of the given Database object using the given (sub)set of features.
     */
    public svm_problem createKernelMatrix(Database<T> db, List<Integer> feature_filter, Collection<Integer> instance_filter, boolean sorted, boolean normalizeProblem) {
        SequDB<T> fDB = new SequDB<T>(db.getDistanceMeasure());
        Set<Integer> instances = null;
        if (instance_filter != null) {
            if (instance_filter instanceof Set)
                instances = (Set<Integer>) instance_filter;
            else
                instances = new HashSet<Integer>(instance_filter);
        }
        // The list passed in is sorted in place, so the caller sees it reordered.
        if (!sorted && feature_filter != null)
            Collections.sort(feature_filter);

        Iterator<T> iterator = db.objectIterator();
        while (iterator.hasNext()) {
            T obj = iterator.next();
            // The filter is matched with the primary key and not with the position in the
            // database.
            if (instances == null || instances.contains(Integer.valueOf(obj.getPrimaryKey())))
                fDB.insert(obj);
        }
        return createKernelMatrix(fDB, fDB.getCount(), feature_filter, normalizeProblem);
    }

    /**
     * Create a kernel object from the given Database object using the given (sub)set of features.
     *
     * @param db             Objects for creating a kernel matrix for. All objects must have the same dimension.
     * @param db_size        number of instances within the database.
     * @param feature_filter List of the dimension indices to use for the kernel matrix. Use null to use all features.
     *                       The first entry from the list must be a smaller number than the second etc.
     * @return svm_problem Kernel matrix of the given Vector using the given (sub)set of features.
     */
    public svm_problem createKernelMatrix(Iterable<T> db, int db_size, List<Integer> feature_filter, boolean normalizeProblem) {
        int ip;
        T fv, fv2;
        double[] instance_sums = null;

        svm_problem km = emptyKernelMatrix(db_size);
        int instCount = 0;

        // fvs is replaced on every call, so getFvs and getPrimaryKeys always describe the most
        // recently built problem.
        fvs = new FeatureVector[db_size];
        Iterator<T> iterator = db.iterator();
        while (iterator.hasNext()) {
            fvs[instCount++] = iterator.next();
        }

        if (normalizeProblem) {
            instance_sums = new double[db_size];
            ip = 0;
            for (instCount = 0; instCount < fvs.length; instCount++) {
                // fvs has exactly db_size slots, so this check cannot trip after the copy above.
                // An iterable longer than db_size fails earlier, with an index exception during
                // the copy.
                if (ip >= db_size)
                    throw new IllegalArgumentException("DB size=" + db_size + " does not match size of db >= " + (ip + 1));
                fv = (T) fvs[instCount];
                instance_sums[ip] = 0;

                if (feature_filter == null)
                    for (int i = 0; i < fv.values.length; i++)
                        instance_sums[ip] += fv.values[i];
                else
                    for (Iterator<Integer> ff = feature_filter.iterator(); ff.hasNext();)
                        instance_sums[ip] += fv.values[ff.next()];

                ip++;

            }
        }

        Kernel<T> currentKernel = null;
        if (feature_filter == null)
            currentKernel = kernel;
        else {
            if (kernel instanceof LinearKernel<?>)
                currentKernel = new FilteredScalarProduct<T>(feature_filter);
            else
                throw new IllegalArgumentException("Sorry, cannot yet filter a kernel of type '" + kernel.getClass().getName() + "'");
        }

        for (ip = 0; ip < fvs.length; ip++) {
            fv = (T) fvs[ip];
            km.y[ip] = fv.getClassNr();
            // Precomputed kernel rows use the libsvm layout. Entry 0 has index 0 and carries the
            // 1-based instance id, and entry j + 1 carries K(i, j). Code elsewhere reads the id
            // back with (value - 0.5).
            km.x[ip][0].index = 0;
            km.x[ip][0].value = ip + 1;

            // Only the upper triangle is evaluated, and each value is mirrored into row jp. For n
            // instances this makes n(n+1)/2 kernel calls.
            for (int jp = ip; jp < fvs.length; jp++) {
                fv2 = (T) fvs[jp];

                // Both index fields are set on every pass, so the mirrored cells of row jp get
                // their index even though that row has not been visited yet.
                km.x[ip][jp + 1].index = jp + 1;
                km.x[jp][ip + 1].index = ip + 1;

                km.x[ip][jp + 1].value = 0;
                // A zero sum on either side makes the divisor zero. Such cells are set to 0 and
                // the kernel is not evaluated.
                if (normalizeProblem && instance_sums[ip] * instance_sums[jp] == 0) {
                    km.x[jp][ip + 1].value = 0;
                } else {
                    km.x[ip][jp + 1].value = currentKernel.kernel(fv, fv2);
                    // With normalization, K(i, j) is divided by sum_i * sum_j. For example, a
                    // kernel value of 6 with sums 2 and 3 gives 1.
                    if (normalizeProblem && km.x[ip][jp + 1].value != 0)
                        km.x[ip][jp + 1].value /= instance_sums[ip] * instance_sums[jp];
                    km.x[jp][ip + 1].value = km.x[ip][jp + 1].value;
                }

            }
        }

        return km;
    }

    /**
     * Create a discrete input object (svm_problem) for svm.
     *
     * @param db             Objects to create an svm problem from. All objects must have the same dimension.
     * @param db_size        number of instances within the database.
     * @param feature_filter List of the dimension indices to use for the problem creation. Use null to use all features. The
     *                       first entry from the list must be a smaller number than the second etc.
     * @return svm_problem object from the given Vector using the given (sub)set of features.
     * @param normalizeProblem
     */
    public svm_problem createSVMProblem(Iterable<T> db, int db_size, List<Integer> feature_filter, boolean normalizeProblem) {
        int ip;
        FeatureVector fv;
        double[] instance_sums = null;

        int instCount = 0;

        fvs = new FeatureVector[db_size];
        Iterator<T> iterator = db.iterator();
        while (iterator.hasNext()) {
            fvs[instCount++] = iterator.next();
        }

        if (normalizeProblem) {
            instance_sums = new double[db_size];
            ip = 0;
            for (instCount = 0; instCount < fvs.length; instCount++) {
                if (ip >= db_size)
                    throw new IllegalArgumentException("DB size=" + db_size + " does not match size of db >= " + (ip + 1));
                fv = fvs[instCount];
                instance_sums[ip] = 0;

                if (feature_filter == null)
                    for (int i = 0; i < fv.values.length; i++)
                        instance_sums[ip] += fv.values[i];
                else
                    for (Iterator<Integer> ff = feature_filter.iterator(); ff.hasNext();)
                        instance_sums[ip] += fv.values[ff.next()];

                ip++;

            }
        }

        svm_problem prob = new svm_problem();
        prob.l = fvs.length;
        prob.y = new double[fvs.length];
        prob.x = new svm_node[fvs.length][];
        for (ip = 0; ip < fvs.length; ip++) {
            fv = fvs[ip];
            prob.y[ip] = fv.getClassNr();

            // Only nonzero features are stored, each with its 0-based feature index, which gives
            // sparse libsvm rows. The feature filter and the instance sums play no part in
            // building these rows.
            List<Integer> non_nulls = new ArrayList<Integer>();
            for (int i = 0; i < fv.values.length; i++) {
                if (fv.values[i] != 0)
                    non_nulls.add(i);
            }

            // A vector with no nonzero value gets an empty row.
            prob.x[ip] = new svm_node[non_nulls.size()];
            int jp = 0;
            for (Iterator<Integer> iter = non_nulls.iterator(); iter.hasNext();) {
                Integer index = iter.next();
                prob.x[ip][jp++] = new svm_node(index, fv.values[index]);
            }
        }

        return prob;
    }

    /**
     * read regression labels from the given Database object at the given index
     *
     * @param db
     * @param label_pos
     * @return the double array of labels
     */
    public static <T extends FeatureVector> double[] getLabels(Database<T> db, int label_pos) {
        double[] labels = new double[db.getCount()];

        int i = 0;
        for (Iterator<T> iterator = db.objectIterator(); iterator.hasNext();) {
            T fv = iterator.next();
            labels[i++] = fv.values[label_pos];
        }

        return labels;
    }

    /**
     * Take a database and remove the label dim, returning the remaining vectors as a new database. Also return the label vector in raw format
     * as output parameter. NO normalization. Keys are preserved.
     *
     * @param db
     * @param label_dim
     * @param labels
     * @param instance_filter
     * @return
     */
    public static <T extends FeatureVector> SequDB<FeatureVector> removeLabels(Database<T> db, int label_dim, double[] labels, Collection<Integer> instance_filter) {
        // *** sanity checks
        if (labels != null && (instance_filter == null ? labels.length != db.getCount() : labels.length != instance_filter.size()))
            throw new IllegalArgumentException("The labels array must have the size of the output database");

        SequDB<FeatureVector> r = new SequDB<FeatureVector>(new SqEuclideanDistance());
        Iterator<T> iter = db.objectIterator();

        int[] infi = null;
        if (instance_filter != null) {
            infi = new int[instance_filter.size()];
            int i = 0;
            for (Iterator<Integer> iterator = instance_filter.iterator(); iterator.hasNext();)
                infi[i++] = iterator.next().intValue();
            // Filter positions are sorted so that one pass over the database can take them in
            // ascending order. For example, filter {3, 1} becomes [1, 3], so database positions 1
            // and 3 are kept and the others are skipped.
            Arrays.sort(infi);
        }

        int i = 0, f_pos = 0;
        double[] temp_labels = new double[db.getCount()];
        Map<String, Integer> key2old_pos = new HashMap<String, Integer>();
        while (iter.hasNext()) {
            // all filtered instances have been taken
            if (infi != null && f_pos == infi.length)
                break;

            assert infi == null || f_pos < infi.length;
            T v = iter.next();
            // i counts database positions. An object is skipped while the next wanted position
            // lies ahead of it. A filter position beyond the database size is simply never
            // reached.
            if (infi != null && infi[f_pos] > i++)
                continue;
            f_pos++;

            // The output vectors have one dimension fewer. For example, values {a, b, c} with
            // label_dim 1 give {a, c}, and the label is b.
            double[] n = new double[v.values.length - 1];

            System.arraycopy(v.values, 0, n, 0, label_dim);
            System.arraycopy(v.values, label_dim + 1, n, label_dim, v.values.length - 1 - label_dim);
            r.insert(new FeatureVector(v.getPrimaryKey(), n, v.getClassNr()));

            // i has already been advanced past this object, so i - 1 is its database position.
            key2old_pos.put(v.getPrimaryKey(), i - 1);
            temp_labels[i - 1] = v.values[label_dim];

        }
        assert infi == null || f_pos == infi.length;

        if (labels != null) {
            i = 0;
            for (Iterator<FeatureVector> iterator = r.objectIterator(); iterator.hasNext();) {
                FeatureVector fv = iterator.next();

                Integer pos = key2old_pos.get(fv.getPrimaryKey());
                if (pos == null)
                    throw new IllegalStateException("No primary key position for object " + fv.toString());

                // Labels are written in the iteration order of the new database. Lookup by primary
                // key keeps each label with its vector, even if that order differs from insertion
                // order.
                labels[i++] = temp_labels[pos];
            }

            assert i == labels.length;
            return r;
        } else

            return r;

    }

    /**
     * assign the values given by label to the svm problem label purpose: use the same object for optimization with different labels
     *
     * @param problem
     * @param label
     */
    public static void assignClassLabels(svm_problem problem, double[] label) {
        if (label.length != problem.l)
            throw new IllegalArgumentException("problem size = " + problem.l + " != " + label.length + " = label dimension");

        for (int i = 0; i < problem.l; i++)
            problem.y[i] = label[i];
    }

    /**
     * creates an empty kernel matrix of the given size
     *
     * @param size
     * @return the empty svm_problem object
     */
    public static svm_problem emptyKernelMatrix(int size) {
        svm_problem km = new svm_problem();
        km.l = size;
        km.y = new double[km.l];
        km.x = new svm_node[km.l][];
        for (int i = 0; i < km.l; i++) {
            // Each row has l + 1 nodes: the id slot at position 0 and then one node per column.
            km.x[i] = new svm_node[km.l + 1];
            int j = 0;
            for (j = 0; j < km.x[i].length; j++)
                km.x[i][j] = new svm_node();
        }
        return km;
    }

    /**
     * divides the values of the kernel matrix by the square root of the product of the corresponding diagonal entries.
     *
     * @param kernel_matrix
     */
    public static void normalize_kernel_matrix(svm_problem kernel_matrix) {
        // The diagonal is copied first because the loop below overwrites it with 1 before some
        // off-diagonal cells are divided.
        double[] ii = new double[kernel_matrix.l];
        int i;
        for (i = 0; i < kernel_matrix.l; i++)
            ii[i] = kernel_matrix.x[i][i + 1].value;

        for (i = 0; i < kernel_matrix.l; i++) {
            for (int j = 0; j < kernel_matrix.l; j++)
                if (i == j) {
                    kernel_matrix.x[i][j + 1].value = 1;
                } else {
                    // A zero self-similarity would make the divisor zero, so those cells are set
                    // to 0 instead.
                    if (ii[i] == 0 || ii[j] == 0)
                        kernel_matrix.x[i][j + 1].value = 0;
                    else
                        kernel_matrix.x[i][j + 1].value /= Math.sqrt(ii[i] * ii[j]);
                }
        }
    }

    /**
     * Check if the given kernel matrix is positive definite. Will do some corrections to the main diagonal if it is not. If even these don't
     * help, a warning will be displayed and the uncorrected (filtered) matrix is returned.
     *
     * @param kernel_matrix The the-positive definite-ness of which to test.
     * @param instanceFilter an instance filter to filter the returned matrix by, or 'null' if the whole matrix should be checked.
     * @return the corrected matrix.
     */
    public static svm_problem getPosDef(svm_problem kernel_matrix, Set<Integer> instanceFilter) {
        // The first test uses no correction at all. Only if it fails does the search start, with
        // 1e-5 added to the diagonal.
        if (isPD(kernel_matrix, instanceFilter, 0))
            if (instanceFilter == null)
                return kernel_matrix.copy();
            else {
                svm_problem fkm = filter_svm_problem_instances(kernel_matrix, instanceFilter);
                return fkm.copy();
            }
        else {
            return getPosDef(kernel_matrix, instanceFilter, 5);
        }
    }

    /**
     * Check if the given kernel matrix is positive definite. Will do some corrections to the main diagonal if it is not. If even these don't
     * help, a warning will be displayed and the uncorrected (filtered) matrix is returned.
     *
     * @param kernel_matrix The the-positive definite-ness of which to test.
     * @param instanceFilter an instance filter to filter the returned matrix by, or 'null' if the whole matrix should be checked.
     * @param orderAddToDiagonal to calculate the value to add to the diagonal
     * @return the corrected matrix.
     */
    public static svm_problem getPosDef(svm_problem kernel_matrix, Set<Integer> instanceFilter, int orderAddToDiagonal) {

        // The added value starts at 10^-orderAddToDiagonal and grows tenfold on each failed try:
        // order 5 adds 1e-5, then 1e-4, down to order 0, which adds 1.
        double correct_By = Math.pow(10, -orderAddToDiagonal);
        if (isPD(kernel_matrix, instanceFilter, correct_By)) {

            svm_problem km = new svm_problem();
            km.l = instanceFilter == null ? kernel_matrix.l : instanceFilter.size();
            km.y = new double[km.l];
            // Every kept row keeps the full width of l + 1 entries, so column indices still refer
            // to positions in the unfiltered matrix.
            km.x = new svm_node[km.l][kernel_matrix.l + 1];
            int i;
            for (i = 0; i < km.l; i++)
                km.x[i] = new svm_node[kernel_matrix.l + 1];

            int k = 0;
            for (i = 0; i < kernel_matrix.l; i++) {
                // Column 0 holds the 1-based instance id, so subtracting 0.5 and truncating gives
                // the 0-based position: id 3 becomes 2.5, then 2. The filter is matched against
                // that position.
                if (instanceFilter == null || instanceFilter.contains((int) (kernel_matrix.x[i][0].value - 0.5))) {
                    km.y[k] = kernel_matrix.y[i];
                    km.x[k][0] = ((svm_node) kernel_matrix.x[i][0]).copy();
                    int l = 0;
                    for (int j = 0; j < kernel_matrix.l; j++) {
                        // Position 0 of each row is the id entry, so kernel values start at l = 1.
                        l++; // to add for index 0
                        km.x[k][l] = new svm_node();
                        km.x[k][l].index = kernel_matrix.x[i][j + 1].index;
                        if (i == j)
                            km.x[k][l].value = kernel_matrix.x[i][j + 1].value + correct_By;
                        else
                            km.x[k][l].value = kernel_matrix.x[i][j + 1].value;
                    }
                    k++;
                }
            }

            assert k == km.l;

            return km;

        } else {
            // Order 0 has already tried adding 1 to the diagonal. If that also fails, the matrix
            // is returned filtered but without any diagonal correction.
            if (orderAddToDiagonal == 0) {
                System.err.println("warning: kernel matrix not positive definite - correction of the         diagonal failed ");
                svm_problem fkm = instanceFilter == null ? kernel_matrix : filter_svm_problem_instances(kernel_matrix, instanceFilter);
                svm_problem km = fkm.copy();
                return km;
            } else {
                System.err.println("fine-tuning for pd-ness with: " + Math.pow(10, -(orderAddToDiagonal - 1)));
                // The decremented order is passed on, so the next attempt adds ten times as much
                // to the diagonal.
                return getPosDef(kernel_matrix, instanceFilter, --orderAddToDiagonal);
            }
        }
    }

    /**
     * Test if an instance filtered kernel matrix isPD.
     *
     * @param kernel_matrix
     * @param instanceFilter
     * @param correct_By
     * @return
     */
    private static boolean isPD(svm_problem kernel_matrix, Set<Integer> instanceFilter, double correct_By) {
        double[][] dm;
        if (instanceFilter == null)
            dm = new double[kernel_matrix.l][kernel_matrix.l];
        else
            dm = new double[instanceFilter.size()][instanceFilter.size()];

        int[] infi = null;
        if (instanceFilter != null) {
            infi = new int[instanceFilter.size()];
            int i = 0;
            for (Iterator<Integer> iterator = instanceFilter.iterator(); iterator.hasNext();)
                infi[i++] = iterator.next().intValue();
            Arrays.sort(infi);
        } else {
            // no filter: use all instances
            infi = new int[kernel_matrix.l];
            for (int i = 0; i < infi.length; i++)
                infi[i] = i;
        }

        int ipos = 0, jpos = 0;
        // Both the filter positions and the matrix positions ascend, so the submatrix is collected
        // in one pass. A filter position of l or more is never reached.
        for (int i = 0; i < kernel_matrix.l && ipos < infi.length; i++) {
            if (infi[ipos] <= i) {
                jpos = 0;
                for (int j = 0; j < kernel_matrix.l && jpos < infi.length; j++) {
                    if (infi[jpos] <= j) {
                        dm[ipos][jpos] = kernel_matrix.x[i][j + 1].value;
                        if (i == j) {
                            dm[ipos][jpos] += correct_By;
                        }
                        jpos++;
                    }
                }
                ipos++;
            }
        }

        assert instanceFilter == null || ipos == instanceFilter.size() && jpos == instanceFilter.size(): "iF: " + (instanceFilter == null) + ", ipos=" + ipos + "=?=" + instanceFilter.size() + " =?= jpos=" + jpos + "; km.l=" + kernel_matrix.l;
        // The Cholesky test succeeds only for a symmetric positive definite matrix, so positive
        // semidefinite matrices also fail here.
        Matrix m = new Matrix(dm, dm.length, dm.length);

        return new CholeskyDecomposition(m).isSPD();
    }

    /**
     * filter_svm_problem_instances takes a kernel matrix (svm_problem), removes/keeps index vector entries (at vector positions, i.e. with respect
     * to the svm-optimization, not with respect to the key values, i.e. the real index, the entries within the matrix refer to) and returns this
     * filtered kernel matrix. The kept rows are taken over by reference, in ascending order of their positions.
     *
     * @param problem is the kernel matrix object.
     * @param filter indicates the instances, that will be kept within the kernel matrix.
     * @return filtered svm problem object containing the rows whose positions are contained in the filter.
     */
    public static svm_problem filter_svm_problem_instances(svm_problem problem, Set<Integer> filter) {
        svm_problem problem_f = new svm_problem();
        if (problem.l < 0)
            throw new IllegalArgumentException("error: number of instances cannot be negative, is " + problem.l + " (filter_svm_problem_instances)");

        List<Integer> accepted = new ArrayList<Integer>();

        for (int i = 0; i < problem.l; i++)
            if (filter.contains(i))
                accepted.add(i);

        problem_f.l = accepted.size();
        problem_f.y = new double[problem_f.l];
        problem_f.x = new svm_node[problem_f.l][];

        for (int i = 0; i < accepted.size(); i++) {
            // Rows are shared with the source problem, not copied. Writing into the result changes
            // the original.
            problem_f.x[i] = problem.x[accepted.get(i)];
            problem_f.y[i] = problem.y[accepted.get(i)];
        }

        if (accepted.size() != filter.size())
            System.err.println("warning: tried to filter non-existent instances");
        assert accepted.size() <= filter.size();

        return problem_f;
    }

    /**
     * filter_svm_problem_instances takes a kernel matrix (svm_problem), removes/keeps index vector entries (at vector positions, i.e. with respect
     * to the svm-optimization, not with respect to the key values, i.e. the real index, the entries within the matrix refer to) and returns this
     * filtered kernel matrix. In relation to the main index vector: for each index value, look at sets. If index l-1 is kept, only the first
     * l-1 instances are kept in the matrix. If index l+1 is kept, but l is removed, position l+1 becomes position l and \kappa(l+1, j) becomes
     * \kappa(l, j) with \kappa the kernel function with values taken from the kernel matrix etc.
     * <p/>
     * Assumes that instance values within the vectors are ordered ascending.
     *
     * @param problem is the kernel matrix object (or the libSVM problem)
     * @param filter indicates the instances, that will be kept within the (kernel) matrix.
     * @return filtered svm problem object containing only the instances whose positions are contained in the filter.
     */
    public static svm_problem filter_svm_problem_instances_final(svm_problem problem, Set<Integer> filter) {
        svm_problem problem_f = new svm_problem();
        if (problem.l < 0)
            throw new IllegalArgumentException("error: number of instances cannot be negative, is " + problem.l + " (filter_svm_problem_instances)");

        List<Integer> accepted = new ArrayList<Integer>();

        for (int i = 0; i < problem.l; i++)
            if (filter.contains(i))
                accepted.add(i);

        // A row as long as l + 1 is treated as a precomputed kernel row. A sparse feature row that
        // happens to have this length is misread, and l must be at least 1 to read row 0.
        boolean isKM = problem.l + 1 == problem.x[0].length;

        problem_f.l = accepted.size();
        problem_f.y = new double[problem_f.l];
        problem_f.x = new svm_node[problem_f.l][];

        for (int i = 0; i < accepted.size(); i++) {
            int orig_i = accepted.get(i);

            List<Integer> acc = new ArrayList<Integer>();
            if (!isKM) {
                svm_node[] entry = (svm_node[]) problem.x[orig_i];
                for (int j = 0; j < entry.length; j++)
                    if (filter.contains(entry[j].index))
                        acc.add(j);
            }

            problem_f.x[i] = new svm_node[(isKM ? problem_f.l + 1 : acc.size())]; // alloc
            // space
            int j = 0;
            if (isKM) {
                // Ids are renumbered from 1 in the filtered order, and the kept columns are packed
                // so they line up with the new row positions.
                problem_f.x[i][j++] = new svm_node(0, i + 1);
                // kernel values start behind the id entry at position 0
                for (Iterator<Integer> iterator = accepted.iterator(); iterator.hasNext();)
                    problem_f.x[i][j] = new svm_node(j++, problem.x[orig_i][iterator.next().intValue() + 1].value);
            } else
                for (Iterator<Integer> iterator = acc.iterator(); iterator.hasNext();) {
                    int index = iterator.next();
                    // In the sparse branch, the kept entry positions are mapped to their new rank
                    // among the accepted rows, plus 1.
                    problem_f.x[i][j++] = new svm_node(accepted.indexOf(index) + 1, problem.x[orig_i][index].value);
                }

            problem_f.y[i] = problem.y[orig_i];
        }

        if (accepted.size() != filter.size())
            System.err.println("warning: tried to filter non-existent instances");
        assert accepted.size() <= filter.size();

        return problem_f;
    }

    /**
     * Train the model (or load it from the model storage) and validate it on the test instances.
     *
     * @param problem The problem to train a model for.
     * @param param The (already set) svm parameter object to apply on the problem
     * @param train The indices of the vectors within the problem to train on.
     * @param test The indices of the vectors within the problem (not the database) to hold out for validation.
     * @return per test instance 1/0 for correct/wrong classification, or the absolute error for regression
     */
    public static SummaryItem validate_subsets(svm_problem problem, svm_parameter param, Set<Integer> train, Set<Integer> test, double[] accuracy,
            double[] auc, ModelStorage storeModel) {
        svm_model model;

        // An existing stored model is used as it is, and param is then only consulted to decide
        // between regression and classification.
        if (storeModel != null && storeModel.modelExistent()) {
            model = storeModel.getModel();
        } else {
            // train the model
            svm_problem training_problem;
            // A precomputed kernel is corrected on the diagonal before training. Other kernel
            // types are only filtered.
            if (param.kernel_type == svm_parameter.PRECOMPUTED)
                training_problem = getPosDef(problem, train, 5);
            else
                training_problem = filter_svm_problem_instances(problem, train);

            assert svm.svm_check_parameter(training_problem, param) == null;

            model = svm.svm_train(training_problem, param);
            if (storeModel != null) {
                storeModel.store(model);
            }
        }

        int total_correct = 0;
        int used_test_instances = 0;

        // Result arrays are sized by the test set. Test positions outside 0..l-1 are never
        // visited, and then the assertion on the count fails.
        double[] dec_values = new double[test.size()];
        double[] labels = new double[test.size()];
        double[] decisionValue = { Double.NaN };

        SummaryItem predicted = new SummaryItem();

        // get the test instances
        for (int i = 0; i < problem.l; i++) {
            if (test.contains(i)) {
                // A prediction counts as correct only when it equals the label exactly. For
                // regression this is practically never, and that count is not used there.
                if (svm.svm_predict_values(model, problem.x[i], decisionValue) == problem.y[i]) {
                    total_correct++;
                    predicted.add(1);
                } else {
                    predicted.add(0);
                }

                dec_values[used_test_instances] = decisionValue[0];
                labels[used_test_instances] = problem.y[i];
                used_test_instances++;
            }
        }

        assert dec_values.length != 0;
        assert used_test_instances == test.size();

        if (storeModel != null) {
            storeModel.log_experiments(dec_values, labels);
        }

        if (param.svm_type == svm_parameter.NU_SVR || param.svm_type == svm_parameter.EPSILON_SVR) {
            double total_squared_error = 0;
            SummaryItem error = new SummaryItem();

            // (for squared correlation coefficient):
            double sumv = 0, sumy = 0, sumvv = 0, sumyy = 0, sumvy = 0;

            for (int i = 0; i < dec_values.length; i++) {
                double y = labels[i];
                double v = dec_values[i];
                total_squared_error += (v - y) * (v - y);
                error.add(v > y ? v - y : y - v);
                sumv += v;
                sumy += y;
                sumvv += v * v;
                sumyy += y * y;
                sumvy += v * y;
            }

            // For regression, accuracy[0] receives the mean squared error and auc[0] the squared
            // correlation. With constant predictions or labels that ratio is 0/0 and gives NaN.
            accuracy[0] = total_squared_error / used_test_instances;

            // calculate actual squared correlation coefficient
            if (auc != null)
                auc[0] = ((used_test_instances * sumvy - sumv * sumy) * (used_test_instances * sumvy - sumv * sumy))
                        / ((used_test_instances * sumvv - sumv * sumv) * (used_test_instances * sumyy - sumy * sumy));

            return error;
        }

        if (auc != null) {
            // The AUC sign convention depends on whether the model stores label 1 first in its
            // label order.
            boolean firstMLabelIsOne = model.label[0] == 1;

            auc[0] = Stats.getAUC(dec_values, labels, used_test_instances, firstMLabelIsOne);
        }

        // If the test set is empty, accuracy is reported as 0 to avoid dividing by zero.
        if (used_test_instances == 0)
            accuracy[0] = 0;
        else {
            // Accuracy is in percent. For example, 45 correct out of 60 gives 75.
            accuracy[0] = (double) 100 * (double) total_correct / (double) used_test_instances;
            assert predicted.getMean() * 100 == accuracy[0];
        }
        return predicted;
    }

    /**
     * Train the model and validate it on the validation problem.
     *
     * @param training_problem subset for training
     * @param validation_problem subset for validation
     * @param param The (already set) svm parameter object to apply on the problem
     *
     * @param accuracy the len=1 array to write the accuracy (classification) or mean squared error (regression) in.
     * @return accuracy in percent for classification learning and mean absolute error for regression
     */
    public static double validate_subsets(svm_problem training_problem, svm_problem validation_problem, svm_parameter param, double[] accuracy,
            double[] auc) {
        assert svm.svm_check_parameter(training_problem, param) == null;
        assert validation_problem != null;

        // train the model
        svm_model model = svm.svm_train(training_problem, param);

        // get the test instances
        int total_correct = 0;

        // All rows of the validation problem are predicted, in order, and none are filtered.
        double[] dec_vals = new double[validation_problem.l];
        double[] labels = new double[validation_problem.l];
        double[] decisionValue = { Double.NaN };

        for (int i = 0; i < validation_problem.l; i++) {
            if (svm.svm_predict_values(model, validation_problem.x[i], decisionValue) == validation_problem.y[i])
                total_correct++;

            dec_vals[i] = decisionValue[0];
            labels[i] = validation_problem.y[i];
        }

        if (param.svm_type == svm_parameter.NU_SVR || param.svm_type == svm_parameter.EPSILON_SVR) {
            double total_squared_error = 0;
            double total_abs_error = 0;

            // (for squared correlation coefficient):
            double sumv = 0, sumy = 0, sumvv = 0, sumyy = 0, sumvy = 0;

            for (int i = 0; i < dec_vals.length; i++) {
                double y = validation_problem.y[i];
                double v = dec_vals[i];
                total_squared_error += (v - y) * (v - y);
                total_abs_error += v > y ? v - y : y - v;
                sumv += v;
                sumy += y;
                sumvv += v * v;
                sumyy += y * y;
                sumvy += v * y;
            }

            // For regression, accuracy[0] holds the MSE and the mean absolute error is returned.
            // For classification, the returned value is the accuracy in percent.
            accuracy[0] = total_squared_error / validation_problem.l;

            // calculate actual squared correlation coefficient
            if (auc != null)
                auc[0] = ((validation_problem.l * sumvy - sumv * sumy) * (validation_problem.l * sumvy - sumv * sumy))
                        / ((validation_problem.l * sumvv - sumv * sumv) * (validation_problem.l * sumyy - sumy * sumy));

            return total_abs_error / validation_problem.l;
        }

        if (auc != null) {
            boolean firstMLabelIsOne = model.label[0] == 1;

            auc[0] = Stats.getAUC(dec_vals, labels, validation_problem.l, firstMLabelIsOne);
        }
        accuracy[0] = (double) 100 * (double) total_correct / (double) validation_problem.l;
        return accuracy[0];
    }

    /**
     * Take a set, partition it into an optimization (cross-validation + parameter optimization) and validation (subset kernel matrix for final
     * training and validation) set of training objects. Optimize and validate.
     *
     * @param storeModel
     *
     * @return per test instance errors (regression) or correctness values (classification).
     */
    public static <T extends FeatureVector> SummaryItem optimize_and_validate(svm_problem problem, svm_parameter param,
            Set<Integer> testFilter, boolean verbose, ModelStorage storeModel) {

        // Every position that is not a test position is used for training, so the two sets
        // partition 0..l-1.
        Set<Integer> trainSet = new HashSet<Integer>();
        for (int i = 0; i < problem.l; i++)
            if (!testFilter.contains(i))
                trainSet.add(i);

        if (param.svm_type == svm_parameter.NU_SVR || param.svm_type == svm_parameter.EPSILON_SVR) {
            if (storeModel == null || !storeModel.modelExistent()) {

                List<Double> c_values = new ArrayList<Double>();
                // The C grid has exponents -2, 0, 2, 4 and 6, each divided by l. With l = 100 that
                // gives 1e-4, 0.01, 1, 100 and 10^4.
                for (int c_base = C_START_END_STEP[0]; c_base <= C_START_END_STEP[1]; c_base += C_START_END_STEP[2])
                    c_values.add(Math.pow(10, c_base) / (double) problem.l);

                List<Double> eps_values = new ArrayList<Double>();
                if (param.svm_type == svm_parameter.NU_SVR) {
                    // The nu grid runs from 1e-8 to 1. The epsilon grid below runs from 1e-8 to
                    // 1e-3.
                    for (int c_base = NU_START_END_STEP[0]; c_base <= NU_START_END_STEP[1]; c_base += NU_START_END_STEP[2])
                        eps_values.add(Math.pow(10, c_base));
                } else
                    for (int c_base = EPSILON_START_END_STEP[0]; c_base <= EPSILON_START_END_STEP[1]; c_base += EPSILON_START_END_STEP[2])
                        eps_values.add(Math.pow(10, c_base));

                double[] selectedCAndEpsilon = new double[] { -1, -1 };
                optimize_4Regression(problem, param, c_values, eps_values, selectedCAndEpsilon, trainSet, OPT_FOLD, verbose);

                param.C = selectedCAndEpsilon[0];

                if (param.svm_type == svm_parameter.NU_SVR)
                    param.nu = selectedCAndEpsilon[1];
                else
                    param.p = selectedCAndEpsilon[1];

            } else if (verbose)
                System.out.println("no parameter optimization: loading existent model");

            double[] mse = { 0 };
            double[] sqc = { 0 };

            SummaryItem error = validate_subsets(problem, param, trainSet, testFilter, mse, sqc, storeModel);

            if (verbose) {
                System.out.println("\tC: " + param.C
                        + (param.svm_type == svm_parameter.NU_SVR ? ", nu: " + param.nu : ", epsilon: " + param.p) + ", err: " + error.getMean()
                        + ", mse: " + mse[0] + ", sqr: " + sqc[0]);
            }

            return error;

        }

        // classification problem
        if (param.svm_type == svm_parameter.C_SVC) {

            if (storeModel == null || !storeModel.modelExistent()) {
                List<Double> c_values = new ArrayList<Double>();
                for (int c_base = C_START_END_STEP[0]; c_base <= C_START_END_STEP[1]; c_base += C_START_END_STEP[2])
                    c_values.add(Math.pow(10, c_base) / (double) problem.l);

                double[] selectedC = new double[] { -1 };
                Set<Integer> posT = new HashSet<Integer>();
                Set<Integer> negT = new HashSet<Integer>();
                for (Integer t : trainSet)
                    (problem.y[t] == 1 ? posT : negT).add(t);
                optimize_c_value(problem, param, c_values, selectedC, posT, negT, verbose);

                param.C = selectedC[0];
            } else if (verbose)
                System.out.println("no parameter optimization: loading existent model");

            double[] acc = { 0 };
            double[] auc = { 0 };

            SummaryItem accuracies = validate_subsets(problem, param, trainSet, testFilter, acc, auc, storeModel);

            if (verbose)
                System.out.println("\tC: " + param.C + ", acc: " + acc[0] + ", auc: " + auc[0]);

            return accuracies;
        }

        if (param.svm_type == svm_parameter.NU_SVC)
            throw new UnsupportedOperationException("nu-SVC not yet implemented!");

        throw new IllegalArgumentException("Sorry, stratified cross-validation for classification problems not yet implemented");

    }

    /**
     * exponent ranges {start, end, step} (base 10) for the C parameter, epsilon and nu used in the optimization steps.
     */
    public static final int C_START_END_STEP[] = new int[] { -2, 6, 2 };

    /**
     * The epsilon exponents run from -8 to -3 in steps of 1, which gives six values.
     */
    public static final int EPSILON_START_END_STEP[] = new int[] { -8, -3, 1 };

    /**
     * exponent range for the nu parameter
     */

    public static final int NU_START_END_STEP[] = new int[] { -8, 0, 1 };

    /**
     * creates a basic svm_parameter object.
     *
     * @param c the initial cost factor
     * @param kernel_type the initial kernel type
     * @return the svm_parameter object
     */
    public static svm_parameter create_svm_parameter(int c, int kernel_type) {
        svm_parameter param = new svm_parameter();
        // The parameter is always set up for C-SVC. Regression callers must change svm_type
        // themselves.
        param.svm_type = svm_parameter.C_SVC; // for classification
        param.kernel_type = kernel_type;
        param.degree = 3;
        param.gamma = 0;
        param.coef0 = 0;
        param.nu = 0.5;
        param.cache_size = 1500;
        param.C = c;
        param.eps = 1e-3;
        param.p = 0.1;
        param.shrinking = 1;
        param.probability = 0;
        param.nr_weight = 0;
        param.weight_label = null;
        param.weight = null;
        return param;
    }

    /**
     * prints the kernel matrix
     *
     * @param problem
     */
    public static void print_svm_problem(svm_problem problem) {
        for (int i = 0; i < problem.l; i++) {
            int j = 0;
            System.out.print(i + " - " + problem.y[i] + ":");
            // Printing stops at the first node with index -1, or at the end of the row.
            for (j = 0; j < problem.x[i].length && problem.x[i][j].index != -1; j++) {
                System.out.print(" " + problem.x[i][j].index + ":" + problem.x[i][j].value);
            }
            System.out.println();
        }
    }

    /**
     * Run the SVC on the normalized kernel matrix after optimizing the C parameter.
     *
     * @param km the kernel matrix containing training and test ranges
     * @param num_insts the number of instances within train, filtered at index [0] and within test, filtered at index [1].
     * @param verbose use verbose output - without it libsvm prints nothing (svm.svm_set_print_string_function)
     * @return acc {accuracy, auc}.
     */
    public static double[] runSVMOnKernelMatrix(svm_problem km, int[] num_insts, Set<Integer> train, Set<Integer> test, boolean verbose,
            ModelStorage storeModel) {
        svm.svm_set_print_string_function(verbose ? null : s -> { });
        // The matrix is normalized in place, so the caller's kernel matrix is changed.
        normalize_kernel_matrix(km);

        List<Double> c_values = new ArrayList<Double>();
        // Exponents -6 to 6 in steps of 2 give seven C values, each divided by the total number of
        // instances.
        for (int c_base = -6; c_base <= 6; c_base += 2)
            c_values.add(Math.pow(10, c_base) / (double) (num_insts[0] + num_insts[1]));

        Set<Integer> posT = new HashSet<Integer>();
        Set<Integer> negT = new HashSet<Integer>();

        Integer t;
        for (Iterator<Integer> iterator = train.iterator(); iterator.hasNext();) {
            t = iterator.next();
            // Only label 1 counts as positive. Every other label goes to the negative set.
            if (km.y[t] == 1)
                posT.add(t);
            else
                negT.add(t);
        }

        double[] cVal = new double[] { 0 };
        svm_parameter param = create_svm_parameter(1, svm_parameter.PRECOMPUTED);
        // The positive and negative training sets are passed in place of sets that cover the whole
        // matrix. The test positions never enter the C search.
        optimize_c_value(km, param, c_values, cVal, posT, negT, verbose);

        param.C = cVal[0];
        double[] acc = { 0 };
        double[] auc = { 0 };
        validate_subsets(km, param, train, test, acc, auc, storeModel);
        if (verbose)
            System.out.println("   accuracy: " + acc[0] + ", AUC: " + auc[0]);

        return new double[] { acc[0], auc[0] };
    }

    /**
     * optimizes the C parameter of an svm (classification)
     *
     * @param kernel_matrix training and test data for the model
     * @param param with its initial values
     * @param c_values list of C parameter values for the costs of one class or the other
     * @param selectedCValue final c parameter value selected from the array
     * @param pos_train positive training instances indices (with respect to the kernel matrix)
     * @param neg_train negative training instances indices
     * @param verbose use verbose output
     */
    public static void optimize_c_value(svm_problem kernel_matrix, svm_parameter param, List<Double> c_values, double[] selectedCValue,
            Set<Integer> pos_train, Set<Integer> neg_train, boolean verbose) {
        svm.svm_set_print_string_function(verbose ? null : s -> { });

        if (c_values == null || selectedCValue == null)
            throw new IllegalArgumentException("error: need c_values (" + (c_values == null) + ") and selectedCValue ("
                    + (selectedCValue == null) + ") in optimize_c_value");

        int i = 0;
        double SPLIT_RATIO = 0.1;
        Set<Integer> pt = new HashSet<Integer>();
        Set<Integer> nt = new HashSet<Integer>();

        // split positive / negative training indices
        if (pos_train == null || neg_train == null) {
            // fill list with training indices
            for (i = 0; i < kernel_matrix.l; i++) {
                // Without explicit sets, every instance is split by label, using positions taken
                // from the id column.
                if (kernel_matrix.y[i] == +1.0)
                    pt.add((int) (kernel_matrix.x[i][0].value - 0.5));
                else
                    nt.add((int) (kernel_matrix.x[i][0].value - 0.5));

            }
        } else {
            pt = new HashSet<Integer>(pos_train);
            nt = new HashSet<Integer>(neg_train);
        }
        // The sentinel lies below the first candidate value. The final assertion then checks that
        // some C was actually chosen.
        selectedCValue[0] = c_values.get(0) - 1;
        // now take SPLIT_RATIO elements into test and the rest to training (use sampling on set)

        Set<Integer> trainSet = new HashSet<Integer>();
        Set<Integer> testSet = new HashSet<Integer>();

        int[] choice = new int[pt.size()];
        // About 10% of each class, rounded up, is held out. For example, 25 positives give 3 held
        // out. A class with at least one member always gives up at least one instance.
        int k = (int) Math.ceil(pt.size() * SPLIT_RATIO);
        int[] sampling = new int[k];
        Sampler.sample(sampling, choice);
        Arrays.sort(sampling);
        int j = 0, sIndex;
        i = 0;
        for (Iterator<Integer> iterator = pt.iterator(); iterator.hasNext();) {
            sIndex = iterator.next();
            // The sorted sample holds ranks in the set's iteration order. The element at rank j is
            // held out exactly when j is the next sampled rank.
            if (i == k || sampling[i] > j)
                trainSet.add(sIndex);
            else {
                if (sampling[i] == j)
                    testSet.add(sIndex);
                else
                    throw new IllegalArgumentException("error: index trouble sampling[" + i + "]=" + sampling[i] + " < j=" + j + " at optimize_c_value");
                i++;
            }
            j++;
        }
        assert k == testSet.size();
        assert trainSet.size() == pt.size() - testSet.size();

        k = (int) Math.ceil(nt.size() * SPLIT_RATIO);
        choice = new int[nt.size()];
        sampling = new int[k];
        Sampler.sample(sampling, choice);
        Arrays.sort(sampling);
        j = 0;
        i = 0;
        for (Iterator<Integer> iterator = nt.iterator(); iterator.hasNext();) {
            sIndex = iterator.next();
            if (i == k || sampling[i] > j)
                trainSet.add(sIndex);
            else {
                if (sampling[i] == j)
                    testSet.add(sIndex);
                else
                    throw new IllegalArgumentException("error: index trouble sampling[" + i + "]=" + sampling[i] + " < j=" + j + " at optimize_c_value");
                i++;
            }
            j++;
        }
        assert trainSet.size() + testSet.size() == pt.size() + nt.size();

        // filter kernel matrix
        svm_problem trainProblem;
        // Only the training part gets the diagonal correction for positive definiteness. The test
        // rows keep their original values.
        if (param.kernel_type == svm_parameter.PRECOMPUTED)
            trainProblem = getPosDef(kernel_matrix, trainSet, 5);
        else
            trainProblem = filter_svm_problem_instances(kernel_matrix, trainSet);

        svm_problem testProblem = filter_svm_problem_instances(kernel_matrix, testSet);

        // CV: now optimize C:
        double maxVal = -1;

        double[] accuracy = new double[] { 0 };

        for (Iterator<Double> iterator = c_values.iterator(); iterator.hasNext();) {
            param.C = iterator.next();

            validate_subsets(trainProblem, testProblem, param, accuracy, null);

            if (verbose)
                System.out.println(String.format(Locale.ENGLISH, "OPT acc (%.3e) = %.3f", param.C, accuracy[0]));

            // Ties keep the earlier, smaller C, because only a strictly higher accuracy replaces
            // the choice.
            if (accuracy[0] > maxVal) {
                maxVal = accuracy[0];
                selectedCValue[0] = param.C;
            }

        }

        assert selectedCValue[0] != c_values.get(0) - 1;
    }

    /**
     * use on instance filtered training problems
     *
     * @param kernel_matrix
     * @param param
     * @param selectedCAndEpsilon
     * @param train
     * @param fold
     */
    public static void optimize_4Regression(svm_problem kernel_matrix, svm_parameter param, double[] selectedCAndEpsilon, Set<Integer> train,
            int fold, boolean verbose) {
        List<Double> c_values = new ArrayList<Double>();
        for (int c_base = C_START_END_STEP[0]; c_base <= C_START_END_STEP[1]; c_base += C_START_END_STEP[2])
            c_values.add(Math.pow(10, c_base) / (double) (train == null ? kernel_matrix.l : train.size()));

        List<Double> eps_values = new ArrayList<Double>();
        if (param.svm_type == svm_parameter.NU_SVR) {
            for (int c_base = NU_START_END_STEP[0]; c_base <= NU_START_END_STEP[1]; c_base += NU_START_END_STEP[2])
                eps_values.add(Math.pow(10, c_base));
        } else
            for (int c_base = EPSILON_START_END_STEP[0]; c_base <= EPSILON_START_END_STEP[1]; c_base += EPSILON_START_END_STEP[2])
                eps_values.add(Math.pow(10, c_base));

        optimize_4Regression(kernel_matrix, param, c_values, eps_values, selectedCAndEpsilon, train, fold, verbose);
    }

    public static void optimize_4Regression(svm_problem kernel_matrix, svm_parameter param, List<Double> c_values, List<Double> eps_values,
            double[] selectedCAndEpsilon, Set<Integer> train, int fold, boolean verbose) {
        // A nonpositive fold count falls back to 2.
        if (fold <= 0)
            fold = 2; // (default)

        if (param.svm_type != svm_parameter.EPSILON_SVR && param.svm_type != svm_parameter.NU_SVR)
            throw new IllegalArgumentException("Will not optimize C- and regression parameter without need; param.svm_type = " + param.svm_type);

        svm.svm_set_print_string_function(verbose ? null : s -> { });

        if (c_values == null || eps_values == null || selectedCAndEpsilon == null)
            throw new IllegalArgumentException("error: need c_values (" + (c_values == null) + "), regression_values (" + (eps_values == null)
                    + ") and selected value array (" + (selectedCAndEpsilon == null) + ") for optimization");

        int i = 0;
        Set<Integer> tr = new HashSet<Integer>();

        // collect training indices
        if (train == null) {
            // fill list with training indices
            for (i = 0; i < kernel_matrix.l; i++)
                tr.add((int) (kernel_matrix.x[i][0].value - 0.5));
        } else
            tr = new HashSet<Integer>(train);

        selectedCAndEpsilon[0] = c_values.get(0) - 1;
        selectedCAndEpsilon[1] = eps_values.get(0) - 1;

        // Training positions are shuffled once, so every fold draws from the same permutation.
        int[] sampling = new int[tr.size()];

        i = 0;
        for (Iterator<Integer> iterator = tr.iterator(); iterator.hasNext();)
            sampling[i++] = iterator.next();

        // shake up the list
        Sampler.permute(sampling);

        // train set must correspond to set of (possibly filtered) training indices for validation
        Set<Integer> trainSet = new HashSet<Integer>(tr);
        Set<Integer> testSet = new HashSet<Integer>();

        // CV
        // for each value of C, value of epsilon; use k-fold cross-validation
        // finally choose the one minimizing the overall error.

        SummaryItem[][] mses = new SummaryItem[c_values.size()][];
        SummaryItem[][] sqcs = new SummaryItem[c_values.size()][];

        for (int l = 0; l < c_values.size(); l++) {
            mses[l] = new SummaryItem[eps_values.size()];
            sqcs[l] = new SummaryItem[eps_values.size()];
            for (int l2 = 0; l2 < eps_values.size(); l2++) {
                mses[l][l2] = new SummaryItem();
                sqcs[l][l2] = new SummaryItem();
            }
        }

        for (int fold_c = 0; fold_c < fold; fold_c++) {

            // use k-fold cross-validation
            // move the next block of the permuted indices into the test set

            for (i = (int) (((double) sampling.length / fold) * fold_c); i < (fold_c == fold - 1 ? sampling.length
                    : (int) (((double) sampling.length / fold) * (fold_c + 1))); i++) {
                boolean test = trainSet.remove(sampling[i]);
                assert test;
                testSet.add(sampling[i]);
            }

            assert testSet.size() + trainSet.size() == sampling.length;
            assert testSet.size() != 0 && trainSet.size() != 0: "nothing from " + ((int) (((double) sampling.length / fold) * fold_c)) + " to "
                    + (fold_c == fold - 1 ? sampling.length : (int) (((double) sampling.length / fold) * (fold_c + 1)));

            // filter kernel matrix
            svm_problem trainProblem;
            // This call uses the two-argument getPosDef, which first tests the matrix without any
            // correction.
            if (param.kernel_type == svm_parameter.PRECOMPUTED)
                trainProblem = getPosDef(kernel_matrix, trainSet);
            else
                trainProblem = filter_svm_problem_instances(kernel_matrix, trainSet);

            svm_problem testProblem = filter_svm_problem_instances(kernel_matrix, testSet);

            // CV: now optimize C:
            double[] mse = new double[] { Double.NaN };
            double[] sqr = new double[] { Double.NaN };

            for (int l = 0; l < c_values.size(); l++) {
                param.C = c_values.get(l);

                for (int l2 = 0; l2 < eps_values.size(); l2++) {

                    if (param.svm_type == svm_parameter.EPSILON_SVR)
                        param.p = eps_values.get(l2);
                    else
                        param.nu = eps_values.get(l2);

                    // returning mean absolute error, the mean squared error is written to mse
                    double err = validate_subsets(trainProblem, testProblem, param, mse, sqr);

                    // The static switch decides whether the selection uses squared or absolute
                    // error. Either way, the mean is taken over the folds.
                    if (USE_SQUARED_ERROR_FOR_OPTIMIZATION)
                        mses[l][l2].add(mse[0]);
                    else
                        mses[l][l2].add(err);

                    if (!Double.isNaN(sqr[0]))
                        sqcs[l][l2].add(sqr[0]);
                }
            }

            // add test instances to training set again (for another fold).
            trainSet.addAll(testSet);
            testSet.clear();

        }

        // find minimum:
        double minVal = Double.MAX_VALUE;
        for (int l = 0; l < c_values.size(); l++) {
            for (int l2 = 0; l2 < eps_values.size(); l2++) {
                double meanMSE = mses[l][l2].getMean();
                if (verbose)
                    System.out.println(String.format(Locale.ENGLISH, "OPT " + (USE_SQUARED_ERROR_FOR_OPTIMIZATION ? "mse" : "err") + " (%.3e, %.3e) = %.3f",
                            c_values.get(l), eps_values.get(l2), meanMSE));

                // A strict comparison keeps the first grid point among equal errors. A NaN mean is
                // never selected.
                if (meanMSE < minVal) {
                    minVal = meanMSE;
                    selectedCAndEpsilon[0] = c_values.get(l);
                    selectedCAndEpsilon[1] = eps_values.get(l2);
                }
            }
        }

        assert selectedCAndEpsilon[0] != c_values.get(0) - 1; // check if the cost factor has been set
    }

    /**
     * This is the fold count of the inner parameter search in optimize_and_validate and
     * do_crossvalidation.
     */
    public static int OPT_FOLD = 2;

    public static boolean USE_SQUARED_ERROR_FOR_OPTIMIZATION = false;

    /**
     * k-fold cross-validation for regression: in each fold the C parameter and epsilon (or nu) are optimized on the training part, unless a
     * stored model exists, and the model is validated on the held out part.
     *
     * @param km the kernel matrix (or svm problem)
     * @param param the initial training parameters
     * @param instanceFilter the instances to use, or null for all instances
     * @param fold number of folds
     * @param verbose use verbose output
     * @param storeModel model storage, or null
     *
     * @return the mean absolute error over all folds.
     */
    public static double do_crossvalidation(svm_problem km, svm_parameter param, Set<Integer> instanceFilter, int fold, boolean verbose,
            ModelStorage storeModel) {

        if (param.svm_type != svm_parameter.EPSILON_SVR && param.svm_type != svm_parameter.NU_SVR)
            throw new IllegalArgumentException("Sorry, stratified cross-validation for classification problems not yet implemented");

        Set<Integer> trainSet = new HashSet<Integer>();
        Set<Integer> testSet = new HashSet<Integer>();

        int[] sampling = new int[(instanceFilter == null ? km.l : instanceFilter.size())];

        if (instanceFilter == null)
            for (int i = 0; i < sampling.length; i++)
                sampling[i] = i;
        else {
            int i = 0;
            for (Iterator<Integer> iterator = instanceFilter.iterator(); iterator.hasNext();) {
                sampling[i] = iterator.next();
                // Filter entries must be valid row positions, from 0 to l - 1.
                if (sampling[i] < 0 || sampling[i] >= km.l)
                    throw new IllegalArgumentException("an instance filter index must be in [0," + km.l + "]");
                i++;
            }
        }

        List<Double> c_values = new ArrayList<Double>();
        for (int c_base = C_START_END_STEP[0]; c_base <= C_START_END_STEP[1]; c_base += C_START_END_STEP[2])
            c_values.add(Math.pow(10, c_base) / sampling.length);

        List<Double> eps_values = new ArrayList<Double>();
        if (param.svm_type == svm_parameter.NU_SVR) {
            for (int c_base = NU_START_END_STEP[0]; c_base <= NU_START_END_STEP[1]; c_base += NU_START_END_STEP[2])
                eps_values.add(Math.pow(10, c_base));
        } else
            for (int c_base = EPSILON_START_END_STEP[0]; c_base <= EPSILON_START_END_STEP[1]; c_base += EPSILON_START_END_STEP[2])
                eps_values.add(Math.pow(10, c_base));

        // shake up the list
        Sampler.permute(sampling);

        // train set must correspond to set of (possibly filtered) training indices for validation
        for (int i = 0; i < sampling.length; i++)
            trainSet.add(sampling[i]);

        // CV
        // for each value of C use k-fold cross-validation
        // finally choose the one minimizing the overall error.

        SummaryItem maes = new SummaryItem();
        SummaryItem mses = new SummaryItem();
        SummaryItem sqcs = new SummaryItem();

        // Each fold gets step items, and the first mod folds get one extra from the tail. For
        // example, 10 items in 3 folds: step 3, mod 1, so fold 0 also takes position 9.
        int step = (sampling.length / fold), mod = sampling.length % fold;

        for (int fold_c = 0; fold_c < fold; fold_c++) {
            // use k-fold cross-validation
            // move the next block of the permuted indices (plus one of the remainder) into the test set

            for (int i = step * fold_c; i < step * (fold_c + 1); i++) {
                boolean test = trainSet.remove(sampling[i]);
                assert test;
                testSet.add(sampling[i]);
            }

            if (mod > fold_c) {
                assert fold_c != fold - 1;
                boolean test = trainSet.remove(sampling[fold * step + fold_c]);
                assert test;
                testSet.add(sampling[fold * step + fold_c]);
            }

            assert testSet.size() + trainSet.size() == sampling.length;
            assert testSet.size() != 0 && trainSet.size() != 0: "nothing from " + ((int) (((double) sampling.length / fold) * fold_c)) + " to "
                    + (fold_c == fold - 1 ? sampling.length : (int) (((double) sampling.length / fold) * (fold_c + 1)));

            // The storage is advanced before each fold, so each fold stores or loads its own
            // model.
            if (storeModel != null)
                storeModel.incrementFile();

            if (storeModel != null && storeModel.modelExistent()) {
                if (verbose)
                    System.out.println("no parameter optimization: loading existent model");
            } else {
                double[] selectedCAndEpsilon = new double[] { -1, -1 };
                // Parameters are searched only on the current training part, so the test fold
                // never influences the chosen C and epsilon or nu.
                optimize_4Regression(km, param, c_values, eps_values, selectedCAndEpsilon, trainSet, OPT_FOLD, verbose);
                param.C = selectedCAndEpsilon[0];
                if (param.svm_type == svm_parameter.NU_SVR)
                    param.nu = selectedCAndEpsilon[1];
                else
                    param.p = selectedCAndEpsilon[1];

            }

            double[] mse = { 0 };
            double[] sqc = { 0 };

            SummaryItem error = validate_subsets(km, param, trainSet, testSet, mse, sqc, storeModel);

            if (verbose) {
                System.out.println("\tC: " + param.C
                        + (param.svm_type == svm_parameter.NU_SVR ? ", nu: " + param.nu : ", epsilon: " + param.p) + ", err: " + error.getMean()
                        + ", sd: " + error.getStdD() + ", mse: " + mse[0] + ", sqr: " + sqc[0]);
            }

            maes.add(error.getMean());
            mses.add(mse[0]);
            if (!Double.isNaN(sqc[0]))
                sqcs.add(sqc[0]);

            // add test instances to training set again (for another fold).
            trainSet.addAll(testSet);
            testSet.clear();

        }

        if (verbose)
            System.out.println(fold + "-fold CV ERR: " + maes.getMean() + ", MSE: " + mses.getMean() + ", SQR: " + sqcs.getMean());

        // Give back the mean error over all folds
        return maes.getMean();
    }

    public static double do_crossvalidation(svm_problem prob, svm_parameter param, int nr_fold, boolean verbose) {
        int i;
        int total_correct = 0;
        double total_error = 0;
        double sumv = 0, sumy = 0, sumvv = 0, sumyy = 0, sumvy = 0;
        double[] target = new double[prob.l];

        // The library's own cross-validation fills target with one out-of-fold prediction per
        // instance.
        svm.svm_cross_validation(prob, param, nr_fold, target);
        double ret;
        if (param.svm_type == svm_parameter.EPSILON_SVR || param.svm_type == svm_parameter.NU_SVR) {
            for (i = 0; i < prob.l; i++) {
                double y = prob.y[i];
                double v = target[i];
                total_error += (v - y) * (v - y);
                sumv += v;
                sumy += y;
                sumvv += v * v;
                sumyy += y * y;
                sumvy += v * y;
            }
            ret = total_error / prob.l;
            if (verbose) {
                System.out.print("Cross Validation Mean squared error = " + ret + "\n");
                System.out.print("Cross Validation" + " Squared correlation coefficient = "
                        + ((prob.l * sumvy - sumv * sumy) * (prob.l * sumvy - sumv * sumy))
                        / ((prob.l * sumvv - sumv * sumv) * (prob.l * sumyy - sumy * sumy)) + "\n");
            }
        } else {
            for (i = 0; i < prob.l; i++)
                if (target[i] == prob.y[i])
                    ++total_correct;
            // For classification, the result is the percentage of exact matches over all l
            // instances.
            ret = 100.0 * total_correct / prob.l;
            if (verbose)
                System.out.print("Cross Validation Accuracy = " + ret + "%\n");
        }
        return ret;

    }
}
