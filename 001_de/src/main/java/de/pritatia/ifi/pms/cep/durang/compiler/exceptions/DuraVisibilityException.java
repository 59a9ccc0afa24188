/*
 * Reports a condition formula whose attribute references are not accessible in its context,
 * pointing at that formula.
 */
package de.pritatia.ifi.pms.cep.durang.compiler.exceptions;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionFormula;

public class DuraVisibilityException extends DuraCompilationException {

	public DuraVisibilityException(ConditionFormula formula) {
		super("the formula contains references to attributes that cannot be accessed from this context: ", formula);
	}
}
