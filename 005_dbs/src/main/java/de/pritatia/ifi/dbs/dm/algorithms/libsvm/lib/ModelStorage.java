package de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib;

import de.pritatia.ifi.dbs.utilities.Arrays2;
import de.pritatia.ifi.dbs.utilities.statistics.Histogram;
import de.pritatia.ifi.dbs.utilities.statistics.SummaryItem;
import libsvm.svm;
import libsvm.svm_model;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to save a model at storage and retrieve it            
 * 
 */
public class ModelStorage {
    
    private static final Logger log = Logger.getLogger(ModelStorage.class.getName());
    /**
     * The current name of the svm file
     */
    protected String filename = null;
    
    /**
     * The parts of every filename
     */
    protected String file_base = null;
    
    /**
     * The counter to look for the files
     */
    protected int count = -1;
    
    /**
     * Histograms to save the errors for different ranges of y
     */
    protected Histogram[] error_histograms = null;
    
    /**
     * Summaries of the histograms for more statistics
     */
    protected SummaryItem[] summaries = null;
    
    /**
     * Minimum value for y
     */
    protected double min;
    
    /**
     * Maximumv value for y
     */
    protected double max;
    
    /**
     * The difference in y, for each slot of the histogram
     */
    protected double step;

    /**
     * Do-nothing constructor.
     */
    public ModelStorage() {
     
    }
 
    /**
     * Just one parameter, because only one file changes inside the series of tests with the same kernel and cost parameter.
     * @param file_base The "base" (with path) for (all) files to store 
     */
    public ModelStorage(String file_base) {
        this.file_base = file_base;
    }
    
    /**
     * Store the passed model
     * <P>Has to be preceded by a call to {@link #setNext(java.lang.String) setNext} </P>
     * 
     * @see #setNext(java.lang.String) 
     * @param model The svm_model to be stored
     * @return Whether the storage was successfull
     */
    public boolean store(svm_model model) {
        // TODO This method would be more flexible if the filename was not needed by the caller
        try {
            // filename is whatever setNext or incrementFile last set; it stays null until one of
            // them runs.
            svm.svm_save_model(filename, model);
        } catch (IOException e) {
            // Save failures are logged and reported as false, unlike getModel, which throws on a
            // failed load.
            log.log(Level.SEVERE, "Model storage failed for '"+filename+"'", e);
            return false;
        }
        return true;
    }
    
    /**
     * Set the next filename for storage or retrieval
     * @param filename  The new filename
     */
    public void setNext(String filename) {
        this.filename = filename;
    }
    
    /**
     * Next file to save/load from
     * The basic filename plus an increasing number becomes the filename.
     * @see #file_base
     * @see #count
     */
    public void incrementFile() {
        if(file_base == null) {
            throw new IllegalStateException("file_base must be initialized");
        }
        // count starts at -1, so the first file is base plus "0.model": base "m" gives "m0.model",
        // then "m1.model".
        this.filename = file_base+(++count)+".model";
    }

    /**
     * Whether this kernel- and cost parameter -combination has already been used
     * @return Whether the model exixts in the storage
     */
    public boolean modelExistent() {
        // Throws NullPointerException while no filename has been set yet.
        return (new File(filename)).exists();
    }

    /**
     * Get current model from file.
     * Be sure the set the correct filename with {@link #setNext(java.lang.String) setNext}.
     * @return The svm_model thet was read from storage
     */
    public svm_model getModel() {
        // TODO This method would be more flexible if the filename was not needed by the caller
        try {
            return svm.svm_load_model(filename);
        } catch (IOException e) {
            // The IOException is wrapped unchecked, so callers need no try block but get no null
            // fallback.
            throw new RuntimeException("Could not retrieve svm_model", e);
        }
    }

    /**
     * Log the errors for every y predicted
     * One call predicts every value pair for some x and y, so one experiment is the call. If you call this twice, the errors will be in there twice.
     * @param predictions The predicted values (@see svm.svm_cross_validation)
     * @param y           The actual values
     */
    public void log_experiments(double predictions[], double y[]) {
        // Statistics are skipped silently unless initializeErrorStatistics ran first.
        if (summaries == null || error_histograms == null) {
            return; // Error statistics will not be written
        }

        // predictions must be at least as long as y.
        for (int i = 0; i < y.length; i++) {
            double err = y[i] > predictions[i] ? y[i] - predictions[i] : predictions[i] - y[i];   //abs

            // With min 0, max 10 and 5 bins, step is 2, so y=3 goes to bin 1. y must lie in [min,
            // max]; a y at least one step below min gives a negative bin and an exception.
            int bin = (int) ((y[i] - min) / step);
            // y equal to max belongs to the last bin
            if (bin >= summaries.length) { bin = summaries.length - 1; }
            // The summary gets the unclamped error; only the histogram entry is capped below.
            summaries[bin].add(err);

            // The cap is y's max, which is also the range the histograms were built with.
            if(err > max) { err = max; } // All big errors are in the last bin
            error_histograms[bin].add(err);
        }
    }
    
    /**
     * Called to define the range and size of the error histograms
     * <P>They store errors for values of y</P>
     * 
     * @param min  The value of the smallest y
     * @param max  The bigest y
     * @param bins The number of bins
     */
    public void initializeErrorStatistics(double min, double max, int bins) {
        // Calling again replaces all earlier statistics.
        error_histograms = new Histogram[bins];
        summaries = new SummaryItem[bins];
        this.min = min;
        this.max = max;

        // For example, min 0, max 10, bins 5 gives step 2.
        this.step = (max - min) / bins;
        double position = min;
        for(int i = 0; i < error_histograms.length; i++) {
            this.error_histograms[i] = new Histogram(max, bins);
            // position is advanced before naming, so each summary carries its bin's upper bound:
            // "2.0", "4.0" … "10.0".
            position += step;
            summaries[i] = new SummaryItem(position+"");
        }
    }

    /**
     * Print the summaries for each bin and a summary of that
     * Throws an IllegalStateException, if summaries were not initialized.
     */
    public void printSummaries() {
        if(summaries == null) { throw new IllegalStateException("Summaries must be initialized!"); }
        
        SummaryItem si = new SummaryItem("total");
        for(int i = 0; i < summaries.length; i++) {
            System.out.println(summaries[i].toString());
            si.add(summaries[i]);
        }
        System.out.println(si.toString());
    }

    /**
     * Prints the number of predictions correct for a few possible errors
     * The errors's count for sorted(errors) gives the index of the first histogram bin from that ends which errors should be counted for.
     * @param errors Sorted array with values for which in a histogram ranges reside which are searched for smaller than that.
     */
    public void printCorrectPer(double[] errors) {
        if(summaries == null || error_histograms == null) { throw new IllegalStateException("Summaries and error histograms must be initialized!"); }

        // Sorts the caller's array in place.
        Arrays.sort(errors);
        double[] correct_for = new double[errors.length];
        
        long total = 0;
        for(int i = 0; i < error_histograms.length; i++) {
            double[] correct_i = getCorrectFor(errors, i);
            // Raw counts go into the totals before correct_i is scaled to a fraction of the bin.
            Arrays2.add(correct_for, correct_i);
            // An empty bin has count 0 and prints Infinity or NaN.
            Arrays2.mul(correct_i, 1.0 / summaries[i].getCount());
            
            System.out.println(summaries[i].getName()+": "+Arrays2.join(correct_i, " ", "%.4f", Locale.ENGLISH));
            
            total += summaries[i].getCount();    
        }
        // Totals are divided by the count over all bins.
        Arrays2.mul(correct_for, 1.0 / total);
        System.out.println("total: "+Arrays2.join(correct_for, " ", "%.4f", Locale.ENGLISH));
    }
    
    /**
     * Get for each error its percentage of predictions for the <code>bin</code>'s x value
     * @param errors An array of errors
     * @param bin The bin in histogram to search the errors in
     * @return An array of percentages of the maximum number of test values per bin
     */
    private double[] getCorrectFor(double[] errors, int bin) {
        double[] correct_for = new double[errors.length];
        double sum = 0.0;

        double[] keys = error_histograms[bin].getKeys();
        double[] values = error_histograms[bin].getData();
        int error_index = 0;

        // The loop runs over error_histograms.length entries, so each histogram must have at least
        // that many keys.
        for(int i = 0; i < error_histograms.length; i++) {
            // When a key passes the current threshold, the count summed over earlier keys is
            // recorded. Thresholds never passed get the full sum.
            while(error_index < errors.length && keys[i] > errors[error_index]) {
                correct_for[error_index] = sum;
                error_index++;
                if(error_index == errors.length) {
                    break;
                }
            }
            sum += values[i];
        }
        while(error_index < errors.length) {
            correct_for[error_index++] = sum;
        }

        return correct_for;
    }
}
