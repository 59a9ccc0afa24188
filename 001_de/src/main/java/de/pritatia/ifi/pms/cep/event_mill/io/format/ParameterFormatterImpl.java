/*
 * Defines the text of each parameter type by a regular expression: matchParameter picks the
 * pattern for the requested type and returns what it accepts from the start of the given region,
 * and the parse methods convert exactly that text without trimming. Each pattern comes from an
 * optional XML element or falls back to its default. The format methods write values in forms the
 * default patterns read back, strings in quotes with escapes.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Element;

/**
 * Class for handling formating details of atomic types (e.g. floating point numbers or identifiers)
 * in the description of a message.
 */
public class ParameterFormatterImpl extends ParameterFormatter {

	/**
	 * The default numeric patterns accept an optional minus sign, so "-5" matches as written by
	 * the format methods. The possessive quantifiers (++, ?+, *+) never backtrack.
	 */
	public static final String defaultBooleanRegEx = "true|false";
	/**
	 * Every integer-like type shares this pattern, which checks digits only, so range is left to
	 * the parse step: the byte pattern accepts "300" but parseByte then throws
	 * NumberFormatException.
	 */
	public static final String defaultByteRegEx = "-?\\d++";
	public static final String defaultShortRegEx = "-?\\d++";
	public static final String defaultIntRegEx = "-?\\d++";
	public static final String defaultLongRegEx = "-?\\d++";
	public static final String defaultTimestampRegEx = "-?\\d++";
	public static final String defaultDurationRegEx = "-?\\d++";
	public static final String defaultIdentifierRegEx = "-?\\d++";
	/**
	 * Float and double accept "12", "12.5" or "1.0E-4" but not ".5" or "12.".
	 */
	public static final String defaultFloatRegEx = "-?\\d++(?:\\.\\d++)?+(?:E-?\\d++)?+";
	/**
	 * Same as the float pattern; only an uppercase E is accepted as exponent marker.
	 */
	public static final String defaultDoubleRegEx = "-?\\d++(?:\\.\\d++)?+(?:E-?\\d++)?+";
	/**
	 * Matches a quoted string whose inner quotes and backslashes are escaped with a backslash; an
	 * unescaped inner quote ends the string there, and a backslash followed by any other character
	 * makes the match fail.
	 */
	public static final String defaultStringRegEx = "\"(?:[^\"\\\\]|\\\\\\\\|\\\\\")*+\"";


	/**
	 * The constructor sets all eleven pattern fields once and never to null, because a missing XML
	 * element yields the default pattern.
	 */
	@Element(name = "boolean-pattern",required = false)
	public final Pattern booleanPattern;

	@Element(name = "byte-pattern",required = false)
	public final Pattern bytePattern;

	@Element(name = "short-pattern",required = false)
	public final Pattern shortPattern;

	@Element(name = "int-pattern",required = false)
	public final Pattern intPattern;

	@Element(name = "long-pattern",required = false)
	public final Pattern longPattern;

	@Element(name = "timestamp-pattern",required = false)
	public final Pattern timestampPattern;

	@Element(name = "duration-pattern",required = false)
	public final Pattern durationPattern;

	@Element(name = "identifier-pattern",required = false)
	public final Pattern identifierPattern;

	@Element(name = "float-pattern",required = false)
	public final Pattern floatPattern;

	@Element(name = "double-pattern",required = false)
	public final Pattern doublePattern;

	@Element(name = "string-pattern",required = false)
	public final Pattern stringPattern;

	public ParameterFormatterImpl() {
		this(defaultBooleanRegEx, defaultByteRegEx, defaultShortRegEx, defaultIntRegEx, defaultLongRegEx,
				defaultTimestampRegEx, defaultDurationRegEx, defaultIdentifierRegEx, defaultFloatRegEx, defaultDoubleRegEx,
				defaultStringRegEx);
	}

	/**
	 * Simple XML fills these parameters from elements of the same names; each absent element
	 * arrives as null and is replaced by its default, so a configuration with only an int-pattern
	 * keeps the defaults for the other ten types. An invalid expression makes Pattern.compile
	 * throw PatternSyntaxException.
	 */
	public ParameterFormatterImpl(
			@Element(name = "boolean-pattern",required = false) final String booleanRegEx,
			@Element(name = "byte-pattern",required = false) final String byteRegEx,
			@Element(name = "short-pattern",required = false) final String shortRegEx,
			@Element(name = "int-pattern",required = false) final String intRegEx,
			@Element(name = "long-pattern",required = false) final String longRegEx,
			@Element(name = "timestamp-pattern",required = false) final String timestampRegEx,
			@Element(name = "duration-pattern",required = false) final String durationRegEx,
			@Element(name = "identifier-pattern",required = false) final String identifierRegEx,
			@Element(name = "float-pattern",required = false) final String floatRegEx,
			@Element(name = "double-pattern",required = false) final String doubleRegEx,
			@Element(name = "string-pattern",required = false) final String stringRegEx
			) {
		this.booleanPattern = booleanRegEx == null ? Pattern.compile(defaultBooleanRegEx) : Pattern.compile(booleanRegEx);
		this.bytePattern = byteRegEx == null ? Pattern.compile(defaultByteRegEx) : Pattern.compile(byteRegEx);
		this.shortPattern = shortRegEx == null ? Pattern.compile(defaultShortRegEx) : Pattern.compile(shortRegEx);
		this.intPattern = intRegEx == null ? Pattern.compile(defaultIntRegEx) : Pattern.compile(intRegEx);
		this.longPattern = longRegEx == null ? Pattern.compile(defaultLongRegEx) : Pattern.compile(longRegEx);
		this.timestampPattern = timestampRegEx == null ? Pattern.compile(defaultTimestampRegEx) : Pattern.compile(timestampRegEx);
		this.durationPattern = durationRegEx == null ? Pattern.compile(defaultDurationRegEx) : Pattern.compile(durationRegEx);
		this.identifierPattern = identifierRegEx == null ? Pattern.compile(defaultIdentifierRegEx) : Pattern.compile(identifierRegEx);
		this.floatPattern = floatRegEx == null ? Pattern.compile(defaultFloatRegEx) : Pattern.compile(floatRegEx);
		this.doublePattern = doubleRegEx == null ? Pattern.compile(defaultDoubleRegEx) : Pattern.compile(doubleRegEx);
		this.stringPattern = stringRegEx == null ? Pattern.compile(defaultStringRegEx) : Pattern.compile(stringRegEx);
	}
	
	@Override
	public String matchParameter(final String message,final int start,final int maxEnd,final BasicTypeID type) {
		// A bound past the message end is cut to the length instead of failing; start is not
		// checked here, and region throws IndexOutOfBoundsException if it is negative or beyond
		// end.
		final int end = maxEnd > message.length() ? message.length() : maxEnd;
		
		final Matcher matcher;
		
		// Types without a case here, other than REFERENCE, fall to the default branch and raise an
		// Error rather than an exception.
		switch (type) {
		case BOOLEAN:
			matcher = booleanPattern.matcher(message);
			break;
		case DOUBLE:
			matcher = doublePattern.matcher(message);
			break;
		case DURATION:
			matcher = durationPattern.matcher(message);
			break;
		case FLOAT:
			matcher = floatPattern.matcher(message);
			break;
		case IDENTIFIER:
			matcher = identifierPattern.matcher(message);
			break;
		case INT:
			matcher = intPattern.matcher(message);
			break;
		case LONG:
			matcher = longPattern.matcher(message);
			break;
		case REFERENCE:
			throw new IllegalArgumentException("Type \"reference\" not supported.");
		case STRING:
			matcher = stringPattern.matcher(message);
			break;
		case TIMESTAMP:
			matcher = timestampPattern.matcher(message);
			break;
		default:
			throw new Error("Unimplemented case: " + type.name());
		}
		// Together with lookingAt, the region anchors the match at start but not at end, so the
		// result is what the pattern takes from start onward: in "age{52}" with start 4, the int
		// pattern returns "52" and stops at the brace.
		matcher.region(start, end);
		if (matcher.lookingAt()) {
			return matcher.group();
		} else {
			// Text at start that the pattern rejects ends here with an IllegalArgumentException
			// that carries no message.
			throw new IllegalArgumentException();
		}
	}
	
	@Override
	public boolean parseBoolean(String value) {
		// No trim here: the text comes from matchParameter, whose default boolean and number
		// patterns admit no whitespace; anything but true, ignoring case, still gives false.
		return Boolean.parseBoolean(value);
	}

	@Override
	public byte parseByte(String value) {
		return Byte.parseByte(value);
	}

	@Override
	public short parseShort(String value) {
		return Short.parseShort(value);
	}

	@Override
	public int parseInt(String value) {
		return Integer.parseInt(value);
	}

	@Override
	public long parseLong(String value) {
		return Long.parseLong(value);
	}

	@Override
	public long parseTimestamp(String value) {
		return Long.parseLong(value);
	}

	@Override
	public long parseDuration(String value) {
		return Long.parseLong(value);
	}

	@Override
	public long parseIdentifier(String value) {
		return Long.parseLong(value);
	}

	@Override
	public float parseFloat(String value) {
		return Float.parseFloat(value);
	}

	@Override
	public double parseDouble(String value) {
		return Double.parseDouble(value);
	}

	@Override
	public String parseString(String value) {
		// Drops the surrounding quotes that the string pattern requires and undoes the escapes
		// inside, so "a\"b" becomes a"b.
		assert value.length() >= 2;
		return value.substring(1, value.length() - 1).replaceAll("\\\\([\\\\\"])", "$1");
	}

	@Override
	public String formatBoolean(final boolean value) {
		return String.valueOf(value);
	}

	@Override
	public String formatByte(final byte value) {
		return String.valueOf(value);
	}

	@Override
	public String formatShort(final short value) {
		return String.valueOf(value);
	}

	@Override
	public String formatInt(final int value) {
		return String.valueOf(value);
	}

	@Override
	public String formatLong(final long value) {
		return String.valueOf(value);
	}

	@Override
	public String formatTimestamp(final long value) {
		return String.valueOf(value);
	}

	@Override
	public String formatDuration(final long value) {
		return String.valueOf(value);
	}

	@Override
	public String formatIdentifier(final long value) {
		return String.valueOf(value);
	}

	@Override
	public String formatFloat(final float value) {
		// String.valueOf chooses plain or exponent form by magnitude, e.g. 0.0001f becomes 1.0E-4,
		// which the default float pattern accepts.
		return String.valueOf(value);
	}

	@Override
	public String formatDouble(final double value) {
		return String.valueOf(value);
	}

	@Override
	public String formatString(String value) {
		// Wraps the value in quotes and escapes quotes and backslashes, as the string pattern
		// expects.
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

}
