/*
 * Signals a type error, reporting the message together with the offending element.
 */
package de.pritatia.ifi.pms.cep.durang.compiler.exceptions;

import org.eclipse.emf.ecore.EObject;

public class DuraTypeException extends DuraCompilationException {

	public DuraTypeException(String msg, EObject cause) {
		super(msg, cause);
	}
}
