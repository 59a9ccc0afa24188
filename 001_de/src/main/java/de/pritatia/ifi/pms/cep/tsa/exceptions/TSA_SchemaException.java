/*
 * Checked exception for schema errors that forwards each constructor to TSA_Exception, with or
 * without an origin collection; the forms without an origin leave it empty.
 */
package de.pritatia.ifi.pms.cep.tsa.exceptions;

import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

public class TSA_SchemaException extends TSA_Exception {

	protected TSA_SchemaException() {
		super();
	}
	
	/**
	 * The message is used as a String.format pattern filled with args.
	 */
	public TSA_SchemaException(String message, Object... args) {
		super(message, args);
	}

	/**
	 * Only the message goes up and the cause is attached afterwards, so, unlike the Throwable-only
	 * constructor, the message is not taken from the cause.
	 */
	public TSA_SchemaException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}

	public TSA_SchemaException(String message) {
		super(message);
	}

	public TSA_SchemaException(Throwable cause) {
		super(cause);
	}

	public TSA_SchemaException(FixedCollection<String> origin, String message, Object... args) {
		super(origin, message, args);
	}

	public TSA_SchemaException(FixedCollection<String> origin, String message, Throwable cause) {
		super(origin, message);
		initCause(cause);
	}

	public TSA_SchemaException(FixedCollection<String> origin, String message) {
		super(origin, message);
	}

	public TSA_SchemaException(FixedCollection<String> origin, Throwable cause) {
		super(origin, cause);
	}

	public TSA_SchemaException(FixedCollection<String> origin) {
		super(origin);
	}

}
