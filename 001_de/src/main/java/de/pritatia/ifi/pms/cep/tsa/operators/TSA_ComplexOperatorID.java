package de.pritatia.ifi.pms.cep.tsa.operators;

/**
 * ID of the complex operators.
 */
public enum TSA_ComplexOperatorID {
	
	/**
	 * Names the complex operators; each one is also identified by its COMPLEX category.
	 */
	RENAME {},
	GROUPING_AND_AGGREGATION {},
	DISTINCT_PROJECTION {},
	ANTI_SEMI_JOIN {},
	SEMI_JOIN {};

}
