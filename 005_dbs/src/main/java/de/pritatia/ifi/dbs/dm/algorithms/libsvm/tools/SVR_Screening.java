/*
 * Tunes the kernel hyperparameters of a support vector regression by cross-validated grid search
 * over powers of ten, returning the parameter object with the best values written into it.
 * screen_parameters picks the search by kernel type: RBF screens gamma, sigmoid screens coef0 with
 * a full gamma screening for each value, and the remaining case screens degree with a full coef0
 * screening for each. screen_rbf and screen_coef0 re-screen a finer six-point grid around the
 * winner and its better neighbour, up to DEFAULT_REC levels deep. Results travel both through
 * fields set on the object returned by svr.getParam() and through one-element arrays that carry
 * the lowest error back to the caller.
 */
package de.pritatia.ifi.dbs.dm.algorithms.libsvm.tools;

import libsvm.svm_parameter;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.utilities.math.Sampler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

public class SVR_Screening<T extends FeatureVector> {
	
	private static final Logger log = Logger.getLogger(SVR_Screening.class.getName());

	
	/** Managed object */
	private SVR<T> svr;
	
	/** Whether progress is printed to standard output */
	private boolean verbose = true;
	
	
	/**
	 * Seed, recursion depth and start/end/step ranges (as powers of ten for
	 * gamma and coef0) used for the screening.
	 */
	public static long SEED = 11111982;
	/**
	 * Number of refinement levels: a screening starts at rec 0 and recurses while rec is below
	 * this, so with 3 the initial grid is followed by up to three finer grids.
	 */
	public static int DEFAULT_REC=3;
	/**
	 * Exponents -6 to -1 in steps of 1 give six gamma values, 1e-6 through 1e-1.
	 */
	public static double[] GAMMA_START_END_STEP = new double[] { -6, -1, 1 };
	/**
	 * Integer degrees 2, 3, 4 and 5, used directly rather than as exponents.
	 */
	public static int[] DEGREE_START_END_STEP = new int[] { 2, 5, 1 };
	/**
	 * Exponents -6, -4, -2, 0 and 2 give five coef0 values, 1e-6 through 1e2.
	 */
	public static double[] COEF0_START_END_STEP = new double[] { -6, 2, 2 };	
	
	
	/**
	 * Creates a hyper parameter screening for the given regression.
	 * 
	 * @param svr the regression whose parameters are screened
	 */
	public SVR_Screening(SVR<T> svr) {
		this.svr = svr;
	}
	

	/**
	 * Chooses the search from the current kernel type and writes the winning values into the
	 * object returned by svr.getParam(), which is then returned; cv above 1 selects k-fold
	 * cross-validation with cv folds, while cv of 1 or less uses svr.cvByClassLabel instead.
	 */
	public svm_parameter screen_parameters(int cv) {
		
		svm_parameter best_parameter = svr.getParam();	
		
		// kernel type 0: linear
		if(best_parameter.kernel_type == svm_parameter.LINEAR || best_parameter.kernel_type == svm_parameter.LINEAR) {
			log.warning("Nothing to screen for the linear kernel");
		}
		// kernel type 4: pre-computed
		else if(best_parameter.kernel_type == svm_parameter.PRECOMPUTED) {
			log.warning("Nothing to screen for a pre-computed kernel");
		}
		
		else if(best_parameter.kernel_type == svm_parameter.RBF || best_parameter.kernel_type == svm_parameter.RBF) {
			
			List<Double> gamma_values = new ArrayList<Double>();
			// The exponents are whole numbers, so the repeated double addition reaches the end
			// value exactly and includes it.
			for(double g_base = GAMMA_START_END_STEP[0]; g_base <= GAMMA_START_END_STEP[1]; g_base+=GAMMA_START_END_STEP[2]) {
				gamma_values.add(Math.pow(10, g_base));
			}
			
			// One-element array used as an out-parameter; the screening overwrites it with the
			// lowest error it found.
			double best[] = { Double.MAX_VALUE };
			
			screen_rbf(gamma_values, cv, 0, best);
			
			if(verbose) {
				System.out.println("best: " +best[0] + ", gamma=" + best_parameter.gamma);
			}
		} 
		

		else if(best_parameter.kernel_type == svm_parameter.SIGMOID || best_parameter.kernel_type == 8) {
			List<Double> coef0_values = new ArrayList<Double>();
			for(double c_base = COEF0_START_END_STEP[0]; c_base <= COEF0_START_END_STEP[1]; c_base+=COEF0_START_END_STEP[2]) {
				coef0_values.add(Math.pow(10, c_base));
			}
			
			double best[] = { Double.MAX_VALUE };
			
			double[] coef0_gamma = screen_coef0(coef0_values, cv, 0, best);
			
			if(verbose) {
				System.out.println("best: " +best[0] + ", coef0= " + best_parameter.coef0 +
						", gamma=" + best_parameter.gamma);
			}
			// Checks that the values returned by the coef0 screening match the ones it wrote into
			// the parameter object.
			assert best_parameter.coef0 == coef0_gamma[0] && best_parameter.gamma == coef0_gamma[1];
			
		}
		
		else {
			// Any kernel type not handled above falls through to the degree screening.
			assert best_parameter.kernel_type == svm_parameter.POLY || best_parameter.kernel_type == 6;
			
			List<Integer> degree_values = new ArrayList<Integer>();
			for(int deg = DEGREE_START_END_STEP[0]; deg <= DEGREE_START_END_STEP[1]; deg+=DEGREE_START_END_STEP[2]) {
				degree_values.add(deg);
			}
			
			double best[] = { Double.MAX_VALUE };
			
			double[] deg_coef0_gamma = screen_degree(degree_values, cv, best);
			
			if(verbose) {
				System.out.println("best: " +best[0] + ", degree=" + best_parameter.degree+
						", coef0= " + best_parameter.coef0 + ", gamma=" + best_parameter.gamma);
			}
			assert best_parameter.degree == deg_coef0_gamma[0] && best_parameter.coef0 == deg_coef0_gamma[1] &&
				best_parameter.gamma == deg_coef0_gamma[2];
		}
		
		return best_parameter;
	}
	
	/**
	 * Screens the degree values, screening coef0 and gamma for each of them.
	 * 
	 * @param degree_values the degrees to test
	 * @param best receives the lowest error, if not null
	 * @return the best degree, coef0 and gamma
	 */
	private double[] screen_degree(List<Integer> degree_values, int cv, double[] best) {
		// A single candidate is rejected because the nested screenings compare neighbouring grid
		// points.
		if (degree_values.size() == 1)
			throw new IllegalArgumentException("Must screen over at least 2 parameters!");
		
		double[] errors = new double[degree_values.size()];
		
		// Sentinels that stay in place only if no degree produced an error below Double.MAX_VALUE.
		int degree = Integer.MAX_VALUE;
		double coef0_val = Double.NaN;
		double gamma_val = Double.NaN;
		double min_err = Double.MAX_VALUE;
		
		double err;
		
		svm_parameter best_parameter = svr.getParam();
		
		for (int i = 0; i < degree_values.size(); i++) {
			if (verbose) {
				System.out.println("Testing degree=" + degree_values.get(i));
			}
			
			// Reseeding before every candidate gives each evaluation the same random sequence, so
			// errors of different degrees are compared on identical sampling.
			Sampler.RANDOM = new Random(SEED);
			best_parameter.degree = degree_values.get(i);
			
			double err_[] = new double[] { Double.MAX_VALUE };
			
			List<Double> coef0_values = new ArrayList<Double>();
			for (double c_base = COEF0_START_END_STEP[0]; c_base <= COEF0_START_END_STEP[1]; c_base += COEF0_START_END_STEP[2]) {
				coef0_values.add(Math.pow(10, c_base));
			}
			
			// Starts the coef0 screening at level 0, so every degree gets the full nested and
			// refined coef0 and gamma search.
			double[] coef0_gamma = screen_coef0(coef0_values, cv, 0, err_);
			err = err_[0];
			
			errors[i] = err;
			
			// Strict comparison means that on a tie the earlier, lower degree is kept.
			if (err < min_err) {
				min_err = err;
				degree = degree_values.get(i);
				coef0_val = coef0_gamma[0];
				gamma_val = coef0_gamma[1];
			}
		}
		
		if (best != null)
			best[0] = min_err;
		// The nested screenings left the last tried degree's values in the parameter object, so
		// the overall winners are written back here.
		best_parameter.degree = degree;
		best_parameter.coef0 = coef0_val;
		best_parameter.gamma = gamma_val;
		
		if (verbose)
			System.out.println("Best degree parameter: " + degree + " with err=" + min_err);
		
		// The degree is widened to double so that all three values fit in one array, in the order
		// degree, coef0, gamma.
		return new double[] { degree, coef0_val, gamma_val };
	}
	
	
	/**
	 * For each coef0 value, runs a full gamma screening and keeps the pair with the lowest error,
	 * then may recurse on a finer coef0 grid; it returns coef0 and gamma and writes both into the
	 * parameter object.
	 */
	private double[] screen_coef0(List<Double> coef0_values, int cv, int rec, double best[]) {
		if (coef0_values.size() == 1)
			throw new IllegalArgumentException("Must screen over at least 2 parameters!");
		
		double errors[] = new double[coef0_values.size()];
		
		double coef0_val = Double.NaN;
		double global_coef0_val = Double.NaN;
		double gamma_val = Double.NaN;
		double global_gamma_val = Double.NaN;
		double min_err = Double.MAX_VALUE;
		double global_min_err = Double.MAX_VALUE;
		int winner=-1;
		
		double err;
		
		svm_parameter best_parameter = svr.getParam();
		
		for (int i = 0; i < coef0_values.size(); i++) {
			if (verbose) {
				System.out.println("Testing coef0=" + coef0_values.get(i));
			}
			
			Sampler.RANDOM = new Random(SEED);
			// Set before the gamma screening so that every gamma evaluation in it uses this coef0.
			best_parameter.coef0 = coef0_values.get(i);
			
			double err_[] = new double[] { Double.MAX_VALUE };
			
			List<Double> gamma_values = new ArrayList<Double>();
			for(double g_base = GAMMA_START_END_STEP[0]; g_base <= GAMMA_START_END_STEP[1]; g_base+=GAMMA_START_END_STEP[2]) {
				gamma_values.add(Math.pow(10, g_base));
			}
			
			// The fold count cv is passed on, so the inner gamma screening scores the same way as
			// the caller requested.
			double gamma = screen_rbf(gamma_values, cv, rec, err_);
			err = err_[0];
			
			errors[i] = err;
			
			if (err < min_err) {
				min_err = err;
				coef0_val = coef0_values.get(i);
				gamma_val = gamma;
				winner = i;
			}
		}
		
		// refine between the winner and its better neighbour
		if(rec < DEFAULT_REC) {
			double secondE = Double.MAX_VALUE;
			int second = -1;
			
			// The neighbour is the lower-error side of the winner, or the only side at either end;
			// for errors [5, 3, 4] the winner is index 1 and the right neighbour, index 2, is
			// chosen because 4 is less than 5.
			if(winner > 0) {
				secondE = errors[winner-1];
				second = winner-1;
				if(winner < errors.length - 1 && secondE > errors[winner+1]) {
					secondE = errors[winner+1];
					second = winner+1;
				}
			}
			else {
				secondE = errors[winner+1];
				second = winner+1;
			}
			
			rec++;
			
			// The coef0 step of 2 is halved per level: 2<<1 is 4 for a step of 0.5, then 8 for
			// 0.25, then 16 for 0.125.
			double step = COEF0_START_END_STEP[2] / (2<<rec);
			
	        double start = (second < winner) ? Math.log10(coef0_values.get(second)) : Math.log10(coef0_values.get(winner));
	        double end = (second < winner) ? Math.log10(coef0_values.get(winner)) : Math.log10(coef0_values.get(second));
	        
	        List<Double> new_coef0_values = new ArrayList<Double>();
	        // Two points lie on each side of both endpoints; with start -2, end 0 and step 0.5 the
	        // exponents are -3.5, -2.5, -1.5, -0.5, 0.5 and 1.5.
	        new_coef0_values.add(Math.pow(10, start - 3*step));
	        new_coef0_values.add(Math.pow(10, start - 1*step));
	        new_coef0_values.add(Math.pow(10, start + 1*step));
	        assert start+step < end-step;
	        new_coef0_values.add(Math.pow(10, end - 1*step));
	        new_coef0_values.add(Math.pow(10, end + 1*step));
	        new_coef0_values.add(Math.pow(10, end + 3*step));
			
	        double[] rec_best = { Double.MAX_VALUE };
			
			double[] coef0_gamma = screen_coef0(new_coef0_values, cv, rec, rec_best);
			
			// The finer grid's result replaces the current one only if it is strictly lower.
			if(rec_best[0] < min_err) {
				global_coef0_val = coef0_gamma[0];
				global_gamma_val = coef0_gamma[1];
				global_min_err = rec_best[0];
			}
			else {
				if(best != null) {
					global_min_err = min_err;
					global_coef0_val = coef0_val;
					global_gamma_val = gamma_val;
				}
			}
			
			log.info("rec " + rec + " coef0: "+new_coef0_values.toString());
			
			// Restores this call's level for the progress message below.
			rec--;
		}
		else {
			global_min_err = min_err;
			global_coef0_val = coef0_val;
			global_gamma_val = gamma_val;
		}
		
		if(best != null) best[0] = global_min_err;
		
		// The loop left the last tried coef0 in the parameter object, so the chosen pair is
		// written back here.
		best_parameter.coef0 = global_coef0_val;
		best_parameter.gamma = global_gamma_val;
		
		if (verbose)
			System.out.println("Best coef0 parameter for level "+rec+": " + coef0_val + " with err=" + min_err);
		
		return new double[]{ global_coef0_val, global_gamma_val };
	}
	
	
	/**
	 * Cross-validates each gamma and keeps the lowest error, then below DEFAULT_REC repeats this
	 * on a finer grid between the winner and its better neighbour; it returns the chosen gamma and
	 * also writes it into the parameter object.
	 */
	private double screen_rbf(List<Double> gamma_values, int cv, int rec, double[] best) {
		if (gamma_values.size() == 1)
			throw new IllegalArgumentException("Must screen over at least 2 parameters!");
		
		double errors[] = new double[gamma_values.size()];
		
		double gamma_val = Double.NaN;
		double global_gamma_val = Double.NaN;
		double min_err = Double.MAX_VALUE;
		double global_min_err = Double.MAX_VALUE;
		int winner=-1;
		
		double err;
		
		svm_parameter best_parameter = svr.getParam();
		
		for (int i = 0; i < gamma_values.size(); i++) {
			if (verbose) {
				System.out.println("gamma=" + gamma_values.get(i));
			}
			
			Sampler.RANDOM = new Random(SEED);
			best_parameter.gamma = gamma_values.get(i);
			
			// Either the label-based validation of the regression itself or k-fold
			// cross-validation through SVM_Manip, run on the kernel matrix for a pre-computed
			// kernel and on the problem data otherwise.
			if(cv <= 1) {
				err = svr.cvByClassLabel(verbose, null);
			}
			else {
				// kernel type 4: pre-computed kernel matrix
				err = SVM_Manip.do_crossvalidation(svr.getParam().kernel_type == svm_parameter.PRECOMPUTED ? svr.getKm() : svr.getProblem(), best_parameter, null, cv, verbose, null);
			}
			
			errors[i] = err;
			
			if (err < min_err) {
				min_err = err;
				gamma_val = best_parameter.gamma;
				winner = i;
			}
		}
		
		
		// refine between the winner and its better neighbour
		if(rec < DEFAULT_REC) {
			double secondE = Double.MAX_VALUE;
			int second = -1;
			
			if(winner > 0) {
				secondE = errors[winner-1];
				second = winner-1;
				if(winner < errors.length -1 && secondE > errors[winner+1]) {
					secondE = errors[winner+1];
					second = winner+1;
				}
			}
			else {
				secondE = errors[winner+1];
				second = winner+1;
			}
			
			rec++;
			
			// Gamma steps are 0.25, 0.125 and 0.0625 on levels 1 to 3; with winner exponent -3 and
			// neighbour -4 at level 1 the new exponents are -4.75, -4.25, -3.75, -3.25, -2.75 and
			// -2.25.
			double step = GAMMA_START_END_STEP[2] / (2<<rec);
			
	        double start = (second < winner) ? Math.log10(gamma_values.get(second)) : Math.log10(gamma_values.get(winner));
	        double end = (second < winner) ? Math.log10(gamma_values.get(winner)) : Math.log10(gamma_values.get(second));
	        
	        List<Double> new_gamma_values = new ArrayList<Double>();
	        new_gamma_values.add(Math.pow(10, start - 3*step));
	        new_gamma_values.add(Math.pow(10, start - 1*step));
	        new_gamma_values.add(Math.pow(10, start + 1*step));
	        assert start+step < end-step;
	        new_gamma_values.add(Math.pow(10, end - 1*step));
	        new_gamma_values.add(Math.pow(10, end + 1*step));
	        new_gamma_values.add(Math.pow(10, end + 3*step));
			
	        double[] rec_best = { Double.MAX_VALUE };
			
			double rec_gamma = screen_rbf(new_gamma_values, cv, rec, rec_best);
			
			// As in the coef0 case, the finer result is adopted only when it is strictly better.
			if(rec_best[0] < min_err) {
				global_gamma_val = rec_gamma;
				global_min_err = rec_best[0];
			}
			else {
				global_min_err = min_err;
				global_gamma_val = gamma_val;
			}
			
			log.info("rec " + rec + " gamma: "+new_gamma_values.toString());
			
			rec--;
		}
		else {
			global_min_err = min_err;
			global_gamma_val = gamma_val;
		}
		if(best != null) best[0] = global_min_err;
		// Overwrites the last tried gamma so that callers, including screen_coef0, find the winner
		// in the parameter object.
		best_parameter.gamma = global_gamma_val;
		
		if (verbose)
			System.out.println("Best gamma parameter for level "+rec+": " + gamma_val + " with err=" + min_err);
		
		return global_gamma_val;
	}

	/**
	 * Get the parameter manipulated object.
	 * 
	 * @return the parameter manipulated object.
	 */
	public svm_parameter getParameter() {
		return svr.getParam();
	}



	/**
	 * @param verbose whether progress is printed to standard output
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
}
