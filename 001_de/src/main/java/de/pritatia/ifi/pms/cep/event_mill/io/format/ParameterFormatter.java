/*
 * Converts between parameter text and typed values in plain Java style: matchParameter cuts the
 * raw text of a parameter out of a message, the parse methods trim surrounding whitespace and then
 * parse that text, and the format methods write values with String.valueOf. ParameterFormatterImpl
 * overrides these steps with per-type regular expressions.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Resolve;

/**
 * Class for handling formating details of atomic types (e.g. floating point numbers or identifiers)
 * in the description of a message. This version does Java-style formatting.
 */
@Root(name = "parameter-formatter")
public class ParameterFormatter {

	/**
	 * Ignores the type and returns the whole span from start to maxEnd; String.substring throws if
	 * maxEnd exceeds the message length or start exceeds maxEnd.
	 */
	public String matchParameter(final String message, final int start, final int maxEnd, final BasicTypeID type) {
		return message.substring(start, maxEnd);
	}
	
	/**
	 * Simple XML calls this after deserializing and uses the returned object, here the
	 * deserialized instance itself.
	 */
	@Resolve
	protected ParameterFormatter resolve() {
		return this;
	}
	
	public boolean parseBoolean(String value) {
		// Any trimmed text other than true, ignoring letter case, gives false instead of an error.
		return Boolean.parseBoolean(value.trim());
	}

	public byte parseByte(String value) {
		return Byte.parseByte(value.trim());
	}

	public short parseShort(String value) {
		return Short.parseShort(value.trim());
	}

	public int parseInt(String value) {
		// " 42 " parses to 42 because whitespace is trimmed first; malformed or out-of-range text
		// throws NumberFormatException.
		return Integer.parseInt(value.trim());
	}

	public long parseLong(String value) {
		return Long.parseLong(value.trim());
	}

	public long parseTimestamp(String value) {
		return Long.parseLong(value.trim());
	}

	public long parseDuration(String value) {
		return Long.parseLong(value.trim());
	}

	public long parseIdentifier(String value) {
		return Long.parseLong(value.trim());
	}

	public float parseFloat(String value) {
		return Float.parseFloat(value.trim());
	}

	public double parseDouble(String value) {
		return Double.parseDouble(value.trim());
	}

	public String parseString(String value) {
		// Only trims; formatString adds no quoting either, and returns the value unchanged.
		return value.trim();
	}

	public String formatBoolean(boolean value) {
		return String.valueOf(value);
	}

	public String formatByte(byte value) {
		return String.valueOf(value);
	}

	public String formatShort(short value) {
		return String.valueOf(value);
	}

	public String formatInt(int value) {
		return String.valueOf(value);
	}

	public String formatLong(long value) {
		return String.valueOf(value);
	}

	public String formatTimestamp(long value) {
		return String.valueOf(value);
	}

	public String formatDuration(long value) {
		return String.valueOf(value);
	}

	public String formatIdentifier(long value) {
		return String.valueOf(value);
	}

	public String formatFloat(float value) {
		return String.valueOf(value);
	}

	public String formatDouble(double value) {
		return String.valueOf(value);
	}

	public String formatString(String value) {
		return value;
	}
	
}
