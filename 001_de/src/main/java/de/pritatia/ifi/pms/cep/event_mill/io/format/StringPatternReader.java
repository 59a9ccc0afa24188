/*
 * Parses a message against a template of literal pieces and typed placeholders, the reverse of
 * composing. The template is split once, at construction, into pieces and zero-based slot
 * references using the same delimiter and escape rules as StringPatternGenerator. decompose then
 * walks the message, requiring each literal piece in turn and asking the formatter how much text
 * the next value takes up. Matched values are kept as raw text, along with the message. The typed
 * getters convert a slot through the formatter when called, by 1-based index. clearMessage resets
 * this state, and decompose calls it itself when an earlier message is still held.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringPatternReader extends MessageReader<String> {
	static final String defaultEscapeSequence = "\\";
	static final String defaultParameterStartSequence = "%{";
	static final String defaultParameterEndSequence = "}";
	static final ParameterFormatter defaultFormater = new ParameterFormatterImpl();
	public final String pattern;
	/**
	 * The last message given to decompose, or null after clearMessage. While it is set, the next
	 * decompose first clears the old values.
	 */
	String message;
	/**
	 * Raw matched text for each declared parameter, zero-based. A slot is null before anything has
	 * been read, after clearMessage, or when the template never references that parameter.
	 */
	final String [] parameterValues;
	/**
	 * For each placeholder, in template order, the zero-based slot it fills. A name repeated in
	 * the template appears here more than once.
	 */
	final int[] parameterReferences;
	/**
	 * Literal text that must surround the values, always one entry longer than
	 * parameterReferences.
	 */
	final String [] splitedPattern;
	public final String escapeSequence;
	public final String escapeRegEx;
	public final String parameterStartSequence;
	public final String parameterStartRegEx;
	public final String parameterEndSequence;
	public final String parameterEndRegEx;
	public final String parameterRegEx;
	public final Pattern parameterPattern;
	public final String unquoteStringRegEx;
	public final Pattern unquoteStringPattern;
	public final String unquoteParameterRegEx;
	public final Pattern unquoteParameterPattern;
	public final ParameterFormatter formater;
	
	/**
	 * Puts the escape sequence before every escape and start sequence, so that the text stands
	 * literally in a template. The replacement is quoted because a backslash in it would otherwise
	 * escape the $1 group reference.
	 */
	public String quoteString(final String s){
		return Pattern.compile("(" + escapeRegEx + "|" + parameterStartRegEx + ")").matcher(s).replaceAll(Matcher.quoteReplacement(escapeSequence) + "$1");
	}
	
	/**
	 * This prefixes each escape or end sequence with the escape sequence, so unquoteParameter
	 * restores the original.
	 */
	public String quoteParameter(final String parameter){
		return Pattern.compile("(" + escapeRegEx + "|" + parameterEndRegEx + ")").matcher(parameter).replaceAll(Matcher.quoteReplacement(escapeSequence) + "$1");
	}
	
	/**
	 * Removes one escape sequence in front of an escaped escape or start sequence and leaves any
	 * other escape sequence in place.
	 */
	public String unquoteString(final String s){
		return unquoteStringPattern.matcher(s).replaceAll("$1");
	}
	
	/**
	 * Removes one escape sequence in front of an escaped escape or end sequence. This is how a
	 * name read from the template is compared with the declared names.
	 */
	public String unquoteParameter(final String parameter){
		return unquoteParameterPattern.matcher(parameter).replaceAll("$1");
	}
	
	/**
	 * The shorter constructors supply the default formatter, the default delimiters or both, and
	 * wrap arrays or unpack a map before reaching the full constructor.
	 */
	public StringPatternReader(final String pattern, final String[] parameters, final BasicTypeID[] types) {
		this(defaultFormater, pattern, parameters, types);
	}
	
	public StringPatternReader(final ParameterFormatter formater, final String pattern, final String[] parameters, final BasicTypeID[] types) {
		this(formater, pattern, new FixedArray<String>(parameters), new FixedArray<BasicTypeID>(types));
	}
	
	public StringPatternReader(final String pattern, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		this(defaultFormater, pattern, parameters, types);
	}
	
	public StringPatternReader(final ParameterFormatter formater, final String pattern, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		this(
				defaultEscapeSequence, 
				defaultParameterStartSequence,
				defaultParameterEndSequence,
				formater,
				pattern, 
				parameters, 
				types);
	}
	
	public StringPatternReader(final String pattern, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(defaultFormater, pattern, types);
	}
	
	public StringPatternReader(final ParameterFormatter formater, final String pattern, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(formater, pattern, types.keys(), types.values());
	}
	
	public StringPatternReader(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final String pattern, final String[] parameters, final BasicTypeID[] types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, defaultFormater, pattern, parameters, types);
	}
	
	public StringPatternReader(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final ParameterFormatter formater, final String pattern, final String[] parameters, final BasicTypeID[] types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, formater, pattern, new FixedArray<String>(parameters), new FixedArray<BasicTypeID>(types));
	}
	
	public StringPatternReader(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final String pattern, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, defaultFormater, pattern, types);
	}
	
	public StringPatternReader(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final ParameterFormatter formater, final String pattern, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, formater, pattern, types.keys(), types.values());
	}
	
	public StringPatternReader(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final String pattern, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, defaultFormater, pattern, parameters, types);
	}
	
	public StringPatternReader(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final ParameterFormatter formater, final String pattern, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		// The superclass keeps the declared names and types. The parameters, types and indexOf
		// used below come from it.
		super(String.class, parameters, types);
		this.escapeSequence = escapeSequence;
		this.escapeRegEx = Pattern.quote(this.escapeSequence);
		this.parameterStartSequence = parameterStartSequence;
		this.parameterStartRegEx = Pattern.quote(this.parameterStartSequence);
		this.parameterEndSequence = parameterEndSequence;
		this.parameterEndRegEx = Pattern.quote(this.parameterEndSequence);
		// A placeholder runs from an unescaped start sequence to the first end sequence that has
		// no escape before it. With the defaults, %{a\\b} captures a\\b, which unquoteParameter
		// reduces to a\b.
		this.parameterRegEx = "(?<!" + escapeRegEx + ")" + parameterStartRegEx + "(.*?)" + "(?<!" + escapeRegEx + ")" + parameterEndRegEx;
		this.parameterPattern = Pattern.compile(this.parameterRegEx);
		this.unquoteStringRegEx = escapeRegEx + "(" + escapeRegEx + "|" + parameterStartRegEx + ")";
		this.unquoteStringPattern = Pattern.compile(this.unquoteStringRegEx);
		this.unquoteParameterRegEx = escapeRegEx + "(" + escapeRegEx + "|" + parameterEndRegEx + ")";
		this.unquoteParameterPattern = Pattern.compile(this.unquoteParameterRegEx);
		this.formater = formater;
		this.pattern = pattern;
		// One slot per declared parameter, so decompose and the getters index them directly.
		this.parameterValues = new String[this.parameters.size()];
		Matcher parameterMatcher = parameterPattern.matcher(pattern);
		ArrayList<String> splitedPattern = new ArrayList<String>();
		ArrayList<Integer> parameterReferences = new ArrayList<Integer>();
		int startIndex = 0;
		// For example, x=%{a}, y=%{b} splits into the pieces "x=", ", y=" and "", with the
		// references 0 and 1.
		if (parameterMatcher.find()) {
			assert parameterMatcher.end() >= startIndex;
			splitedPattern.add(unquoteString(pattern.substring(startIndex, parameterMatcher.start())));
			startIndex = parameterMatcher.end();
			String parameter = unquoteParameter(parameterMatcher.group(1));
			// A negative result means the name, after unquoting, is not declared. The code expects
			// any other result to be 1-based and stores it zero-based.
			int parameterIndex = indexOf(parameter);
			if (parameterIndex < 0) {
				throw new IllegalArgumentException("Reference to undeclared parameter \"" + parameter + "\"");
			} else {
				assert parameterIndex >= 1;
				parameterReferences.add(parameterIndex - 1);
			}
			while (parameterMatcher.find()) {
				assert parameterMatcher.end() >= startIndex;
				splitedPattern.add(unquoteString(pattern.substring(startIndex, parameterMatcher.start())));
				startIndex = parameterMatcher.end();
				parameter = unquoteParameter(parameterMatcher.group(1));
				parameterIndex = indexOf(parameter);
				if (parameterIndex < 0) {
					throw new IllegalArgumentException("Reference to undeclared parameter \"" + parameter + "\"");
				} else {
					assert parameterIndex >= 1;
					parameterReferences.add(parameterIndex - 1);
				}
			}
			// The text after the last placeholder is always added, even when empty, so decompose
			// can check the end of the message.
			splitedPattern.add(unquoteString(pattern.substring(startIndex, pattern.length())));
			this.splitedPattern = splitedPattern.toArray(new String[splitedPattern.size()]);
		} else {
			// Without placeholders the template is one piece, kept as written, and the message
			// must equal it exactly.
			this.splitedPattern = new String[]{pattern};
		}
		this.parameterReferences = new int[parameterReferences.size()];
		for (int parameterRef = 0; parameterRef < this.parameterReferences.length; parameterRef++) {
			this.parameterReferences[parameterRef] = parameterReferences.getInt(parameterRef);
		}
		assert this.splitedPattern.length == this.parameterReferences.length + 1;
	}
	
	// parsing
	
	public void decompose(final String message, final String[] parameterValues) {
		// Matches each literal piece at the current position and lets the formatter find the value
		// that follows it. Only the end of the message bounds the value. Any mismatch, or text
		// left after the last piece, throws IllegalArgumentException. Slots filled before the
		// exception stay filled until the next clear.
		assert parameterValues.length == this.parameterValues.length;
		// This clears this object's own slots even when the caller passed in another array. The
		// caller's array is not cleared here.
		if (this.message != null) {
			clearMessage();
		}
		this.message = message;
		int start = 0;
		for (int parameterRef = 0; parameterRef < parameterReferences.length; parameterRef++) {
			final String nextString = splitedPattern[parameterRef];
			// startsWith with an offset checks the piece in place, without copying the rest of the
			// message.
			if (message.startsWith(nextString, start)) {
				start += nextString.length();
			} else {
				throw new IllegalArgumentException(
						"Unexpected input."
						+ "\nExpected:" + nextString
						+ "\nFound:" + message.substring(start));
			}
			final int parameter = parameterReferences[parameterRef];
			final BasicTypeID parameterType = super.types[parameter];
			// matchParameter must return exactly the text of the value that starts at start,
			// because its length moves start forward. For example, with the template x=%{a}; and
			// the message x=12;, a result of 12 moves start from 2 to 4.
			final String parameterValue = formater.matchParameter(message, start, message.length(), parameterType);
			// Only the first occurrence of a repeated parameter is kept, while later occurrences
			// are stepped over. With a caller-supplied array, any slot that is already non-null is
			// also kept.
			if (parameterValues[parameter] == null) {
				parameterValues[parameter] = parameterValue;
			}
			start += parameterValue.length();
		}
		// The final piece must match, and it must end the message. With the template x=%{a};, the
		// message x=12;z fails with z as the extra input.
		final String nextString = splitedPattern[parameterReferences.length];
		if (message.startsWith(nextString, start)) {
			start += nextString.length();
			if (start < message.length()) {
				throw new IllegalArgumentException("Unexpected additional, unmatched input:" + message.substring(start));
			}
			return;
		}
		throw new IllegalArgumentException(
				"Unexpected input."
				+ "\nExpected:" + nextString
				+ "\nFound:" + message.substring(start));
	}
	
	@Override
	public void decompose(final String message) {
		// Reads into this object's own slots, which are the ones the getters read.
		decompose(message, parameterValues);	
	}
	
	@Override
	public void clearMessage(){
		// Resetting message as well keeps the next decompose from clearing a second time.
		message = null;
		Arrays.fill(parameterValues, null);
	}
	
	// parsing
	
	@Override
	public boolean isNull(final int parameterIndex) {
		// True when the slot holds no matched text. That covers slots before any message, after
		// clearMessage, and for parameters the template never references, since decompose fills
		// only referenced slots.
		return parameterValues[parameterIndex - 1] == null;
		
	}
	
	/**
	 * Each getter passes the raw text of the 1-based parameter to the formatter, so the value is
	 * parsed again on every call.
	 */
	@Override
	public boolean getBoolean(final int parameterIndex) {
		return formater.parseBoolean(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public byte getByte(final int parameterIndex) {
		return formater.parseByte(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public short getShort(final int parameterIndex) {
		return formater.parseShort(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public int getInt(final int parameterIndex) {
		return formater.parseInt(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public long getLong(final int parameterIndex) {
		return formater.parseLong(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public long getTimestamp(final int parameterIndex) {
		return formater.parseTimestamp(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public long getDuration(final int parameterIndex) {
		return formater.parseDuration(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public long getIdentifier(final int parameterIndex) {
		return formater.parseIdentifier(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public float getFloat(final int parameterIndex) {
		return formater.parseFloat(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public double getDouble(final int parameterIndex) {
		return formater.parseDouble(parameterValues[parameterIndex - 1]);
		
	}
	
	@Override
	public String getString(final int parameterIndex) {
		return formater.parseString(parameterValues[parameterIndex - 1]);
		
	}
	
	/**
	 * One logger shared by all readers, handed to the superclass through logger().
	 */
	protected final static Logger logger = LoggerFactory.getLogger(StringPatternReader.class);
	

	@Override
	protected Logger logger() {
		return logger;
	}
	
	/**
	 * Parses a message built on the same escaped template as the generator's example. It then
	 * reads the three values back by 1-based index through the getter for each declared type.
	 */
	public static void main(final String[] args) {
		final String pattern = "person{ name{%{person.%{name}}, address{ street{%{person.\\}address.street}}, number{%{person.a\\\\ddress.number}}}} }";
		final StringPatternReader reader = new StringPatternReader(
				pattern, 
				new String[]{"person.%{name", "person.}address.street", "person.a\\ddress.number"}, 
				new BasicTypeID[]{BasicTypeID.STRING, BasicTypeID.STRING, BasicTypeID.INT});
		final String message = "person{ name{\"nobody\"}, address{ street{\"Valeria\"}, number{15}}} }";
		reader.decompose(message);
		System.out.println(reader.getString(1));
		System.out.println(reader.getString(2));
		System.out.println(reader.getInt(3));
		reader.clearMessage();
	}
	
}
