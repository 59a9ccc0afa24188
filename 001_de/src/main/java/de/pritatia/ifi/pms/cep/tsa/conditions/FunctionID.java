package de.pritatia.ifi.pms.cep.tsa.conditions;

/**
 * Kinds of function a term can be: tuple, aggregation, cast or clock.
 */
public enum FunctionID {
	TUPLE, AGGREGATION, CAST, CLOCK
}
