/*
 * Unchecked exception for compilation failures; the cause constructor keeps only the cause's
 * message, not the cause itself.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

public class DuraUnspecificCompliationRuntimeException extends RuntimeException{

	public DuraUnspecificCompliationRuntimeException(Exception cause) {
		super(cause.getMessage());
	}

	public DuraUnspecificCompliationRuntimeException(String msg){
		super(msg);
	}
}
