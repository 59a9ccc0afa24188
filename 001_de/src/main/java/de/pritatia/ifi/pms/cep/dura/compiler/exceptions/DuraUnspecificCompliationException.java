package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

/**
 * Exception indicating an non-recoverable problem in any conversion. Depending on the transformation phase, more specific exceptions are encouraged.
 *
 */
public class DuraUnspecificCompliationException extends Exception{

	/**
	 * Checked, unlike DuraCompilationException, so callers must handle or wrap it.
	 */
	public DuraUnspecificCompliationException(String msg) {
		super(msg);
	}

}
