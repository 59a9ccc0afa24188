/*
 * Rethrows an exception from the TSA layer as a compilation error, keeping its localized message
 * and adding the location of one or several model elements.
 */
package de.pritatia.ifi.pms.cep.durang.compiler.exceptions;

import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_AbstractException;

import org.eclipse.emf.ecore.EObject;

@SuppressWarnings("serial")
public class TSAExceptionWrapper extends DuraCompilationException {

	public TSAExceptionWrapper(TSA_AbstractException e, EObject position) {
		super(e.getLocalizedMessage(), position);
	}

	public TSAExceptionWrapper(TSA_AbstractException e, Iterable<? extends EObject> positions) {
		super(e.getLocalizedMessage(), positions);
	}
}
