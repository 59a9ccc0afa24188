/*
 * Subclass of java.lang.ArithmeticException with the same two constructors, so it is caught
 * wherever the standard type is.
 */
package de.pritatia.ifi.pms.java.lang;

public class ArithmeticException extends java.lang.ArithmeticException {
	
	public ArithmeticException() { }
	
	public ArithmeticException(final String s) {
		super(s);
	}

}
