/*
 * Unchecked Error thrown by methods that are not implemented; it passes through catch (Exception)
 * blocks.
 */
package de.pritatia.ifi.pms.development;

public class UnimplementedMethodError extends Error {

	public UnimplementedMethodError() {
		// The default message is used when no detail is given.
		this("Operation not yet implemented.");
	}

	public UnimplementedMethodError(String message) {
		super(message);
	}

	public UnimplementedMethodError(Throwable cause) {
		super(cause);
	}

	public UnimplementedMethodError(String message, Throwable cause) {
		super(message, cause);
	}

}
