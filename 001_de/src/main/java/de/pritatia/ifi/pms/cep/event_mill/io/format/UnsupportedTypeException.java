package de.pritatia.ifi.pms.cep.event_mill.io.format;

/**
 * Thrown when a message format does not support a message type.
 */
public class UnsupportedTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so format methods need not declare it.
	 */
	public UnsupportedTypeException(String message) {
		super(message);
	}

}
