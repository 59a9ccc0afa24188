/*
 * Kinds of atomic term, stored in AtomicTerm.ID to tell leaf terms apart.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

public enum AtomicTermID {
	ATTRIBUTE, VARIABLE, CONSTANT, MIN_TIME, PARAMETER
}
