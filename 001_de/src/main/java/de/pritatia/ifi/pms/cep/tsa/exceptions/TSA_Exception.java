package de.pritatia.ifi.pms.cep.tsa.exceptions;

import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.collection.fixed.empty.Empty;

/**
 * Checked exception whose message gets the origin strings appended, each on its own line.
 */
public class TSA_Exception extends Exception {
		
	/**
	 * Stores the current object and, if this is a nested {@link TSA_Exception}, its super objects
	 * and their string representations.
	 */
	public final FixedCollection<String> origin;
	
	protected TSA_Exception() {
		this(Empty.<String>instance());
	}
	
	protected TSA_Exception(String message) {
		this(Empty.<String>instance(), message);
	}
	
	protected TSA_Exception(String messageFormat, Object... args) {
		this(String.format(messageFormat, args));
	}
	
	protected TSA_Exception(Throwable cause) {
		// Takes over the cause's message, so the cause must be non-null.
		this(Empty.<String>instance(), cause);
	}
	
	protected TSA_Exception(TSA_Exception cause) {
		// Keeps the cause's origin and uses only its simple message, so the origin lines are not
		// appended twice.
		this(cause.origin, cause.getSimpleMessage(), cause);
	}
	
	protected TSA_Exception(String message, TSA_Exception cause) {
		this(Empty.<String>instance(), message, cause);
	}
	
	public TSA_Exception(FixedCollection<String> origin) {
		this.origin = origin;
	}
	
	public TSA_Exception(FixedCollection<String> origin, String message) {
		super(message);
		this.origin = origin;
	}
	
	/**
	 * Formats the message right away with String.format; a mismatch between pattern and arguments
	 * throws at construction time.
	 */
	public TSA_Exception(FixedCollection<String> origin, String messageFormat, Object... args) {
		this(origin, String.format(messageFormat, args));
	}
	
	public TSA_Exception(FixedCollection<String> origin, Throwable cause) {
		super(cause.getMessage(), cause);
		this.origin = origin;
	}
	
	public TSA_Exception(FixedCollection<String> origin, TSA_Exception cause) {
		// Uses the simple message so the cause's origin lines are not copied into this message.
		super(cause.getSimpleMessage(), cause);
		this.origin = origin;
	}
	
	public TSA_Exception(FixedCollection<String> origin, String message, TSA_Exception cause) {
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
		// Starts from the simple message; a missing message is shown as the text "null" so the
		// origin lines can still be appended.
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
