package de.pritatia.ifi.pms.cep.tsa.exceptions;

import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.collection.fixed.empty.Empty;

/**
 * Base for checked exceptions that carry origin lines. The origin lines are appended to the
 * message, one per line.
 */
public abstract class TSA_AbstractException extends Exception {
	
	protected TSA_AbstractException() {
		this(Empty.<String>instance());
	}
	protected TSA_AbstractException(String message) {
		this(Empty.<String>instance(), message);
	}
	protected TSA_AbstractException(String messageFormat, Object... args) {
		this(String.format(messageFormat, args));
	}
	protected TSA_AbstractException(Throwable cause) {
		// A wrapped foreign cause has its message reused. The wrapper's own stack trace is
		// cleared, so the printed trace is the cause's.
		this(Empty.<String>instance(), cause); 
		this.setStackTrace(new StackTraceElement[0]);
	}
	protected TSA_AbstractException(TSA_AbstractException cause) {
		// The wrapper inherits the inner exception's origin and its simple message. This way the
		// origin lines are printed only once, by the outer exception.
		this(cause.origin, cause.getSimpleMessage(), cause);
		this.setStackTrace(new StackTraceElement[0]);
	}
	protected TSA_AbstractException(String message, TSA_AbstractException cause) {
		this(Empty.<String>instance(), message, cause); 
	}
	
	/** The innermost exception created with an origin*/
	public TSA_AbstractException(FixedCollection<String> origin) {
		// The message is null here. getMessage then prints "null" before the origin lines.
		this.origin = origin;
	}
	/** The innermost exception created with an origin*/
	public TSA_AbstractException(FixedCollection<String> origin, String message) {
		super(message);
		this.origin = origin;
	}
	/** The innermost exception created with an origin*/
	public TSA_AbstractException(FixedCollection<String> origin, String messageFormat, Object... args) {
		this(origin, String.format(messageFormat, args));
	}
	
	/** The innermost exception, with an origin*/
	public TSA_AbstractException(FixedCollection<String> origin, Throwable cause) {
		super(cause.getMessage(), cause);
		this.origin = origin;
	}
	
	/** Wraps an inner exception with an origin*/
	public TSA_AbstractException(FixedCollection<String> origin, TSA_AbstractException cause) {
		// The simple message is used, so that the origin lines of the cause are not copied into
		// this exception's message.
		super(cause.getSimpleMessage(), cause);
		this.origin = origin;
	}
	
	/** Wraps an inner exception with an origin*/
	public TSA_AbstractException(FixedCollection<String> origin, String message, TSA_AbstractException cause) {
		super(message, cause);
		this.origin = origin;
	}
	
	
	/** The message without the origin lines.*/
	public String getSimpleMessage() {
		return super.getMessage();
	}
	
	/** The localized message without the origin lines.*/
	public String getSimpleLocalizedMessage() {
		return super.getLocalizedMessage();
	}
	
	public final FixedCollection<String> origin;
	
	@Override
	public String getMessage() {
		// A null message becomes "null" so that the origin lines still follow.
		String message = getSimpleMessage();
		if(message == null) {
			message = "null";
		}
		final StringBuilder sb = new StringBuilder(message);

		for(String o : origin) {
			sb.append("\n");
			sb.append(o);
		}
		return sb.toString();
	}
	
	
}
