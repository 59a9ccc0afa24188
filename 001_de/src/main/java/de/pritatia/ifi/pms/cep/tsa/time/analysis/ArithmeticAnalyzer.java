package de.pritatia.ifi.pms.cep.tsa.time.analysis;

public abstract class ArithmeticAnalyzer{
	
	/**
	 * One below MAX: encodedPlus builds plus infinity by masking with this value.
	 */
	public static final long PLUS_INFTY = Long.MAX_VALUE-1;
	/**
	 * encode(0,false) is 0<<2|1 = 1, so ZERO has epsilon bit 1.
	 */
	public static final long ZERO = encode(0, false);
	public static final long MINUS_INFTY = Long.MIN_VALUE;
	
	public static final long CONSTANT_MAX_SIZE = Long.MAX_VALUE >> 2;
	public static final long CONSTANT_MIN_SIZE = Long.MIN_VALUE >> 2;
	
	/**
	 * Low two bits carry the epsilon flag; the upper 62 bits carry the constant.
	 */
	public static final long CONST_MASK = 0xfffffffffffffffcl;	//11111111 11111111 11111111 11111111 11111111 11111111 11111111 11111100
	public static final long EPSILON_MASK = 0x0000000000000003l;	//00000000 00000000 00000000 00000000 00000000 00000000 00000000 00000011

	public static long constant(long encodedConstant){
		// Arithmetic shift keeps the sign; for example, encode(-3,true) = -12, and -12>>2 = -3.
		return encodedConstant >> 2;
	}

	public static boolean minusEpsilon(long encodedConstant){
		// A clear epsilon bit means "constant minus epsilon", i.e. a strict bound.
		return (encodedConstant & EPSILON_MASK) == 0;
	}

	public static long encode(long constant, boolean minusEpsilon){
		// The range is a quarter of long, so the shift by 2 cannot overflow.
		assert CONSTANT_MIN_SIZE <= constant;
		assert constant <= CONSTANT_MAX_SIZE;
		final long c = constant << 2;
		return c | (minusEpsilon ? 0 : 1);
	}

	public static long encodedPlus(long m, long n) {
		final long k = m + n;
		// A sign bit is set only when m and n share a sign that k lacks; >>63 spreads it to all
		// ones or all zeros.
		final long overflow = ((m^k)&(n^k))>>63;
		final long infty = overflow & k;
		// Bit 1 of either operand shifted into the sign marks an infinite input; for example,
		// PLUS_INFTY ends in binary 10.
		final long plusInfty = ((m<<62)|(n<<62)|infty) >> 63;
		final long minusInfty = overflow & m & MINUS_INFTY;						//Shift of negative value is arithmetic.
		// The epsilon bits add to 00, 01 or 10; shifting right by 1 keeps 01 only if both were 01,
		// so a strict bound stays strict.
		final long finite = ~overflow & ~plusInfty & (k&CONST_MASK | (k&EPSILON_MASK)>>>1); 	// k&EPSILON_MASK>>>1 is either '01' or '00'
		return plusInfty & PLUS_INFTY | minusInfty | finite;
	}


	public boolean equal(String name1, boolean isAttribute1, String name2, boolean isAttribute2){
		final long distance_12 = distance(name1, isAttribute1, name2, isAttribute2);
		final long distance_21 = distance(name2, isAttribute2, name1, isAttribute1);
		// Equal only if both directed distances are exactly 0 and not strict. The
		// non-short-circuit & evaluates every term.
		return 	constant(distance_12) == 0 & !minusEpsilon(distance_12) &
				constant(distance_21) == 0 & !minusEpsilon(distance_21);
	}

	/** Returns the minimal distance between two given time instants.
	 *  
	 * @param name1
	 * Name of the first time instant.
	 * @param isAttribute1
	 * Indicates whether {@code name1} denotes an attribute (or a variable if false).
	 * @param name2
	 * Name of the second time instant.
	 * @param isAttribute2
	 * Indicates whether {@code name2} denotes an attribute (or a variable if false). 
	 * @return
	 * Returns the distance between {@code name1} and {@code name2} if existing or 
	 * the positive infinity, if there is no bound on their distance.
	 */
	public abstract long distance(String name1, boolean isAttribute1, String name2, boolean isAttribute2);
	
	/** Checks whether the set of constraint is free of contradictions.*/
	public abstract boolean isConsistent(); 
	

	@Override
	public String toString(){
		final StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}
	
	public abstract void writeTo(StringBuilder sb);
	
	
}
