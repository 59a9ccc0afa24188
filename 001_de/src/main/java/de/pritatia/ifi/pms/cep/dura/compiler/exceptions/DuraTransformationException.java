package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;

import org.antlr.runtime.RecognitionException;

/**
 * This exception indicates a non-recoverable transformation problem in a
 * DURA-segment
 *
 */
public class DuraTransformationException extends DuraCompilationException {

	/**
	 * create an new exception from an ANTLR exception
	 * 
	 * @param e
	 * @param origin
	 */
	public DuraTransformationException(RecognitionException e, DuraTree origin) {
		// Takes its message from the ANTLR exception and its position from the tree node.
		super(e, origin);
	}
    
}
