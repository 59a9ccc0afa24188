/*
 * A checked exception for reporting inconsistency, whose constructors pass the message and cause
 * straight to Exception.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.analysis;

@SuppressWarnings("serial")
public class InconsitencyException extends Exception {

	public InconsitencyException() {
		super();
	}

	public InconsitencyException(String message) {
		super(message);
	}

	public InconsitencyException(Throwable cause) {
		super(cause);
	}

	public InconsitencyException(String message, Throwable cause) {
		super(message, cause);
	}
	
	
	
}
