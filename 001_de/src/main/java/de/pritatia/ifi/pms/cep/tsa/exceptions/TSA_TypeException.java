/*
 * Checked exception for type errors that adds no state or behaviour; each constructor passes its
 * arguments straight to the matching TSA_SchemaException constructor.
 */
package de.pritatia.ifi.pms.cep.tsa.exceptions;

import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

/**
 * An exception to be thrown when an error on a {@link Type} occurs.
 */
public class TSA_TypeException extends TSA_SchemaException {

	/**
	 * Public here although the matching superclass constructor is protected, so a bare type
	 * exception can be created outside the package.
	 */
	public TSA_TypeException() {
		super();
	}

	public TSA_TypeException(FixedCollection<String> origin, String message, Object... args) {
		super(origin, message, args);
	}

	public TSA_TypeException(FixedCollection<String> origin, String message, Throwable cause) {
		super(origin, message, cause);
	}

	public TSA_TypeException(FixedCollection<String> origin, String message) {
		super(origin, message);
	}

	public TSA_TypeException(FixedCollection<String> origin, Throwable cause) {
		super(origin, cause);
	}

	public TSA_TypeException(FixedCollection<String> origin) {
		super(origin);
	}

	/**
	 * The message is a String.format pattern filled with args; a call with one Throwable after the
	 * message binds to the (String, Throwable) constructor instead.
	 */
	public TSA_TypeException(String message, Object... args) {
		super(message, args);
	}

	public TSA_TypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public TSA_TypeException(String message) {
		super(message);
	}

	public TSA_TypeException(Throwable cause) {
		super(cause);
	}
}
