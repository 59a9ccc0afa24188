package de.pritatia.ifi.pms.cep.tsa.conditions;

/**
 * Kinds of aggregation function; the name is the one an AggregationFunction is created with.
 */
public enum AggregationFunctionID {
	AVG("avg"),
	COUNT("count"),
	MAX("max"),
	MIN("min"),
	SUM("sum"),
	/**
	 * Not yet supported
	 */
	USER("user");

	/**
	 * This field is separate from Enum.name(): MAX.name is "max", while MAX.name() is "MAX".
	 */
	public final String name;

	private AggregationFunctionID(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
