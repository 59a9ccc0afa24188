package asu.local.frechet;

import asu.Curve;

/**
 * Frechet distance of two curves by a search over the sorted critical values.
 */
public class Frechet {

	/**
	 * Returns the smallest index in lo..hi whose critical value passes the decision, or hi + 1
	 * when none does.
	 */
	public static int findMed(FreeCellSpace fc, int lo, int hi, Curve c1, Curve c2) {
		if (lo > hi) {
			return lo;
		}
		// Bisection assumes the decision never turns false again once a smaller sorted critical
		// value has passed.
		int med = (lo + hi) / 2;
		if (fc.isReachable(c1, c2, fc.getEpsilon(med))) {
			return findMed(fc, lo, med - 1, c1, c2);
		}
		return findMed(fc, med + 1, hi, c1, c2);
	}
}
