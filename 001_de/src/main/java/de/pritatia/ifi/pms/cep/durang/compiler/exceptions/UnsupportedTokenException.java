/*
 * Signals an element the compiler cannot handle; the message carries only its position details.
 */
package de.pritatia.ifi.pms.cep.durang.compiler.exceptions;

import org.eclipse.emf.ecore.EObject;

public class UnsupportedTokenException extends DuraCompilationException {

	public UnsupportedTokenException(EObject position) {
		super(position);
	}
}
