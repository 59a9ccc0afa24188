package de.pritatia.ifi.pms.cep.tsa.exceptions;

import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;

import java.util.Collection;

/**
 * Creates a single {@link Exception} containing a human readable list of all exceptions given
 * to it.
 */
public class TSA_ComprehensiveException extends TSA_Exception {
		
	/**
	 * Wraps the Java collection so that both kinds of collection share one formatting routine.
	 */
	public static <ExceptionType extends Exception> String message(Collection<ExceptionType> exceptions) {
		return message(new FromJavaCollectionWrapper<ExceptionType>(exceptions));
	}
	
	public final FixedArray<TSA_Exception> exceptions;
	
	public TSA_ComprehensiveException(AbstractCollection<TSA_Exception> exceptions) {
		this(new FixedArray<TSA_Exception>(exceptions));
	}
	
	public TSA_ComprehensiveException(FixedArray<TSA_Exception> exceptions) {
		this.exceptions = exceptions;
	}

	@Override
	public String getSimpleMessage() {
		return message(exceptions);
	}
	
	/**
	 * Builds a numbered list starting at 1, framed by dashed lines; an empty collection yields
	 * just the header with a count of 0 and the two frames.
	 */
	public static String message(de.pritatia.ifi.pms.java.util.collection.Collection<? extends Exception> exceptions) {
		StringBuilder message = new StringBuilder();
		
		message.append("The following " + exceptions.size() + " exceptions occured: ");
		message.append("\n---------------------");
		
		int counter = 1;
		
		if (exceptions.size() > 0) {
			for (Exception e : exceptions) {
				
				message.append("\n");
				message.append(counter);
				message.append(") ");
				
				writeMessage(message, e);
				
				message.append("\n");
				counter++;
			}
			
			// Removes the trailing newline left by the last entry, so there is one line break
			// before the closing frame and no blank line; this only runs when there was at least
			// one entry.
			message.setLength(message.length() - ("\n").length());
		}
		
		message.append("\n---------------------");
	
		return message.toString();
	}
	
	/**
	 * Writes the message of a given {@link Throwable} to a given {@link StringBuilder}. This
	 * method has a recusive nature as cause {@link Throwable} are are written as well.
	 * 
	 * @param message The message will be written into this {@link StringBuilder} instance.
	 * @param e The {@link Throwable} objects message will be written.
	 */
	public static void writeMessage(StringBuilder message, Throwable e) {
		// Writes the full stack trace under each exception, so the text grows with trace depth and
		// the length of the cause chain.
		message.append(e.toString());
		
		for (StackTraceElement stackTraceElement : e.getStackTrace()) {
			message.append("\n at ");
			message.append(stackTraceElement.toString());
		}
		
		// Recurses down the cause chain; the chain is assumed to end, because a cycle of causes
		// would never stop.
		if (e.getCause() != null) {
			message.append("\nCaused by: ");
			writeMessage(message, e.getCause());
		}
	}

}
