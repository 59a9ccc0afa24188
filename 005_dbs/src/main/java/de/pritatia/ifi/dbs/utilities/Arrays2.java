package de.pritatia.ifi.dbs.utilities;

import java.util.Locale;

/**
 * Element-wise arithmetic and text output for arrays.
 */
public class Arrays2 {

	/**
	 * Adds b to a element by element; a is changed.
	 */
	public static void add(double[] a, double[] b) {
		// The length of a governs; a shorter b throws, and extra values of b are ignored. The same
		// holds for dot.
		for (int i = 0; i < a.length; i++) {
			a[i] += b[i];
		}
	}

	/**
	 * Multiplies every element of a by f; a is changed.
	 */
	public static void mul(double[] a, double f) {
		for (int i = 0; i < a.length; i++) {
			a[i] *= f;
		}
	}

	/**
	 * An empty array gives 0.
	 */
	public static double sum(double[] a) {
		double s = 0;
		for (double v : a) {
			s += v;
		}
		return s;
	}

	public static double dot(double[] a, double[] b) {
		double s = 0;
		for (int i = 0; i < a.length; i++) {
			s += a[i] * b[i];
		}
		return s;
	}

	public static String join(double[] a, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			// No separator after the last value; an empty array gives "".
			sb.append(i == 0 ? "" : sep).append(a[i]);
		}
		return sb.toString();
	}

	/**
	 * Joins the values, each written with the given format in the given locale.
	 */
	public static String join(double[] a, String sep, String format, Locale locale) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			// The locale sets the decimal sign. Example: "%.2f" with Locale.GERMANY writes 1.5 as
			// "1,50".
			sb.append(i == 0 ? "" : sep).append(String.format(locale, format, a[i]));
		}
		return sb.toString();
	}

	public static String join(Object[] a, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			sb.append(i == 0 ? "" : sep).append(a[i]);
		}
		return sb.toString();
	}
}
