/*
 * Reads text messages with one Java regular expression. The whole message must match, and each
 * declared parameter maps to a capturing group whose text the typed getters convert with the
 * standard wrapper valueOf methods. The single Matcher is reused and keeps the last match, so
 * getters work only between a successful decompose and the next decompose or clearMessage.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaRegexMessageReader extends MessageReader<String> {
	
	final public String messageRegEx;
	Matcher matcher;
	final int[] capturingGroups;
	
	public JavaRegexMessageReader(String messageRegEx,String[] parameters,BasicTypeID[] types,int[] capturingGroups) {
		this(messageRegEx,new FixedArray<String>(parameters),new FixedArray<BasicTypeID>(types),capturingGroups);
	}

	public JavaRegexMessageReader(String messageRegEx,FixedArray<String> parameters,FixedArray<BasicTypeID> types,int[] capturingGroups) {
		super(String.class,parameters,types);
		this.messageRegEx = messageRegEx;
		// Matching against an empty string only creates the Matcher, so that groupCount can be
		// checked before any message arrives.
		this.matcher = Pattern.compile(messageRegEx).matcher("");
		final int groupCount = matcher.groupCount();
		// Each parameter needs a group number no larger than the expression's group count. Group 0
		// stands for the whole match.
		if(capturingGroups.length != parameters.size()) {
			throw new IllegalArgumentException();
		} else {
			for(int parameter=0;parameter<capturingGroups.length;++parameter) {
				if(capturingGroups[parameter] > groupCount) {
					throw new IllegalArgumentException();
				}
			}			
		}
		// Copied, so later changes to the caller's array cannot alter the mapping.
		this.capturingGroups = Arrays.copyOf(capturingGroups,capturingGroups.length);
	}

	@Override
	public void decompose(String message) {
		matcher.reset(message);
		// matches() requires the entire message to match, not just a part of it.
		if(matcher.matches()) {
			return;
		} else {
			throw new IllegalArgumentException("Message does not match the specified format.");
		}
	}
	
	@Override
	public void clearMessage() {
		// Resetting to an empty input drops the last match, so later group reads throw
		// IllegalStateException.
		matcher.reset("");
	}

	@Override
	public boolean isNull(int parameterIndex) {
		// A group that did not take part in the match yields null, which this reports.
		return matcher.group(capturingGroups[parameterIndex - 1]) == null;
	}

	@Override
	public boolean getBoolean(int parameterIndex) {
		return Boolean.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public byte getByte(int parameterIndex) {
		return Byte.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public short getShort(int parameterIndex) {
		return Short.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public int getInt(int parameterIndex) {
		// For example, with (\w+)=(\d+) and groups {1,2}, after decompose("x=42") getInt(2)
		// returns 42.
		return Integer.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public long getLong(int parameterIndex) {
		return Long.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public long getTimestamp(int parameterIndex) {
		// Timestamps, durations and identifiers are all read as plain decimal longs.
		return Long.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public long getDuration(int parameterIndex) {
		return Long.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public long getIdentifier(int parameterIndex) {
		return Long.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public float getFloat(int parameterIndex) {
		return Float.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public double getDouble(int parameterIndex) {
		return Double.valueOf(matcher.group(capturingGroups[parameterIndex - 1]));
	}

	@Override
	public String getString(int parameterIndex) {
		return matcher.group(capturingGroups[parameterIndex - 1]);
	}
	
    protected static final Logger logger = LoggerFactory.getLogger(JavaRegexMessageReader.class);
    
    @Override
    protected Logger logger() {
        return logger;
    }

}
