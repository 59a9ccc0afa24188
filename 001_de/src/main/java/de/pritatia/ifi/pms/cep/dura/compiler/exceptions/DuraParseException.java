package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import org.antlr.runtime.RecognitionException;

public class DuraParseException extends DuraCompilationException {

	/**
	 * create an exception from the given ANTLR exception
	 * 
	 * @param e
	 * @param filename
	 */
	public DuraParseException(RecognitionException e, String filename) {
		// Line is taken from the ANTLR exception; the file name comes from the caller.
		super(e.getMessage(), filename, e.line);
	}

	/**
	 * Create an parse exception from an error message and the file and line
	 * name
	 * 
	 * @param msg
	 * @param filename
	 * @param line
	 */
	public DuraParseException(String msg, String filename, int line) {
		super(msg, filename, line);
	}
	
	/**
	 * create an exception from the given error message
	 * 
	 * @param msg
	 * @param positionDescription
	 */
	public DuraParseException(String msg, String positionDescription) {
		super(msg, positionDescription);
	}
}
