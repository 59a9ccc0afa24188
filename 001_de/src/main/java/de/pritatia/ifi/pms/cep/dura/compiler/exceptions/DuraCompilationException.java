package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;

import java.io.File;

/**
 * an exception indicating an abort of the compilation process
 */
public class DuraCompilationException extends RuntimeException {

	/**
	 * create an exception from the given error message
	 * 
	 * @param msg
	 */
	DuraCompilationException(String msg) {
		super(msg);
	}

	/**
	 * create an exception from the given error message and position
	 * description
	 * 
	 * @param msg
	 * @param positionDescription
	 */
	public DuraCompilationException(String msg, String positionDescription) {
		// The position goes on its own line below the message.
		super(String.format("%s\n%s", msg, positionDescription));
	}

	/**
	 * create an exception from a TSA exception
	 * 
	 * @param e
	 * @param cause
	 */
	public DuraCompilationException(TSA_Exception e, DuraTree cause) {
		// Uses the short TSA message rather than the full one.
		this(e.getSimpleMessage(), cause.getPositionDescription());
	}
	
	/**
	 * create an exception from another exception
	 * 
	 * @param e
	 * @param cause
	 */
	public DuraCompilationException(Throwable e, DuraTree cause) {
		this(e.getMessage(), cause.getPositionDescription());
	}

	/**
	 * create an exception from a message and a cause
	 * 
	 * @param msg
	 * @param cause
	 */
	public DuraCompilationException(String msg, DuraTree cause) {
	    this(msg, cause.getPositionDescription());
    }
	
	/**
	 * create an exception from a message, a file name and a line
	 * 
	 * @param msg
	 * @param filename
	 * @param line
	 */
	public DuraCompilationException(String msg, String filename, int line) {
	    // The file name is made absolute, e.g. "\tat /abs/path/x.dura:12", matching a stack trace
	    // line.
	    this(msg, String.format("\tat %s:%d", new File(filename).getAbsolutePath(), line));
    }
}
