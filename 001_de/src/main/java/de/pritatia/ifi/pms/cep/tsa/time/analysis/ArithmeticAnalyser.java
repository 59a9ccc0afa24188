package de.pritatia.ifi.pms.cep.tsa.time.analysis;

public abstract class ArithmeticAnalyser {

	/**
	 * One below Long.MAX_VALUE so that PLUS_INFTY is distinct from MINUS_INFTY and still compares
	 * above every finite encoding.
	 */
	public static final long PLUS_INFTY = Long.MAX_VALUE - 1;
	public static final long ZERO = encode(0, false);
	public static final long MINUS_INFTY = Long.MIN_VALUE;

	/**
	 * Keeps the value within 62 bits, so that shifting it left by two does not overflow.
	 */
	public static final long CONSTANT_MAX_SIZE = (Long.MAX_VALUE / 4);
	public static final long CONSTANT_MIN_SIZE = (Long.MIN_VALUE / 4);
	/**
	 * The two low bits hold the epsilon flag: 0 means minus epsilon, 1 means exact.
	 */
	public static final long CONST_MASK = ~3L;
	public static final long EPSILON_MASK = 3;

	public static long constant(long encodedConstant) {
		return encodedConstant >> 2;
	}

	public static boolean minusEpsilon(long encodedConstant) {
		return ((encodedConstant & EPSILON_MASK) == 0);
	}

	/**
	 * Example: encode(3, true) is 12 and encode(3, false) is 13, so "3 - e" orders below "3".
	 */
	public static long encode(long value, boolean minusEpsilon) {
		assert CONSTANT_MIN_SIZE <= value;
		assert value <= CONSTANT_MAX_SIZE;
		return (value << 2) | (minusEpsilon ? 0 : 1);
	}

	public static long encodedPlus(long m, long n) {
		/*
		 * Branch-free addition of two encoded constants, saturating at
		 * PLUS_INFTY and MINUS_INFTY.
		 */

		long k = m + n;

		// All ones only when both operands have the same sign and the sign of k differs from
		// theirs, that is, on signed overflow.
		long overflow = ((m ^ k) & (n ^ k)) >> 63;

		// An operand whose low bit is set together with the next bit (the PLUS_INFTY pattern)
		// forces plus infinity, as does positive overflow.
		long isPlusInfty = (m << 62 | n << 62 | overflow & k) >> 63;
		long isMinusInfty = overflow & m & Long.MIN_VALUE;

		long isNotInftyAndOverflow = ((~overflow) & (~isPlusInfty));
		long withoutEpsilon = k & CONST_MASK;
		// Adding two exact flags gives 2, and shifting right makes it 1 again; any 0 flag gives
		// minus epsilon, since 0+1 and 0+0 shift to 0.
		long onlyEpsilon = (k & EPSILON_MASK) >>> 1;

		return (isPlusInfty & PLUS_INFTY) | isMinusInfty | isNotInftyAndOverflow
				& (withoutEpsilon | onlyEpsilon);
	}

	/**
	 * Returns the distance in lower bound representation of (name1, isAttr1) to (name2, isAttr2)
	 * 
	 * @param name1 the name of first attribute of variable
	 * @param isAttribute1 true iff name1 is an attribute
	 * @param name2 the name of second attribute of variable
	 * @param isAttribute2 true iff name2 is an attribute
	 * @return the distance in lower bound representation
	 * 
	 * @pre name1 is contained within relevantAttributeNames (param of constructor), iff isAttr1
	 * @pre name2 is contained within relevantAttributeNames (param of constructor), iff isAttr2
	 */
	public abstract long distance(String name1, boolean isAttribute1, String name2, boolean isAttribute2);

	/**
	 * Whether the analysed formula has at least one satisfiable conjunction.
	 */
	public abstract boolean isConsistent();

}
