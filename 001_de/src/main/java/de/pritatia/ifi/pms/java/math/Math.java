/*
 * Checked arithmetic over int and long, plus plain float and double arithmetic. Addition,
 * subtraction, multiplication, powers and sums throw the package's ArithmeticException instead of
 * wrapping, and they use a symmetric range that leaves out MIN_VALUE. Integer div and mod round
 * toward negative infinity. Rational numbers are three-element arrays [integer part, numerator,
 * denominator]; newRat and normalize put them in a reduced form with a positive denominator and a
 * proper fraction that has the sign of the value. The rat operations write into a caller-supplied
 * result array, which the class itself often passes as an input too. On overflow they cut the
 * denominator bits of both operands and retry, so the result is approximate.
 */
package de.pritatia.ifi.pms.java.math;

import de.pritatia.ifi.pms.java.lang.ArithmeticException;

public final class Math {
	
	public static final int MaxIntValue = Integer.MAX_VALUE;
	/**
	 * The lower bounds are the negated maxima, so the ranges are symmetric and Integer.MIN_VALUE
	 * and Long.MIN_VALUE fall outside them; mult, toInt and toLong check against these bounds.
	 */
	public static final int MinIntValue = -Integer.MAX_VALUE;
	public static final long MaxLongValue = Long.MAX_VALUE;
	public static final long MinLongValue = -Long.MAX_VALUE;
	/**
	 * TwoExp30 is the fixed denominator that toIntRat and toLongRat use to turn a float or double
	 * fraction into a rational.
	 */
	public static final int TwoExp30 = 1073741824; // 2^30
	public static final long TwoExp62 = 4611686018427387904L; // 2^62
	
	/**
	 * Converted once at class initialisation, after the int and long bounds above, for the range
	 * checks in the float and double overloads of toInt and toLong.
	 */
	public static final float IntMaxValueAsFloat = toFloat(MaxIntValue);
	public static final float IntMinValueAsFloat = toFloat(MinIntValue);
	public static final double IntMaxValueAsDouble = toDouble(MaxIntValue);
	public static final double IntMinValueAsDouble = toDouble(MinIntValue);
	
	public static final float LongMaxValueAsFloat = toFloat(MaxLongValue);
	public static final float LongMinValueAsFloat = toFloat(MinLongValue);
	public static final double LongMaxValueAsDouble = toDouble(MaxLongValue);
	public static final double LongMinValueAsDouble = toDouble(MinLongValue);
	
	private Math() { }

	public static int sign(int n) {
		return Integer.signum(n);
	}

	public static long sign(long n) {
		return Long.signum(n);
	}

	public static float sign(float f) {
		return java.lang.Math.signum(f);
	}

	public static double sign(double d) {
		return java.lang.Math.signum(d);
	}
	
	public static int abs(int n) {
		return java.lang.Math.abs(n);
	}

	public static long abs(long n) {
		return java.lang.Math.abs(n);
	}

	public static float abs(float f) {
		return java.lang.Math.abs(f);
	}

	public static double abs(double d) {
		return java.lang.Math.abs(d);
	}
	
	public static int plus(int m, int n) {
		// Kein Ueberlauf und Ergebnis ungleich Integer.MIN_VALUE
		int k = m + n;
		// The first test holds when m and n differ in sign, where no overflow is possible, or when
		// k kept the sign of m. The second test rejects k == MIN_VALUE, the only nonzero value
		// that equals its own negation.
		if ((((m ^ n | ~(m ^ k)) < 0) & (k != -k | k == 0))) {
			return k;
		} else {
			// The message depends on the sign of m. plus(Integer.MAX_VALUE, 1) wraps to MIN_VALUE
			// and throws Overflow. plus(-Integer.MAX_VALUE, -1) lands exactly on MIN_VALUE and
			// throws Underflow.
			if (m < 0) {
				throw new ArithmeticException("Underflow");
			} else {
				throw new ArithmeticException("Overflow");
			}
		}
	}
	
	/**
	 * Same two tests as the int version, on 64-bit values, with Long.MIN_VALUE as the rejected
	 * result.
	 */
	public static long plus(long m, long n) {
		// Kein Ueberlauf und Ergebnis ungleich Long.MIN_VALUE
		long k = m + n;
		if ((((m ^ n | ~(m ^ k)) < 0) & (k != -k | k == 0))) {
			return k;
		} else {
			if (m < 0) {
				throw new ArithmeticException("Underflow");
			} else {
				throw new ArithmeticException("Overflow");
			}
		}
	}

	public static float plus(float f1, float f2) {
		return f1 + f2;
	}
	
	public static double plus(double d1, double d2) {
		return d1 + d2;
	}
	
	/**
	 * Negates n and hands it to plus, so the result goes through plus's overflow and MIN_VALUE
	 * checks.
	 */
	public static int sub(int m, int n) {
		return plus(m, -n);
	}

	public static long sub(long m, long n) {
		return plus(m, -n);
	}

	public static float sub(float f1, float f2) {
		return f1 - f2;
	}
	
	public static double sub(double d1, double d2) {
		return d1 - d2;
	}
	
	public static int mult(int m, int n) {
		// Divide-before-multiply bounds check against the symmetric range. Products that fall
		// exactly at MIN_VALUE are rejected as well. The bounds are taken for abs(m), so a negative
		// m checks the same range; with m = -1 they are -MaxIntValue and MaxIntValue.
		if ((m != 0) && (MinIntValue / abs(m) > n || n > MaxIntValue / abs(m))) {
			throw new ArithmeticException("Overflow");
		} else {
			// Also reached for m == 0: the && skips the bounds, which would divide by zero, and
			// the product is 0.
			return m * n;
		}
	}
	
	/**
	 * Same divide-before-multiply bound. For example, m = 3 allows n only up to Long.MAX_VALUE /
	 * 3.
	 */
	public static long mult(long m, long n) {
		if ((m != 0) && (MinLongValue / abs(m) > n || n > MaxLongValue / abs(m))) {
			throw new ArithmeticException("Overflow");
		} else {
			return m * n;
		}
	}
	
	public static float mult(float f1, float f2) {
		return f1 * f2;
	}
	
	public static double mult(double d1, double d2) {
		return d1 * d2;
	}
	
	/**
	 * Floor division built on mod: subtracting the floor remainder makes m an exact multiple of n.
	 * div(-7, 3) = (-7 - 2) / 3 = -3 where Java's / gives -2, and div(7, -3) = (7 + 2) / -3 = -3.
	 */
	public static int div(int m, int n) {
		return (m - mod(m, n)) / n;
	}

	public static long div(long m, long n) {
		return (m - mod(m, n)) / n;
	}

	public static float div(float f1, float f2) {
		return f1 / f2;
	}
	
	public static double div(double d1, double d2) {
		return d1 / d2;
	}
	
	/**
	 * The remainder takes the sign of n. When the signs differ (negative XOR), Java's % has the
	 * sign of m, so n is added and % applied again: mod(-7, 3) = (-1 + 3) % 3 = 2 and mod(7, -3) =
	 * (1 - 3) % -3 = -2. With n == 0 the % operator itself throws.
	 */
	public static int mod(int m, int n) {
		if ((m ^ n) < 0) {
			return (m % n + n) % n; 
		} else {
			return m % n; 
		}
	}


	public static long mod(long m, long n) {
		if ((m ^ n) < 0L) {
			return (m % n + n) % n; 
		} else {
			return m % n; 
		}
	}
	
	/**
	 * Multiplies m into p n times through the checked mult, so an overflow at any step throws. An
	 * n of zero or below returns 1.
	 */
	public static int potenz(int m, int n) {
		int p = 1;
		while (n > 0) {
			p = mult(p, m);
			n = n - 1;
		}
		return p;
	}
	
	public static long potenz(long m, long n) {
		long p = 1;
		while (n > 0) {
			p = mult(p, m);
			n = n - 1;
		}
		return p;
	}
	
	/**
	 * Square-and-multiply. The loop runs until exp reaches zero, so a negative exp sign-extends
	 * under >>= and never finishes. base is squared only while bits of exp remain.
	 */
	public static long pow(long base, int exp) {
		// Worked example pow(3, 5) with exp 101b. The first bit multiplies result to 3, exp shifts
		// to 10b and base squares to 9. The zero bit only squares base to 81. The last bit gives
		// result 243 and exp becomes 0.
		long result = 1;
		while (exp != 0) 
		{
			if ((exp & 1) == 1) // odd
				result = mult(result, base);
			exp >>= 1;
			if (exp != 0)
				base = mult(base, base);
		}
		return result;
	}
	
	public static boolean equal(int m, int n) {
		return m == n;
	}
	
	public static boolean greater(int m, int n) {
		return m > n;
	}
	
	public static boolean greaterOrEqual(int m, int n) {
		return m >= n;
	}

	public static boolean less(int m, int n) {
		return m < n;
	}
	
	public static boolean lessOrEqual(int m, int n) {
		return m <= n;
	}
	
	public static int min(int m, int n) {
		return greater(m, n) ? n : m;
	}
	
	public static int max(int m, int n) {
		return greater(m, n) ? m : n;
	}
	
	/**
	 * Linear scan seeded with the first element. An empty argument list throws
	 * IllegalArgumentException rather than returning a neutral value.
	 */
	public static int max(int... numbers) {
		if (numbers.length > 0) {
			int max = numbers[0];
			for (int i = 1; i < numbers.length; i++) {
				int n = numbers[i];
				if (n > max) {
					max = n;
				}
			}
			return max;
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	public static int min(int... numbers) {
		if (numbers.length > 0) {
			int min = numbers[0];
			for (int i = 1; i < numbers.length; i++) {
				int n = numbers[i];
				if (n < min) {
					min = n;
				}
			}
			return min;
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	public static boolean equal(long m, long n) {
		return m == n;
	}
	
	public static boolean greater(long m, long n) {
		return m > n;
	}
	
	public static boolean greaterOrEqual(long m, long n) {
		return m >= n;
	}

	public static boolean less(long m, long n) {
		return m < n;
	}
	
	public static boolean lessOrEqual(long m, long n) {
		return m <= n;
	}
	
	public static long min(long m, long n) {
		return greater(m, n) ? n : m;
	}
	
	public static long max(long m, long n) {
		return greater(m, n) ? m : n;
	}
	
	public static long max(long... numbers) {
		if (numbers.length > 0) {
			long max = numbers[0];
			for (int i = 1; i < numbers.length; i++) {
				long n = numbers[i];
				if (n > max) {
					max = n;
				}
			}
			return max;
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	public static long min(long... numbers) {
		if (numbers.length > 0) {
			long min = numbers[0];
			for (int i = 1; i < numbers.length; i++) {
				long n = numbers[i];
				if (n < min) {
					min = n;
				}
			}
			return min;
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Plain == on floats: NaN equals nothing, not even itself, and 0.0f equals -0.0f.
	 */
	public static boolean equal(float f1, float f2) {
		return f1 == f2;
	}
	
	public static boolean greater(float f1, float f2) {
		return f1 > f2;
	}
	
	public static boolean greaterOrEqual(float f1, float f2) {
		return f1 >= f2;
	}

	public static boolean less(float f1, float f2) {
		return f1 < f2;
	}
	
	public static boolean lessOrEqual(float f1, float f2) {
		return f1 <= f2;
	}
	
	public static boolean equal(double d1, double d2) {
		return d1 == d2;
	}
	
	public static boolean greater(double d1, double d2) {
		return d1 > d2;
	}
	
	public static boolean greaterOrEqual(double d1, double d2) {
		return d1 >= d2;
	}

	public static boolean less(double d1, double d2) {
		return d1 < d2;
	}
	
	public static boolean lessOrEqual(double d1, double d2) {
		return d1 <= d2;
	}
	
	/**
	 * Euclid's algorithm on non-negative values. It swaps until the larger value comes first, then
	 * recurses on (n, m mod n) until the remainder is zero. positivGgt(12, 18) swaps to (18, 12),
	 * 18 mod 12 gives (12, 6), and 6 divides 12, so it returns 6. n must not be zero here, since
	 * mod divides by it.
	 */
	private static int positivGgt(int m, int n) {
		if (m >= n) {
			m = mod(m, n);
			if (m == 0) {
				return n;
			} else {
				return positivGgt(n, m);
			}
		} else {
			return positivGgt(n, m);
		}
	}
	
	/**
	 * The magnitude comes from positivGgt and the sign from m: ggt(-4, 6) is -2 and ggt(4, -6) is
	 * 2. kuerzen passes the denominator first, so a positive denominator gives a positive divisor.
	 */
	public static int ggt(int m, int n) {
		n = positivGgt(abs(m), abs(n));
		return m > 0 ? n : -n;
	}
	
	private static long positivGgt(long m, long n) {
		if (m >= n) {
			m = mod(m, n);
			if (m == 0L) {
				return n;
			} else {
				return positivGgt(n, m);
			}
		} else {
			return positivGgt(n, m);
		}
	}
	
	public static long ggt(long m, long n) {
		n = positivGgt(abs(m), abs(n));
		return m > 0 ? n : -n;
	}
	
	/**
	 * The index of the highest set bit: floorlog2(8) and floorlog2(9) are both 3, and n = 0 gives
	 * 31 - 32 = -1.
	 */
	public static int floorlog2(int n) {
		if (n < 0) {
			throw new ArithmeticException("log from number smaller than 0");
		} else {
			return 31 - Integer.numberOfLeadingZeros(n);
		}
	}

	public static int floorlog2(long n) {
		if (n < 0L) {
			throw new ArithmeticException("log from number smaller than 0");
		} else {
			return 63 - Long.numberOfLeadingZeros(n);
		}
	}
	
	/**
	 * Counts the bits of n - 1, which rounds up to the next power of two: n = 8 gives 32 - 29 = 3,
	 * n = 9 gives 32 - 28 = 4, and n = 1 gives 0.
	 */
	public static int ceillog2(int n) {
		if (n < 0) {
			throw new ArithmeticException("log from number smaller than 0");
		} else {
			return 32 - Integer.numberOfLeadingZeros(n - 1);
		}
	}

	public static int ceillog2(long n) {
		if (n < 0L) {
			throw new ArithmeticException("log from number smaller than 0");
		} else {
			return 64 - Long.numberOfLeadingZeros(n - 1);
		}
	}
	
	public static float log(float f, float base) {
		return toFloat(log(toDouble(f), toDouble(base)));
	}
	
	public static double log(double d, double base) {
		return div(java.lang.Math.log(d), java.lang.Math.log(base));
	}
	
	/**
	 * Accumulates through the checked plus, so an overflowing total throws; an empty array returns
	 * 0.
	 */
	public static int sum(int[] values) {
		int s = 0;
		for (int value: values) {
			s = Math.plus(s, value);
		}
		return s;
	}

	public static long sum(long[] values) {
		long s = 0;
		for (long value: values) {
			s = Math.plus(s, value);
		}
		return s;
	}
	
	public static float sum(float[] values) {
		float s = 0;
		for (float value: values) {
			s = Math.plus(s, value);
		}
		return s;
	}
	
	public static double sum(double[] values) {
		double s = 0;
		for (double value: values) {
			s = Math.plus(s, value);
		}
		return s;
	}

	/**
	 * Product through the checked mult; an empty array returns 1.
	 */
	public static int prod(int[] values) {
		int p = 1;
		for (int value: values) {
			p = Math.mult(p, value);
		}
		return p;
	}

	public static long prod(long[] values) {
		long p = 1;
		for (long value: values) {
			p = Math.mult(p, value);
		}
		return p;
	}

	public static float prod(float[] values) {
		float p = 1;
		for (float value: values) {
			p = Math.mult(p, value);
		}
		return p;
	}

	public static double prod(double[] values) {
		double p = 1;
		for (double value: values) {
			p = Math.mult(p, value);
		}
		return p;
	}

	/**
	 * Divides the sum by the element count; an empty array gives 0 / 0, which is NaN.
	 */
	public static float mean(float[] values) {
		return sum(values) / values.length;
	}

	public static double mean(double[] values) {
		return sum(values) / values.length;
	}
	
	/**
	 * result may be the same array as values, because each index is read before it is written. The
	 * length match is only asserted, so it is checked only with assertions enabled; the loop runs
	 * to result.length.
	 */
	public static void scalarMult(double scalar, double[] values, double[] result) {
		assert(values.length == result.length);
		for (int i = 0; i < result.length; i++) {
			result[i] = scalar * values[i];
		}
	}
	
	public static void abs(double[] values, double[] result) {
		assert(values.length == result.length);
		for (int i = 0; i < result.length; i++) {
			result[i] = abs(values[i]);
		}
	}
	
	public static void add(double[] values1, double[] values2, double[] result) {
		assert(values1.length == values2.length && values2.length == result.length);
		for (int i = 0; i < result.length; i++) {
			result[i] = values1[i] + values2[i];
		}
	}
	
	public static void add(double[] values1, double value2, double[] result) {
		assert(values1.length == result.length);
		for (int i = 0; i < result.length; i++) {
			result[i] = values1[i] + value2;
		}
	}
	
	public static void sub(double[] values1, double[] values2, double[] result) {
		assert(values1.length == values2.length && values2.length == result.length);
		for (int i = 0; i < result.length; i++) {
			result[i] = values1[i] - values2[i];
		}
	}
	
	public static void sub(double[] values1, double value2, double[] result) {
		assert(values1.length == result.length);
		for (int i = 0; i < result.length; i++) {
			result[i] = values1[i] - value2;
		}
	}
	
	/**
	 * Element-wise product, not a dot product; scalarProd sums it to get one.
	 */
	public static void vectorProd(double[] values1, double[] values2, double[] result) {
		assert(values1.length == values2.length && values2.length == result.length);
		for (int i = 0; i < result.length; i++) {
			result[i] = values1[i] * values2[i];
		}
	}
	
	/**
	 * The temporary array has values1's length, and vectorProd fills it before sum adds the
	 * products.
	 */
	public static double scalarProd(double[] values1, double[] values2) {
		double[] vectorProduct = new double[values1.length];
		Math.vectorProd(values1, values2, vectorProduct);
		return Math.sum(vectorProduct);
	}
	
	/*
	 * Rational numbers represented as integer samples: [x n d]
	 */
	public static int[] newRat(int n) {
		// A whole number: integer part n, numerator 0 and denominator 1, already in normal form
		// without calling normalize.
		int[] result = new int[3];
		result[0] = n;
		result[2] = 1;
		return result;
	}

	public static long[] newRat(long n) {
		long[] result = new long[3];
		result[0] = n;
		result[2] = 1;
		return result;
	}

	/**
	 * The array is filled first and then normalized in place, which moves any whole part into
	 * index 0 and reduces the fraction: newRat(7, 3) gives [2, 1, 3]. A zero denominator throws
	 * before normalize could divide by it.
	 */
	public static int[] newRat(int m, int n) {
		int[] result = new int[3];
		result[1] = m;
		result[2] = n;
		if (n == 0) {
			throw new IllegalArgumentException();
		} else {
			normalize(result, result);
			return result;
		}
	}

	public static long[] newRat(long m, long n) {
		long[] result = new long[3];
		result[1] = m;
		result[2] = n;
		if (n == 0) {
			throw new IllegalArgumentException();
		} else {
			normalize(result, result);
			return result;
		}
	}
	
	/**
	 * The parts need not be proper or share a sign: newRat(1, 5, 2) normalizes to [3, 1, 2].
	 */
	public static int[] newRat(int l, int m, int n) {
		int[] result = new int[3];
		result[0] = l;
		result[1] = m;
		result[2] = n;
		if (n == 0) {
			throw new IllegalArgumentException();
		}  else {
			normalize(result, result);
			return result;
		}
	}

	public static long[] newRat(long l, long m, long n) {
		long[] result = new long[3];
		result[0] = l;
		result[1] = m;
		result[2] = n;
		if (n == 0) {
			throw new IllegalArgumentException();
		}  else {
			normalize(result, result);
			return result;
		}
	}
	
	/**
	 * Uses the overload that matches the length, so the result is a fresh normalized array; any
	 * length other than 1, 2 or 3 throws.
	 */
	public static int[] newRat(int[] rat) {
		if (rat.length == 1) {
			return newRat(rat[0]);
		} else if (rat.length == 2) {
			return newRat(rat[0], rat[1]);
		} else if (rat.length == 3) {
			return newRat(rat[0], rat[1], rat[2]);
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	public static long[] newRat(long[] rat) {
		if (rat.length == 1) {
			return newRat(rat[0]);
		} else if (rat.length == 2) {
			return newRat(rat[0], rat[1]);
		} else if (rat.length == 3) {
			return newRat(rat[0], rat[1], rat[2]);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Floor division moves the whole parts of n / d into index 0 and leaves a fraction in [0, |d|)
	 * over |d|. For a negative d, mod lies in (d, 0], and negating it gives the same fraction over
	 * |d|. rat and result may be the same array: index 0 is written first and not read again, and
	 * indexes 1 and 2 are read before they are overwritten.
	 */
	public static int[] normalize(int[] rat, int[] result) {
		result[0] = Math.plus(rat[0], Math.div(rat[1], rat[2]));
		if (rat[2] > 0) {
			result[1] = Math.mod(rat[1], rat[2]);
			result[2] = Math.abs(rat[2]);
		} else {
			result[1] = -Math.mod(rat[1], rat[2]);
			result[2] = Math.abs(rat[2]);
		}
		// This turns floor into truncation toward zero: a negative integer part with a positive
		// fraction gets one added, and d is subtracted from the fraction. newRat(7, -3) floors to
		// x = -3 with 2/3 and ends as [-2, -1, 3]. In the same way -1/2 ends as [0, -1, 2].
		if ((result[0] > 0) && (result[1] < 0)) {
			result[0] = result[0] - 1;
			result[1] = result[2] + result[1];
		} else if ((result[0] < 0) && result[1] > 0) {
			result[0] = result[0] + 1;
			result[1] = result[1] - result[2];
		}
		// A zero fraction gets denominator 1, so equal whole numbers match entry by entry in
		// ratEqual.
		if (result[1] == 0) {
			result[2] = 1;
		} 
		// Reduction runs last, once d is positive, so the ggt divisor is positive and the
		// numerator keeps its sign.
		kuerzen(result, result);
		return result;
	}

	public static long[] normalize(long[] rat, long[] result) {
		result[0] = Math.plus(rat[0], Math.div(rat[1], rat[2]));
		if (rat[2] > 0) {
			result[1] = Math.mod(rat[1], rat[2]);
			result[2] = Math.abs(rat[2]);
		} else {
			result[1] = -Math.mod(rat[1], rat[2]);
			result[2] = Math.abs(rat[2]);
		}
		if ((result[0] > 0) && (result[1] < 0)) {
			result[0] = result[0] - 1;
			result[1] = result[2] + result[1];
		} else if ((result[0] < 0) && result[1] > 0) {
			result[0] = result[0] + 1;
			result[1] = result[1] - result[2];
		}
		if (result[1] == 0) {
			result[2] = 1;
		} 
		kuerzen(result, result);
		return result;
	}
	
	/** "genau dann wenn":
	 *  rat ist 0 positiv oder 0 negativ.
	 */
	public static boolean isZero(int[] rat) {
		return (rat[0] == 0) && (rat[1] == 0);
	}
	
  /** "genau dann wenn":
   *  rat ist 0 positiv oder 0 negativ.
   */
  public static boolean isZero(long[] rat) {
    return (rat[0] == 0) && (rat[1] == 0);
  }

  public static void zero(int[] result) {
    result[0] = 0;
    result[1] = 0;
    result[2] = 1;
  }
  
  public static void zero(long[] result) {
    result[0] = 0;
    result[1] = 0;
    result[2] = 1;
  }
	
	// "Kurzen" um ggT
	public static int[] kuerzen(int[] rat, int[] result) {
		// The integer part is copied unchanged. Since ggt takes its sign from the denominator, [0,
		// -4, 6] gets divisor 2 and becomes [0, -2, 3]. A zero numerator just resets the
		// denominator to 1.
		result[0] = rat[0];
		if (rat[1] == 0) {
			result[1] = 0;
			result[2] = 1;
		} else {
			int ggt = Math.ggt(rat[2], rat[1]);
			result[1] = Math.div(rat[1], ggt);
			result[2] = Math.div(rat[2], ggt);
		}
		return result;
	}

	// "Kurzen" um ggT
	public static long[] kuerzen(long[] rat, long[] result) {
		result[0] = rat[0];
		if (rat[1] == 0) {
			result[1] = 0;
			result[2] = 1;
		} else {
			long ggt = Math.ggt(rat[2], rat[1]);
			result[1] = Math.div(rat[1], ggt);
			result[2] = Math.div(rat[2], ggt);
		}
		return result;
	}

	/**
	 * The integer part decides unless it is zero; then the fraction decides, since normalize gives
	 * the fraction the sign of the value.
	 */
	public static int ratSign(int[] rat) {
		if (rat[0] == 0) {
			return sign(rat[1]);
		} else {
			return sign(rat[0]);
		}
	}

	public static long ratSign(long[] rat) {
		if (rat[0] == 0) {
			return sign(rat[1]);
		} else {
			return sign(rat[0]);
		}
	}

	/**
	 * Exact for normalized input, where the integer part and the numerator share one sign.
	 */
	public static int[] ratAbs(int[] rat, int[] result) {
		result[0] = abs(rat[0]);
		result[1] = abs(rat[1]);
		result[2] = rat[2];
		return result;
	}

	public static long[] ratAbs(long[] rat, long[] result) {
		result[0] = abs(rat[0]);
		result[1] = abs(rat[1]);
		result[2] = rat[2];
		return result;
	}

	public static int[] ratNeg(int[] rat, int[] result) {
		result[0] = -rat[0];
		result[1] = -rat[1];
		result[2] = rat[2];
		return result;
	}

	public static long[] ratNeg(long[] rat, long[] result) {
		result[0] = -rat[0];
		result[1] = -rat[1];
		result[2] = rat[2];
		return result;
	}

	/**
	 * The bit length of the denominator: d = 1 gives 1, d = 3 gives 2 and d = 2^30 gives 31.
	 */
	public static int precision(int[] rat) {
		return floorlog2(rat[2]) + 1;
	}

	public static int precision(long[] rat) {
		return floorlog2(rat[2]) + 1;
	}
	
	/**
	 * The parameter is reused as the count of surplus denominator bits, and both numerator and
	 * denominator are shifted right by it. Example: [0, 333, 1000] has precision 10; cutting it to
	 * 4 shifts by 6 to [0, 5, 15], which normalizes to [0, 1, 3]. The arithmetic shift keeps the
	 * numerator's sign.
	 */
	public static int[] cutPrecision(int[] rat, int precision, int[] result) {
		if (precision < 1) {
			throw new IllegalArgumentException();
		}
		precision = precision(rat) - precision;
		if (precision > 0) { // Genau Genauigkeiten groesser 1 werden beschnitten
			result[0] = rat[0];
			result[1] = rat[1] >> precision;
			result[2] = rat[2] >> precision;
			normalize(result, result);
		} else {
			result[0] = rat[0];
			result[1] = rat[1];
			result[2] = rat[2];
		}
		return result;
	}
	
	/**
	 * This splits a budget of 30 bits between the two operands. If one operand needs fewer than 15
	 * bits, the other gets the rest. Each operand is then cut to its own share.
	 */
	protected static void cutPrecision(int[] rat1, int[] rat2, int[] result1, int[] result2) {
		int p1;
		int p2;
		p1 = precision(rat1);
		if (p1 < 15) {
			p2 = 30 - p1;
		} else {
			p2 = precision(rat2);
			if (p2 < 15) {
				p1 = 30 - p2;
			} else {
				p1 = 15;
				p2 = 15;
			}
		}
		cutPrecision(rat1, p1, result1);
		cutPrecision(rat2, p2, result2);
	}
	
	/**
	 * Long version; it returns from each branch directly.
	 */
	public static long[] cutPrecision(long[] rat, long precision, long[] result) {
		if (precision < 1) {
			throw new IllegalArgumentException();
		}
		precision = precision(rat) - precision;
		if (precision > 0) { // Genau Genauigkeiten groesser 1 werden beschnitten
			result[0] = rat[0];
			result[1] = rat[1] >> precision;
			result[2] = rat[2] >> precision;
			return normalize(result, result);
		} else {
			result[0] = rat[0];
			result[1] = rat[1];
			result[2] = rat[2];
			return result;
		}
	}
	
	/**
	 * Splits the same 30-bit budget as the int version, here between long operands.
	 */
	protected static void cutPrecision(long[] rat1, long[] rat2, long[] result1, long[] result2) {
		long p1;
    long p2;
		p1 = precision(rat1);
		if (p1 < 15) {
			p2 = 30 - p1;
		} else {
			p2 = precision(rat2);
			if (p2 < 15) {
				p1 = 30 - p2;
			} else {
				p1 = 15;
				p2 = 15;
			}
		}
		cutPrecision(rat1, p1, result1);
		cutPrecision(rat2, p2, result2);
	}

	/** result = [rat1] + [rat2] als normalisiertes Sample.
	 *  Bei Ueberlauf wird die Genauigkeit beider Summanden beschnitten
	 *  und erneut addiert.
	 */
	public static int[] ratPlus(int[] rat1, int[] rat2, int[] result) {
		// Erstmal Nenner verrechenbar machen
		// Scaling
		int ggt = ggt(rat1[2], rat2[2]);
		// With g the ggt of the denominators, d1 * (d2 / g) is the common denominator, and the
		// numerators are scaled to it. Example [1, 1, 2] + [0, 1, 3]: g = 1, n = 3, z = 1 * 3 + 1
		// * 2 = 5 over 6, giving [1, 5, 6].
		int n = div(rat2[2], ggt);
		int z;
		// Schnelle Methode: rat1[1] * n overflow --> langsame Methode
		try {
      // Versuch result[1] = rat1[1] * (rat2[2] / ggt) + rat2[1] * (rat1[2] / ggt)
  		z = plus(mult(rat1[1], n), mult(rat2[1], div(rat1[2], ggt)));
		} catch (ArithmeticException ae) {
			// On overflow, rat1's share of the 30-bit budget goes into result and rat2's into a
			// new array, and the sum is retried on those smaller values.
			int[] result2 = new int[3];
			cutPrecision(rat1, rat2, result, result2);
			return ratPlus(result, result2, result);
		}
		// Nenner ganzzahlig
		try {
      // Versuch result[2] := rat1[2] * (rat2[2] / ggt)
  		result[2] = mult(rat1[2], n);
		} catch (ArithmeticException ae) {
			int[] result2 = new int[3];
			cutPrecision(rat1, rat2, result, result2);
			return ratPlus(result, result2, result);
		}
	  // Written only after both products succeeded, and index 0 last, because result may be rat1
	  // or rat2 and their integer parts are still read here.
	  result[1] = z;
	  result[0] = Math.plus(rat1[0], rat2[0]);
		// normalize carries a fraction of 1 or more into the integer part: [0, 1, 2] + [0, 2, 3]
		// gives 7 over 6, which becomes [1, 1, 6].
		return normalize(result, result);
	}

	/** 
	 * @see Math::ratPlus
	 */
	public static long[] ratPlus(long[] rat1, long[] rat2, long[] result) {
    // Erstmal Nenner verrechenbar machen
    // Scaling
    long ggt = ggt(rat1[2], rat2[2]);
    // Same cross-scaling, write order and retry as the int version.
    long n = div(rat2[2], ggt);
    long z;
    // Schnelle Methode: rat1[1] * n overflow --> langsame Methode
    try {
      // Versuch result[1] = rat1[1] * (rat2[2] / ggt) + rat2[1] * (rat1[2] / ggt)
      z = plus(mult(rat1[1], n), mult(rat2[1], div(rat1[2], ggt)));
    } catch (ArithmeticException ae) {
      long[] result2 = new long[3];
      cutPrecision(rat1, rat2, result, result2);
      return ratPlus(result, result2, result);
    }
    // Nenner ganzzahlig
    try {
      // Versuch result[2] := rat1[2] * (rat2[2] / ggt)
      result[2] = mult(rat1[2], n);
    } catch (ArithmeticException ae) {
      long[] result2 = new long[3];
      cutPrecision(rat1, rat2, result, result2);
      return ratPlus(result, result2, result);
    }
    result[1] = z;
    result[0] = Math.plus(rat1[0], rat2[0]);
    return normalize(result, result);
  }
	
	public static int[] ratSub(int[] rat1, int[] rat2, int[] result) {
		// ratNeg writes into a fresh array from newRat(0), so rat2 is left unchanged.
		return ratPlus(rat1, ratNeg(rat2, newRat(0)), result);
	}
	 
	public static long[] ratSub(long[] rat1, long[] rat2, long[] result) {
		return ratPlus(rat1, ratNeg(rat2, newRat(0L)), result);
	}
	
	/* normalisiertes Produkt */
	public static int[] ratMult(int[] rat1, int[] rat2, int[] result) {
		// Expands (x1 + f1)(x2 + f2) into x1*x2 + f1*f2 + x2*f1 + x1*f2, with f = n / d. Each
		// numerator is first reduced against the other factor's denominator (n1 with d2, n2 with
		// d1), which keeps the products small.
		try {
			int[] k1 = { 0, rat1[1], rat2[2] };
			int[] k2 = { 0, rat2[1], rat1[2] };
			kuerzen(k1, k1);
			kuerzen(k2, k2);
			// k1 now holds x1*x2 plus f1*f2; the fraction is proper but unreduced, which ratPlus's
			// normalize handles.
			k1[0] = mult(rat1[0], rat2[0]);
			k1[1] = mult(k1[1], k2[1]);
			k1[2] = mult(k1[2], k2[2]);
			// k2 is reused: x2 over d1, reduced and then multiplied by n1, gives x2*f1, which may
			// exceed 1.
			k2[1] = rat2[0];
			k2[2] = rat1[2];
			kuerzen(k2, k2);
			k2[1] = mult(k2[1], rat1[1]);
			ratPlus(k1, k2, k1);
			// Last term x1*f2. Example [1, 1, 2] * [2, 1, 3]: k1 starts as [2, 1, 6], adding 1
			// gives [3, 1, 6], and adding 1/3 gives [3, 1, 2] = 3.5.
			k2[1] = rat1[0];
			k2[2] = rat2[2];
			kuerzen(k2, k2);
			k2[1] = mult(k2[1], rat2[1]);
			ratPlus(k1, k2, result);
		} catch (ArithmeticException ae) {
			// An overflow in any step above restarts the product on precision-cut copies of both
			// operands.
			int[] result2 = new int[3];
			cutPrecision(rat1, rat2, result, result2);
			return ratMult(result, result2, result);
		}
		return result;
	}
	
	public static long[] ratMult(long[] rat1, long[] rat2, long[] result) {
		try {
			long[] k1 = { 0, rat1[1], rat2[2] };
			long[] k2 = { 0, rat2[1], rat1[2] };
			kuerzen(k1, k1);
			kuerzen(k2, k2);
			k1[0] = mult(rat1[0], rat2[0]);
			k1[1] = mult(k1[1], k2[1]);
			k1[2] = mult(k1[2], k2[2]);
			k2[1] = rat2[0];
			k2[2] = rat1[2];
			kuerzen(k2, k2);
			k2[1] = mult(k2[1], rat1[1]);
			ratPlus(k1, k2, k1);
			k2[1] = rat1[0];
			k2[2] = rat2[2];
			kuerzen(k2, k2);
			k2[1] = mult(k2[1], rat2[1]);
			ratPlus(k1, k2, result);
		} catch (ArithmeticException ae) {
			long[] result2 = new long[3];
			cutPrecision(rat1, rat2, result, result2);
			return ratMult(result, result2, result);
		}
		return result;
	}

	/** @param rat
	 * 		normalisiertes Sample 
	 * @return
	 * 		result = 1 / [rat]
	 */
	public static int[] ratInv(int[] rat, int[] result) {
		// With no integer part, n / d inverts to d / n: the two are swapped and normalize fixes
		// the sign and the whole part, so [0, -1, 3] goes to [0, 3, -1] and then [-3, 0, 1].
		if (rat[0] == 0) {
			result[0] = 0;
			result[1] = rat[2];
			result[2] = rat[1];
			normalize(result, result);
		} else {
			try {
				// The value is (x*d + n) / d, so result becomes 0 plus d over x*d + n; [2, 1, 3]
				// gives [0, 3, 7]. d is saved first because result may be rat and index 2 is
				// overwritten before index 1. This branch does not call normalize.
				int n = rat[2];
				result[2] = plus(rat[1], mult(rat[0], n));
				result[1] = n;
				result[0] = 0;
			} catch (ArithmeticException e) { // Beschneidung
				// The shift s is at least 1 and at most one less than d's bit length, so d stays
				// at least 1. For |x| = 2^20 and d = 40000 (ceillog2 16), s = max(min(15, 20 + 16
				// - 30), 1) = 6, so d becomes 625.
				int s = ceillog2(rat[2]);
				s = max(min(s - 1, ceillog2(abs(rat[0])) + s - 30), 1);
				result[0] = rat[0];
				result[1] = rat[1] >> s;
				result[2] = rat[2] >>> s;
				ratInv(result, result);
			}
		}
		return result;
	}

	public static long[] ratInv(long[] rat, long[] result) {
    if (rat[0] == 0) {
      result[0] = 0;
      result[1] = rat[2];
      result[2] = rat[1];
      normalize(result, result);
    } else {
      try {
        long n = rat[2];
        result[2] = plus(rat[1], mult(rat[0], n));
        result[1] = n;
        result[0] = 0;
      } catch (ArithmeticException e) { // Beschneidung
        // Same cut as the int version, with the same target of 30, on long values.
        long s = ceillog2(rat[2]);
        s = max(min(s - 1, ceillog2(abs(rat[0])) + s - 30L), 1);
        result[0] = rat[0];
        result[1] = rat[1] >> s;
        result[2] = rat[2] >>> s;
        ratInv(result, result);
      }
    }
    return result;
  }
	
	/**
	 * 	result = [rat1] / [rat2]
	 *  wenn [rat2] = 0 wird eine Exception geworfen
	 * 
	 * @return
	 * 		result = [rat1] / [rat2]
	 */
	public static int[] ratDiv(int[] rat1, int[] rat2, int[] result) {
		if (isZero(rat2)) {
			throw new ArithmeticException("Division by zero");
		} else if (isZero(rat1)) {
			zero(result);
		} else {
			try {
				int[] k1 = new int[3];
				k1[0] = 0;
				// g1 is a common factor of rat1's integer part and numerator, or whichever of them
				// is nonzero; g2 is the same for rat2. Since rat = g * ((x / g) * d + n / g) / d,
				// the quotient is (g1 / g2) times k2's fraction times d2 / d1, each built from
				// smaller numbers.
				k1[1] = rat1[0] == 0 ? rat1[1] : rat1[1] == 0 ? rat1[0] : ggt(rat1[0], rat1[1]);
				k1[2] = rat2[0] == 0 ? rat2[1] : rat2[1] == 0 ? rat2[0] : ggt(rat2[0], rat2[1]);
				int[] k2 = new int[3];
				k2[0] = 0;
				k2[1] = plus(mult(div(rat1[0], k1[1]), rat1[2]), 
						         div(rat1[1], k1[1]));
				k2[2] = plus(mult(div(rat2[0], k1[2]), rat2[2]), 
						         div(rat2[1], k1[2]));
				// The three fractions are normalized only here, because k2 needed k1's raw g1 and
				// g2 as divisors. Example [1, 1, 2] / [0, 3, 4]: k1 = 1/3, k2 = 3/1, result = 4/2
				// = [2, 0, 1]; 3 times 2 is 6, and times 1/3 that gives [2, 0, 1].
				result[0] = 0;
				result[1] = rat2[2];
				result[2] = rat1[2];
				normalize(k1, k1);
				normalize(k2, k2);
				normalize(result, result);
				ratMult(k2, result, result);
				ratMult(k1, result, result);
			} catch (ArithmeticException e) {
				// On any overflow, falls back to rat1 times ratInv(rat2), which cuts precision
				// when it needs to.
				return ratMult(rat1, ratInv(rat2, new int[3]), result);
			}
		}
		return result;
	}
	
	/**
	 * Long version with the same factoring and fallback.
	 */
	public static long[] ratDiv(long[] rat1, long[] rat2, long[] result) {
		if (isZero(rat2)) {
			throw new ArithmeticException("Division by zero");
		} else if (isZero(rat1)) {
			zero(result);
		} else {
			try {
        long[] k1 = new long[3];
        k1[0] = 0;
        k1[1] = rat1[0] == 0 ? rat1[1] : rat1[1] == 0 ? rat1[0] : ggt(rat1[0], rat1[1]);
        k1[2] = rat2[0] == 0 ? rat2[1] : rat2[1] == 0 ? rat2[0] : ggt(rat2[0], rat2[1]);
        long[] k2 = new long[3];
        k2[0] = 0;
        k2[1] = plus(mult(div(rat1[0], k1[1]), rat1[2]), 
            div(rat1[1], k1[1]));
        k2[2] = plus(mult(div(rat2[0], k1[2]), rat2[2]), 
            div(rat2[1], k1[2]));
        result[0] = 0;
        result[1] = rat2[2];
        result[2] = rat1[2];
        normalize(k1, k1);
        normalize(k2, k2);
        normalize(result, result);
        ratMult(k2, result, result);
        ratMult(k1, result, result);
      } catch (ArithmeticException e) {
				return ratMult(rat1, ratInv(rat2, new long[3]), result);
			}
		}
		return result;
	}

	/**
	 * Compares entries directly, so [0, 2, 4] and [0, 1, 2] differ; equal values match only when
	 * both are normalized.
	 */
	public static boolean ratEqual(int[] rat1, int[] rat2) {
		return (rat1[0] == rat2[0]) && (rat1[1] == rat2[1]) && (rat1[2] == rat2[2]);
	}
	
	public static boolean ratGreater(int[] rat1, int[] rat2) {
		// For normalized operands, whose integer parts are truncated toward zero, a larger integer
		// part means a larger value; otherwise a full ratSub decides by sign.
		if (rat1[0] > rat2[0]) {
			return true;
		} else {
			return ratSign(ratSub(rat1, rat2, newRat(0))) > 0;
		}
	}
	
	public static boolean ratGreaterOrEqual(int[] rat1, int[] rat2) {
		return ratSign(ratSub(rat1, rat2, newRat(0))) >= 0;
	}
	
	/**
	 * Swapping the arguments lets ratLess and ratLessOrEqual reuse the greater tests.
	 */
	public static boolean ratLess(int[] rat1, int[] rat2) {
		return ratGreater(rat2, rat1);
	}
	
	public static boolean ratLessOrEqual(int[] rat1, int[] rat2) {
		return ratGreaterOrEqual(rat2, rat1);
	}
	
	public static boolean ratEqual(long[] rat1, long[] rat2) {
		return (rat1[0] == rat2[0]) && (rat1[1] == rat2[1]) && (rat1[2] == rat2[2]);
	}
	
	public static boolean ratGreater(long[] rat1, long[] rat2) {
		if (rat1[0] > rat2[0]) {
			return true;
		} else {
			return ratSign(ratSub(rat1, rat2, newRat(0L))) > 0;
		}
	}
	
	public static boolean ratGreaterOrEqual(long[] rat1, long[] rat2) {
		return ratSign(ratSub(rat1, rat2, newRat(0L))) >= 0;
	}
	
	public static boolean ratLess(long[] rat1, long[] rat2) {
		return ratGreater(rat2, rat1);
	}
	
	public static boolean ratLessOrEqual(long[] rat1, long[] rat2) {
		return ratGreaterOrEqual(rat2, rat1);
	}

	/** Wandle rat zu ganzzahligem Teil (abgeschnitten) um.
	 */
	public static int drop(int[] rat) {
		// normalize truncates toward zero, so -7/3 as [-2, -1, 3] drops to -2.
		return rat[0];
	}
	
	/** Wandle rat zu ganzzahligem Teil (abgeschnitten) um.
	 */
	public static long drop(long[] rat) {
		return rat[0];
	}
	
	/** Wandle rat zu gerundeter ganzer Zahl um.
	 */
	public static int round(int[] rat) {
		// Rounds halves away from zero. A positive fraction below x + 1/2 keeps x, otherwise gives
		// x + 1, so 2.5 gives 3. A negative fraction at or below x - 1/2 gives x - 1, so -2.5
		// gives -3 and -2.25 gives -2.
		if (rat[1] == 0) {
			return rat[0];
		} else if (rat[1] > 0) {
			return ratLess(rat, newRat(rat[0], 1, 2)) ? rat[0] : Math.plus(rat[0], 1);
		} else {
			return ratLessOrEqual(rat, newRat(rat[0], -1, 2)) ? Math.sub(rat[0], 1) : rat[0];
		}
	}

	/** Wandle rat zu gerundeter ganzer Zahl um.
	 */
	public static long round(long[] rat) {
		if (rat[1] == 0) {
			return rat[0];
		} else if (rat[1] > 0) {
			return ratLess(rat, newRat(rat[0], 1, 2)) ? rat[0] : Math.plus(rat[0], 1);
		} else {
			return ratLessOrEqual(rat, newRat(rat[0], -1, 2)) ? Math.sub(rat[0], 1) : rat[0];
		}
	}
	
	public static long round(float f) {
		return round(toDouble(f));
	}
	
	/**
	 * The library rounds halves up, so -2.5 gives -2 here, while round on a rational gives -3.
	 */
	public static long round(double d) {
		return java.lang.Math.round(d);
	}

	public static long drop(float f) {
		return drop(toDouble(f));
	}

	public static long drop(double d) {
		// Floor for non-negative values and ceil for negative ones truncate toward zero. NaN fails
		// d >= 0, stays NaN under ceil and then fails toLong's bounds, so it throws.
		if (d >= 0.0) {
			return toLong(java.lang.Math.floor(d));
		} else {
			return toLong(java.lang.Math.ceil(d));
		}
	}

	public static int toInt(int i) {
		return i;
	}

	public static int toInt(long l) {
		// Only the symmetric range is accepted, so Integer.MIN_VALUE given as a long throws.
		if (MinIntValue <= l && l <= MaxIntValue) {
			return (int)l;
		} else {
			throw new ArithmeticException();
		}
	}

	public static int toInt(float f) {
		// The cast truncates toward zero; NaN fails both comparisons and throws.
		if (IntMinValueAsFloat <= f && f <= IntMaxValueAsFloat) {
			return (int)f;
		} else {
			throw new ArithmeticException();
		}
	}

	public static int toInt(double d) {
		if (IntMinValueAsDouble <= d && d <= IntMaxValueAsDouble) {
			return (int)d;
		} else {
			throw new ArithmeticException();
		}
	}
	
	public static int toInt(int[] rat) {
		return round(rat);
	}
	
	public static int toInt(long[] rat) {
		return toInt(round(rat));
	}

	public static long toLong(int i) {
		return i;
	}

	public static long toLong(long l) {
		return l;
	}

	public static long toLong(float f) {
		if (LongMinValueAsFloat <= f && f <= LongMaxValueAsFloat) { // Achtung: rundet auf
			return (long)f;
		} else {
			throw new ArithmeticException();
		}
	}

	public static long toLong(double d) {
		if (LongMinValueAsDouble <= d && d <= LongMaxValueAsDouble) { // Achtung: rundet auf
			return (long)d;
		} else {
			throw new ArithmeticException();
		}
	}

	public static long toLong(int[] rat) {
		return toLong(round(rat));
	}
	
	public static long toLong(long[] rat) {
		return round(rat);
	}

	public static float toFloat(int i) {
		return (float)i;
	}

	public static float toFloat(long l) {
		return (float)l;
	}

	public static float toFloat(float f) {
		return f;
	}

	public static float toFloat(double d) {
		return (float)d; // Runden, Überträge werden ignoriert
	}
	
	public static float toFloat(int[] rat) {
		// x + n / d is evaluated in float, so large denominators lose precision.
		return toFloat(rat[0]) + toFloat(rat[1]) / toFloat(rat[2]);
	}
	
	public static float toFloat(long[] rat) {
		return toFloat(rat[0]) + toFloat(rat[1]) / toFloat(rat[2]);
	}

	public static double toDouble(int i) {
		return (double)i;
	}

	public static double toDouble(long l) {
		return (double)l;
	}

	public static double toDouble(float f) {
		return (double)f;
	}

	public static double toDouble(double d) {
		return d;
	}
	
	public static double toDouble(int[] rat) {
		return toDouble(rat[0]) + toDouble(rat[1]) / toDouble(rat[2]);
	}
	
	public static double toDouble(long[] rat) {
		return toDouble(rat[0]) + toDouble(rat[1]) / toDouble(rat[2]);
	}

	public static int[] toIntRat(int i) {
		return newRat(i);
	}

	public static int[] toIntRat(long l) {
		return newRat(toInt(l));
	}

	/**
	 * The integer part is truncated, and the fraction is scaled by 2^30, truncated and reduced by
	 * newRat. 2.75 gives [2, 805306368, 2^30], which reduces to [2, 3, 4], and -1.5 gives [-1, -1,
	 * 2].
	 */
	public static int[] toIntRat(float f) {
		int i = toInt(drop(f));
		return newRat(i, toInt(drop((f - i) * (float)TwoExp30)), TwoExp30);
	}

	public static int[] toIntRat(double d) {
		int i = toInt(drop(d));
		return newRat(i, toInt(drop((d - i) * (double)TwoExp30)), TwoExp30);
	}
	
	public static int[] toIntRat(int[] rat) {
		int[] irat = new int[rat.length];
	  for (int i = 0; i < rat.length; i++) {
	  	irat[i] = rat[i];
	  }
	  return irat;
	}

	/**
	 * Each entry is narrowed with toInt, so any entry outside the symmetric int range throws.
	 */
	public static int[] toIntRat(long[] rat) {
		int[] irat = new int[rat.length];
	  for (int i = 0; i < rat.length; i++) {
	  	irat[i] = toInt(rat[i]);
	  }
	  return irat;
	}

	public static long[] toLongRat(int i) {
		return newRat(toLong(i));
	}

	public static long[] toLongRat(long l) {
		return newRat(l);
	}

	public static long[] toLongRat(float f) {
		// The integer part passes through toInt, so it is limited to the int range, and the
		// fraction uses the same 2^30 scale as toIntRat.
		long i = toInt(drop(f));
		return newRat(i, toInt(drop((f - i) * (float)TwoExp30)), TwoExp30);
	}

	public static long[] toLongRat(double d) {
		long i = toInt(drop(d));
		return newRat(i, toInt(drop((d - i) * (double)TwoExp30)), TwoExp30);
	}
	
	public static long[] toLongRat(int[] rat) {
		long[] lrat = new long[rat.length];
	  for (int i = 0; i < rat.length; i++) {
	  	lrat[i] = toLong(rat[i]);
	  }
	  return lrat;
	}

	public static long[] toLongRat(long[] rat) {
		long[] lrat = new long[rat.length];
	  for (int i = 0; i < rat.length; i++) {
	  	lrat[i] = rat[i];
	  }
	  return lrat;
	}

	public static double sqrt(double d) {
		return java.lang.Math.sqrt(d);
	}

	public static void main(String[] args) {
		int i = Integer.MIN_VALUE;
		String s = Integer.toBinaryString(i);
		// Pads toBinaryString's output with leading zeros from the constant string, so the printed
		// width equals that string's length.
		s = new String("00000000000000000000000000000000").substring(s.length()) + s;
		System.out.println(s);
	}
}
