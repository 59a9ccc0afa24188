package de.pritatia.ifi.pms.cep.tsa.exceptions;

import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.collection.fixed.empty.Empty;

/**
 * Unchecked counterpart of TSA_Exception, with the same origin handling in getMessage.
 */
public class TSA_RuntimeException extends RuntimeException {
	
	/**
	 * Stores the current object and, if this is a nested {@link TSA_Exception}, its super objects
	 * and their string representations.
	 */
	public final FixedCollection<String> origin;
	
	public TSA_RuntimeException() {
		this(Empty.<String>instance());
	}
	
	public TSA_RuntimeException(String message) {
		this(Empty.<String>instance(), message);
	}
	
	public TSA_RuntimeException(String messageFormat, Object... args) {
		this(String.format(messageFormat, args));
	}
	
	/**
	 * Clears this wrapper's own stack trace, so printed output only shows the wrapped
	 * TSA_Exception's trace.
	 */
	public TSA_RuntimeException(TSA_Exception cause) {
		this(Empty.<String>instance(), cause.getSimpleMessage(), cause);
		setStackTrace(new StackTraceElement[] {});
	}
	
	public TSA_RuntimeException(String message, TSA_Exception cause) {
		this(Empty.<String>instance(), message, cause);
		// Clears this wrapper's own trace for the same reason as the constructor above.
		setStackTrace(new StackTraceElement[] {});
	}
	
	public TSA_RuntimeException(FixedCollection<String> origin) {
		this.origin = origin;
	}
	
	public TSA_RuntimeException(FixedCollection<String> origin, String message) {
		super(message);
		this.origin = origin;
	}
	
	public TSA_RuntimeException(FixedCollection<String> origin, String messageFormat, Object... args) {
		this(origin, String.format(messageFormat, args));
	}
	
	public TSA_RuntimeException(FixedCollection<String> origin, TSA_Exception cause) {
		super(cause.getSimpleMessage(), cause);
		this.origin = origin;
	}
	
	public TSA_RuntimeException(FixedCollection<String> origin, String message, TSA_Exception cause) {
		super(message, cause);
		this.origin = origin;
	}
	
	/**
	 * If this is a {@link TSA_Exception}, this point up from this {@link TSA_Exception}
	 * and therefore only returns the originating message without accounting for
	 * {@link TSA_Exception#origin}. Otherwise behaves like
	 * {@link Throwable#getMessage()}.
	 * @return the originating message.
	 */
	public String getSimpleMessage() {
		return super.getMessage();
	}
	
	/**
	 * If this is a {@link TSA_Exception}, this points up from this {@link TSA_Exception}
	 * and therefore only returns the originating localized message without accounting for
	 * {@link TSA_Exception#origin}. Otherwise behaves like
	 * {@link Throwable#getLocalizedMessage()}.
	 * This method is to be overriden by subclasses to localize their error message.
	 * In this case this method is not allowed to return {@link Throwable#getMessage()}
	 * of this {@link TSA_Exception} - this would lead to unintended recursion in 
	 * {@link TSA_Exception#getMessage()}!
	 * 
	 * @return the originating localized message.
	 */
	public String getSimpleLocalizedMessage() {

		return super.getLocalizedMessage();
	}
	
	@Override
	public String getMessage() {
		// A null simple message becomes the text "null" before the origin lines are appended.
		String message = getSimpleMessage();
		if(message == null) {
			message = "null";
		}
		
		StringBuilder sb = new StringBuilder(message);
		
		for (String o : origin) {
			sb.append("\n");
			sb.append(o);
		}
		
		return sb.toString();
	}

}
