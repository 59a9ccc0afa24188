/*
 * Lists the tuple function kinds, each with its allowed argument count and the lower-case text
 * used as its name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

public enum TupleFunctionID {
	PLUS(2, 2, "plus"),
	MINUS(2, 2, "minus"),
	TIMES(2, 2, "times"),
	DIVISION(2, 2, "div"),
	POWER(2, 2, "power"),
	FLOOR(2, 2, "floor"),
	CEIL(2, 2, "ceil"),

	LEAST("least"),
	GREATEST("greatest"),
	/**
	 * Not yet supported
	 */
	USER("user");

	public final int minArity;
	public final int maxArity;
	public final String name;

	/**
	 * Variadic kinds accept from 1 up to Integer.MAX_VALUE arguments.
	 */
	private TupleFunctionID(String name) {
		this(1, Integer.MAX_VALUE, name);
	}

	private TupleFunctionID(int minArity, int maxArity, String name) {
		this.minArity = minArity;
		this.maxArity = maxArity;
		this.name = name;

	}

	/**
	 * Returns the lower-case text, e.g. "div" for DIVISION, which differs from the constant name
	 * used by valueOf.
	 */
	@Override
	public String toString() {
		return name;
	}
}
