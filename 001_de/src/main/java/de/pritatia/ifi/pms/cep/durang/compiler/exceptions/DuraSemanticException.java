/*
 * Signals a semantic error, with the message tied to the offending model element.
 */
package de.pritatia.ifi.pms.cep.durang.compiler.exceptions;

import org.eclipse.emf.ecore.EObject;

public class DuraSemanticException extends DuraCompilationException {

	public DuraSemanticException(String msg, EObject cause) {
		super(msg, cause);
	}
}
