/*
 * Broad kinds of term, held in each Term's ID field.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

public enum TermID {
	ATOMIC,
	RECORD,
	TUPLE, FUNCTION, BOOLEAN_FUNCTION
}
