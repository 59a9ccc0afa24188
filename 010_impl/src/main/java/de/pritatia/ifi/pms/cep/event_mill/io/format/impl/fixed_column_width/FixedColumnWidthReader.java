/*
 * Turns flat, fixed-width text messages into typed parameter values, using a layout pattern where
 * each column is written as %{name:width} or, for an unnamed filler column, %{width} (with the
 * default sequences). The constructor scans the pattern once with a regular expression. It records
 * each referenced parameter's start and end offset in the message and the total message length the
 * pattern implies. decompose then checks a message's length, slices each column out by those
 * offsets and hands it to the ParameterFormatter. The typed getters read the sliced strings back
 * by one-based parameter index until clearMessage or the next decompose replaces them.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format.impl.fixed_column_width;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.event_mill.io.format.ParameterFormatter;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses messages according to the given pattern. It supposes that the values
 * of parameters are expressed in fixed column widths in messages. A parameter
 * occurs in the pattern as
 * 'parameterStartSequence(parameter parameterLengthDelimiterSequence)length parameterEndSequence',
 * where the part '(parameter parameterLengthDelimiterSequence)' may be omitted
 * for columns that do not belong to a declared parameter. Start and end
 * sequences preceded by escapeSequence are not taken as parameters.
 */
public class FixedColumnWidthReader
		extends
		MessageReader<String> {

	// FormatPart
	static final String defaultEscapeSequence = "\\";
	/**
	 * Defaults give column markers such as %{name:10} and %{5}, with a backslash escaping a
	 * literal start or end sequence.
	 */
	static final String defaultParameterStartSequence = "%{";
	static final String defaultParameterLengthDelimiterSequence = ":";
	static final String defaultParameterEndSequence = "}";
	static final ParameterFormatter defaultFormater = new ParameterFormatter();

	public final String pattern;

	// MessagePart
	String message;
	/**
	 * One slot per declared parameter, in declared order. It holds the raw text sliced by the
	 * one-argument decompose, and is null after clearMessage.
	 */
	final String[] parameterValues;
	/**
	 * Start offset of each parameter's column in the message, or -1 if the pattern never
	 * references that parameter.
	 */
	final int[] parameterValuesStarts;
	/**
	 * Exclusive end offset of each column, so the column is the half-open range from the start to
	 * this offset.
	 */
	final int[] parameterValuesEnds;
	/**
	 * Total message length implied by the pattern; decompose accepts only messages of exactly this
	 * length.
	 */
	final int expextedMessageLength;

	// TODO to test quoting methodes.
	public final String escapeSequence;
	public final String escapeRegEx;

	public final String parameterStartSequence;
	public final String parameterStartRegEx;

	public final String parameterLengthDelimiterSequence;
	public final String parameterLengthDelimiterRegEx;

	public final String parameterEndSequence;
	public final String parameterEndRegEx;

	public final String parameterRegEx;
	public final Pattern parameterPattern;

	public final String unquoteStringRegEx;
	public final Pattern unquoteStringPattern;

	public final String unquoteParameterRegEx;
	public final Pattern unquoteParameterPattern;

	// TODO to test quoting methodes.
	public String quoteString(String s) {
		// Puts the escape sequence before every escape or start sequence in s, so parameterPattern
		// no longer treats them as markers; with defaults, %{ becomes \%{.
		return Pattern.compile("(" + escapeRegEx + "|" + parameterStartRegEx + ")").matcher(s).replaceAll(
				((Matcher.quoteReplacement(escapeSequence)) + "$1"));
	}

	// TODO to test quoting methodes.
	public String quoteParameter(String parameter) {
		// Like quoteString, but escapes end sequences instead of start sequences, for text placed
		// inside a parameter name.
		return Pattern.compile("(" + escapeRegEx + "|" + parameterEndRegEx + ")").matcher(parameter).replaceAll(
				((Matcher.quoteReplacement(escapeSequence)) + "$1"));
	}

	// TODO to test quoting methodes.
	public String unquoteString(String s) {
		// Drops the escape in front of an escaped escape or start sequence, reversing quoteString.
		return unquoteStringPattern.matcher(s).replaceAll("$1");
	}

	// TODO to test quoting methodes.
	public String unquoteParameter(String parameter) {
		// Reverses quoteParameter; the constructor applies it to each parameter name found in the
		// pattern before looking the name up.
		return unquoteParameterPattern.matcher(parameter).replaceAll("$1");
	}

	public final ParameterFormatter formater;

	// FormatPart

	public FixedColumnWidthReader(String pattern, String[] parameters, BasicTypeID[] types) {
		this(defaultFormater, pattern, parameters, types);
	}

	public FixedColumnWidthReader(ParameterFormatter formater, String pattern, String[] parameters,
			BasicTypeID[] types) {
		this(formater, pattern, new FixedArray<String>(parameters), new FixedArray<BasicTypeID>(types));
	}

	/**
	 * @param pattern
	 *            to parse incoming messages
	 * @param parameters
	 *            in declared order
	 * @param types
	 *            of parameters
	 */
	public FixedColumnWidthReader(String pattern, FixedArray<String> parameters, FixedArray<BasicTypeID> types) {
		this(defaultFormater, pattern, parameters, types);
	}

	public FixedColumnWidthReader(ParameterFormatter formater, String pattern, FixedArray<String> parameters,
			FixedArray<BasicTypeID> types) {
		this(defaultEscapeSequence, defaultParameterStartSequence, defaultParameterLengthDelimiterSequence,
				defaultParameterEndSequence, formater, pattern, parameters, types);
	}

	public FixedColumnWidthReader(String pattern, FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(defaultFormater, pattern, types);
	}

	public FixedColumnWidthReader(ParameterFormatter formater, String pattern,
			FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(formater, pattern, types.keys(), types.values());
	}

	public FixedColumnWidthReader(String escapeSequence, String parameterStartSequence,
			String parameterLengthDelimiterSequence, String parameterEndSequence, String pattern, String[] parameters,
			BasicTypeID[] types) {
		this(escapeSequence, parameterStartSequence, parameterLengthDelimiterSequence, parameterEndSequence,
				defaultFormater, pattern, parameters, types);
	}

	public FixedColumnWidthReader(String escapeSequence, String parameterStartSequence,
			String parameterLengthDelimiterSequence, String parameterEndSequence, ParameterFormatter formater,
			String pattern, String[] parameters, BasicTypeID[] types) {
		this(escapeSequence, parameterStartSequence, parameterLengthDelimiterSequence, parameterEndSequence,
				formater, pattern, new FixedArray<String>(parameters), new FixedArray<BasicTypeID>(types));
	}

	public FixedColumnWidthReader(String escapeSequence, String parameterStartSequence,
			String parameterLengthDelimiterSequence, String parameterEndSequence, String pattern,
			FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterLengthDelimiterSequence, parameterEndSequence,
				defaultFormater, pattern, types);
	}

	public FixedColumnWidthReader(String escapeSequence, String parameterStartSequence,
			String parameterLengthDelimiterSequence, String parameterEndSequence, ParameterFormatter formater,
			String pattern, FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterLengthDelimiterSequence, parameterEndSequence, formater,
				pattern, types.keys(), types.values());
	}

	public FixedColumnWidthReader(String escapeSequence, String parameterStartSequence,
			String parameterLengthDelimiterSequence, String parameterEndSequence, String pattern,
			FixedArray<String> parameters, FixedArray<BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterLengthDelimiterSequence, parameterEndSequence,
				defaultFormater, pattern, parameters, types);
	}

	/**
	 * Every other constructor ends up here, filling in the default sequences and formatter where
	 * they are not given.
	 */
	public FixedColumnWidthReader(String escapeSequence, String parameterStartSequence,
			String parameterLengthDelimiterSequence, String parameterEndSequence, ParameterFormatter formater,
			String pattern, FixedArray<String> parameters, FixedArray<BasicTypeID> types) {
		super(String.class, parameters, types);

		this.escapeSequence = escapeSequence;
		escapeRegEx = Pattern.quote(this.escapeSequence);

		this.parameterStartSequence = parameterStartSequence;
		parameterStartRegEx = Pattern.quote(this.parameterStartSequence);

		this.parameterLengthDelimiterSequence = parameterLengthDelimiterSequence;
		parameterLengthDelimiterRegEx = Pattern.quote(this.parameterLengthDelimiterSequence);

		this.parameterEndSequence = parameterEndSequence;
		parameterEndRegEx = Pattern.quote(this.parameterEndSequence);

		// Group 1 is optional and reluctant, so the engine tries the shorter, nameless form first;
		// %{5} yields no group 1 and group 2 "5", while %{person.name:10} yields "person.name" and
		// "10".
		parameterRegEx = "(?<!" + escapeRegEx + ")" + // Do not get fooled by
														// quoted parameters.
				parameterStartRegEx + "(?:" + "(.*?)" // References to
														// parameter
														// (Group
														// 1)
				+ parameterLengthDelimiterRegEx + ")??" + // Optional.
				"(\\d+?)" // Length of value in message (Group 2).
				+ "(?<!" + escapeRegEx + ")" + // Do not get fooled by quoted
												// parameters.
				parameterEndRegEx;

		parameterPattern = Pattern.compile(parameterRegEx);

		unquoteStringRegEx = escapeRegEx + "(" + escapeRegEx + "|" + parameterStartRegEx + ")";
		unquoteStringPattern = Pattern.compile(unquoteStringRegEx);

		unquoteParameterRegEx = escapeRegEx + "(" + escapeRegEx + "|" + parameterEndRegEx + ")";
		unquoteParameterPattern = Pattern.compile(unquoteParameterRegEx);

		this.formater = formater;
		this.pattern = pattern;

		// Offsets start at -1 so the loop can tell a parameter that has not been placed yet from
		// one already given a column.
		parameterValues = new String[this.parameters.size()];

		parameterValuesStarts = new int[parameterValues.length];
		Arrays.fill(parameterValuesStarts, -1);

		parameterValuesEnds = new int[parameterValues.length];
		Arrays.fill(parameterValuesEnds, -1);

		Matcher parameterMatcher = this.parameterPattern.matcher(pattern);

		// inMessageLastEndIndex tracks where the previous column ended in the message, and
		// startIndex tracks where the previous marker ended in the pattern. Literal text between
		// markers has the same length in both.
		int inMessageLastEndIndex = 0;
		int startIndex = 0;
		while (parameterMatcher.find()) {

			assert (parameterMatcher.start() >= startIndex);

			String parameter = parameterMatcher.group(1);
			// Length of the literal text between the previous marker and this one, which is copied
			// through to the message unchanged.
			int parameterDelimiterLength = parameterMatcher.start() - startIndex;
			int parameterValueLength = Integer.valueOf(parameterMatcher.group(2));

			if (parameter != null) {

				parameter = unquoteParameter(parameter);

				// indexOf is treated as one-based here: subtracting one gives the array slot, and
				// any result below zero counts as an undeclared name.
				int parameterIndex = indexOf(parameter) - 1;
				if (parameterIndex < 0)
					throw new IllegalArgumentException("Reference to undeclared parameter \"" + parameter + "\"");

				// Only the first reference to a parameter gets a column.
				if (parameterValuesStarts[parameterIndex] < 0) {

					// Worked example with the pattern in main: the first marker begins at pattern
					// index 1 after one space, so person.name spans message offsets 1 to 11.
					parameterValuesStarts[parameterIndex] = // See what was
															// before value.
					inMessageLastEndIndex + + parameterDelimiterLength;

					parameterValuesEnds[parameterIndex] = parameterValuesStarts[parameterIndex] + parameterValueLength;

					startIndex = parameterMatcher.end();

					inMessageLastEndIndex = parameterValuesEnds[parameterIndex];

				}
			} else { // TODO (Do not count margins to values)

				// An unnamed column only moves both cursors. In main, ", %{5}" advances the
				// message cursor from 11 by 2 + 5 to 18.
				startIndex = parameterMatcher.end();
				inMessageLastEndIndex = inMessageLastEndIndex + + parameterDelimiterLength
						+ parameterValueLength;
			}

		}

		// Adds any literal text after the last marker. For main's pattern the columns end at 35
		// and no trailing text follows, so 35 characters are expected.
		this.expextedMessageLength = inMessageLastEndIndex + (this.pattern.length() - startIndex); // TODO
																									// maybe
																									// quoting

	}

	/**
	 * Fills the given array with the columns of message. The getters read only the internal array,
	 * so they see values only after the one-argument overload.
	 */
	public void decompose(String message, String[] parameterValues) {
		assert (parameterValues.length == this.parameterValues.length);

		// Clears the internal values left by the previous message before new ones are written.
		if (this.message != null)
			clearMessage();

		// Length is the only check made on the message here. The literal text between columns is
		// not compared with the pattern.
		if (message.length() == this.expextedMessageLength) { // TODO be more
																// lazy?
																// maybe more
																// lengths at
																// some
																// positions
			this.message = message;

			for (int parameter = 0; parameter < this.parameterValues.length; parameter++) {
				// Columns are sliced by precomputed offsets into the incoming message, and the
				// results go to the parameterValues argument.
				parameterValues[parameter] = formater.matchParameter(message,
						parameterValuesStarts[parameter], parameterValuesEnds[parameter],
						this.types[parameter]);
			}
		} else {
			// A message of any other length, including an empty one, is rejected without touching
			// the target array.
			throw new IllegalArgumentException("Message has unexpected length of " + message.length()
					+ ". Expected length of message is " + expextedMessageLength + "\n Message:\n" + message + "");
		}
	}

	@Override
	public void decompose(String message) {
		this.decompose(message, this.parameterValues);
	}

	/**
	 * Resets the reader so that isNull reports true for every parameter until the next decompose.
	 */
	public void clearMessage() {
		this.message = null;
		Arrays.fill(parameterValues, null);
	}

	/**
	 * Parameter indexes in all getters are one-based, in declared order.
	 */
	public boolean isNull(int parameterIndex) {

		return parameterValues[parameterIndex - 1] == null;
	}

	public boolean getBoolean(int parameterIndex) {
		// Each getter passes the stored raw column text to the matching parse method of the
		// formatter.
		return formater.parseBoolean(parameterValues[parameterIndex - 1]);
	}

	public byte getByte(int parameterIndex) {
		return formater.parseByte(parameterValues[parameterIndex - 1]);
	}

	public short getShort(int parameterIndex) {
		return formater.parseShort(parameterValues[parameterIndex - 1]);
	}

	public int getInt(int parameterIndex) {
		return formater.parseInt(parameterValues[parameterIndex - 1]);
	}

	public long getLong(int parameterIndex) {
		return formater.parseLong(parameterValues[parameterIndex - 1]);
	}

	public long getTimestamp(int parameterIndex) {
		return formater.parseTimestamp(parameterValues[parameterIndex - 1]);
	}

	public long getDuration(int parameterIndex) {
		return formater.parseDuration(parameterValues[parameterIndex - 1]);
	}

	public long getIdentifier(int parameterIndex) {
		return formater.parseIdentifier(parameterValues[parameterIndex - 1]);
	}

	public float getFloat(int parameterIndex) {
		return formater.parseFloat(parameterValues[parameterIndex - 1]);
	}

	public double getDouble(int parameterIndex) {
		return formater.parseDouble(parameterValues[parameterIndex - 1]);
	}

	public String getString(int parameterIndex) {
		return formater.parseString(parameterValues[parameterIndex - 1]);
	}

	protected static final Logger logger = LoggerFactory.getLogger(FixedColumnWidthReader.class);

	protected Logger logger() {
		return logger;
	}

	public static void main(String[] args) {
		// The pattern implies a 35-character message: person.name at offsets 1 to 11, a
		// 5-character filler from 13, person.address.street at 18 to 30 and person.address.number
		// at 32 to 35.
		String pattern = " %{person.name:10}, %{5}%{person.address.street:12}, %{person.address.number:3}";
		FixedColumnWidthReader reader = new FixedColumnWidthReader(pattern, new String[] { "person.name", "person.address.street",
				"person.address.number" }, new BasicTypeID[] { BasicTypeID.STRING, BasicTypeID.STRING,
				BasicTypeID.INT });

		// Exactly 35 characters long, as the length check demands; the question marks fill the
		// unnamed five-character column.
		String message = " nobody    , ?????Valeria     , 15 ";

		reader.decompose(message);
		System.out.println(reader.getString(1));
		System.out.println(reader.getString(2));
		System.out.println(reader.getInt(3));

		reader.clearMessage();

	}

}
