/*
 * Turns a template into literal pieces and parameter slots once, at construction, and then
 * composes messages by appending each piece followed by the value of the slot it refers to. Every
 * constructor ends in the seven-argument one. That constructor builds escape-aware regular
 * expressions from the three delimiter sequences, splits the template and resolves each
 * placeholder name to a zero-based slot. The typed setters store formatted text by 1-based index
 * and empty the shared StringBuilder. compose() keeps its last result in that StringBuilder, so it
 * rebuilds only after a value has changed. The quote and unquote methods convert between raw text
 * and the escaped form that the template parser reads.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fills a text template whose placeholders name declared parameters, e.g. "a=%{x};" with x set to
 * 5 gives "a=5;". The template is split once in the constructor, so each compose only concatenates
 * the pieces. The messages are Strings; the type parameter lets callers name the message type they
 * expect.
 */
public class StringPatternGenerator<MessageType> extends MessageGenerator<String> {
	static final String defaultEscapeSequence = "\\";
	static final String defaultParameterStartSequence = "%{";
	static final String defaultParameterEndSequence = "}";
	static final ParameterFormatter defaultFormater = new ParameterFormatter();
	public final String pattern;
	/**
	 * Formatted text for each declared parameter, zero-based. A slot that is still null is written
	 * as NULL by compose.
	 */
	final String [] parameterValues;
	/**
	 * For each placeholder, in template order, the zero-based slot whose value fills it. A name
	 * may appear more than once here.
	 */
	final int[] parameterReferences;
	/**
	 * Literal text between placeholders, already unquoted when placeholders exist. It always has
	 * one entry more than parameterReferences, so the last piece follows the final placeholder.
	 */
	final String [] splitedPattern;
	/**
	 * Cache of the last result of compose(). Every setter and clearParameters empty it.
	 */
	final StringBuilder sb;
	public final String escapeSequence;
	/**
	 * The delimiters are passed through Pattern.quote so that characters such as backslash or
	 * brace match literally inside the expressions built from them.
	 */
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
	public final ParameterFormatter formatter;
	
	/**
	 * Puts the escape sequence before every escape sequence and every start sequence, so that the
	 * text can stand literally in a template. With the defaults, a%{b becomes a\%{b, and
	 * unquoteString turns it back. The replacement is quoted because a backslash in a replacement
	 * string would otherwise escape the $1 group reference.
	 */
	public String quoteString(final String s){
		return Pattern.compile("(" + escapeRegEx + "|" + parameterStartRegEx + ")").matcher(s).replaceAll(Matcher.quoteReplacement(escapeSequence) + "$1");
	}
	
	/**
	 * This prefixes each escape and end sequence with the escape sequence, so unquoteParameter
	 * restores the name.
	 */
	public String quoteParameter(final String parameter){
		return Pattern.compile("(" + escapeRegEx + "|" + parameterEndRegEx + ")").matcher(parameter).replaceAll(Matcher.quoteReplacement(escapeSequence) + "$1");
	}
	
	/**
	 * Removes one escape sequence in front of an escaped escape or an escaped start sequence. An
	 * escape sequence in front of any other text stays as it is.
	 */
	public String unquoteString(final String s){
		return unquoteStringPattern.matcher(s).replaceAll("$1");
	}
	
	/**
	 * Like unquoteString, but for the end sequence, which is the delimiter that matters inside a
	 * placeholder name.
	 */
	public String unquoteParameter(final String parameter){
		return unquoteParameterPattern.matcher(parameter).replaceAll("$1");
	}
	
	/**
	 * The shorter constructors fill in the default formatter, the default delimiters or both. They
	 * also wrap arrays in FixedArrays before reaching the full constructor.
	 */
	public StringPatternGenerator(final String pattern, final String[] parameters, final BasicTypeID[] types) {
		this(defaultFormater, pattern, parameters, types);
	}
	
	public StringPatternGenerator(final ParameterFormatter formater, final String pattern, final String[] parameters, final BasicTypeID[] types) {
		this(formater, pattern, new FixedArray<String>(parameters), new FixedArray<BasicTypeID>(types));
	}
	
	public StringPatternGenerator(final String pattern, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(defaultFormater, pattern, types);
	}
	
	public StringPatternGenerator(final ParameterFormatter formater, final String pattern, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		// The map's keys supply the parameter names and its values their types, in the order the
		// map returns them.
		this(formater, pattern, types.keys(), types.values());
	}
	
	public StringPatternGenerator(final String pattern, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		this(defaultFormater, pattern, parameters, types);
	}
	
	public StringPatternGenerator(final ParameterFormatter formater, final String pattern, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		this(
				defaultEscapeSequence, 
				defaultParameterStartSequence,
				defaultParameterEndSequence,
				formater,
				pattern, 
				parameters, 
				types);
	}
	
	public StringPatternGenerator(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final String pattern, final String[] parameters, final BasicTypeID[] types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, defaultFormater, pattern, parameters, types);
	}
	
	public StringPatternGenerator(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final ParameterFormatter formater, final String pattern, final String[] parameters, final BasicTypeID[] types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, formater, pattern, new FixedArray<String>(parameters), new FixedArray<BasicTypeID>(types));
	}
	
	public StringPatternGenerator(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final String pattern, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, defaultFormater, pattern, types);
	}
	
	public StringPatternGenerator(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final ParameterFormatter formater, final String pattern, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, formater, pattern, types.keys(), types.values());
	}
	
	public StringPatternGenerator(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final String pattern, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		this(escapeSequence, parameterStartSequence, parameterEndSequence, defaultFormater, pattern, parameters, types);
	}
	
	public StringPatternGenerator(final String escapeSequence, final String parameterStartSequence, final String parameterEndSequence, final ParameterFormatter formatter, final String pattern, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		// The superclass gets the declared names and types. this.parameters and indexOf, used
		// below, come from it.
		super(String.class, parameters, types);
		this.escapeSequence = escapeSequence;
		this.escapeRegEx = Pattern.quote(this.escapeSequence);
		this.parameterStartSequence = parameterStartSequence;
		this.parameterStartRegEx = Pattern.quote(this.parameterStartSequence);
		this.parameterEndSequence = parameterEndSequence;
		this.parameterEndRegEx = Pattern.quote(this.parameterEndSequence);
		// A placeholder is an unescaped start sequence, the shortest run of text after it, and
		// then the first end sequence that has no escape before it. With the defaults, %{a\}b}
		// captures a\}b, which unquoteParameter turns into a}b.
		this.parameterRegEx = "(?<!" + escapeRegEx + ")" + parameterStartRegEx + "(.*?)" + "(?<!" + escapeRegEx + ")" + parameterEndRegEx;
		this.parameterPattern = Pattern.compile(this.parameterRegEx);
		this.unquoteStringRegEx = escapeRegEx + "(" + escapeRegEx + "|" + parameterStartRegEx + ")";
		this.unquoteStringPattern = Pattern.compile(this.unquoteStringRegEx);
		this.unquoteParameterRegEx = escapeRegEx + "(" + escapeRegEx + "|" + parameterEndRegEx + ")";
		this.unquoteParameterPattern = Pattern.compile(this.unquoteParameterRegEx);
		assert formatter != null;
		this.formatter = formatter;
		this.pattern = pattern;
		// One slot per declared parameter. Each stays null until a setter fills it.
		this.parameterValues = new String[this.parameters.size()];
		Matcher parameterMatcher = parameterPattern.matcher(pattern);
		ArrayList<String> splitedPattern = new ArrayList<String>();
		ArrayList<Integer> parameterReferences = new ArrayList<Integer>();
		int startIndex = 0;
		// Each match adds the literal text before it and one slot reference. For example,
		// %{x}-%{x} gives the pieces "", "-" and "", and the references 0 and 0.
		if (parameterMatcher.find()) {
			assert parameterMatcher.end() >= startIndex;
			splitedPattern.add(unquoteString(pattern.substring(startIndex, parameterMatcher.start())));
			startIndex = parameterMatcher.end();
			String parameter = unquoteParameter(parameterMatcher.group(1));
			// The name is compared after unquoting, so it must equal the declared name exactly. A
			// negative result means the name was not declared.
			int parameterIndex = indexOf(parameter);
			if (parameterIndex < 0) {
				throw new IllegalArgumentException("Reference to undeclared parameter \"" + parameter + "\"");
			} else {
				assert parameterIndex >= 1;
				// indexOf is expected to return a 1-based position, and it is stored zero-based so
				// that compose can index parameterValues directly.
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
			// The tail after the last placeholder is always added, even when it is empty, which
			// keeps the piece count one above the reference count.
			splitedPattern.add(unquoteString(pattern.substring(startIndex, pattern.length())));
			this.splitedPattern = splitedPattern.toArray(new String[splitedPattern.size()]);
		} else {
			// Without any placeholder, the whole template is the only piece and is kept as
			// written.
			this.splitedPattern = new String[]{pattern};
		}
		this.parameterReferences = new int[parameterReferences.size()];
		// Copies the collected references into a plain int array for compose.
		for (int parameterRef = 0; parameterRef < this.parameterReferences.length; parameterRef++) {
			this.parameterReferences[parameterRef] = parameterReferences.getInt(parameterRef);
		}
		assert this.splitedPattern.length == this.parameterReferences.length + 1;
		this.sb = new StringBuilder();
	}
	
	/**
	 * Appends piece i and then the value for reference i, for each reference in turn, and ends
	 * with the last piece. The array must be zero-based and laid out like parameterValues. sb is
	 * appended to, not cleared.
	 */
	public void compose(final StringBuilder sb, final String[] parameterValues) {
		assert parameterValues.length == this.parameterValues.length;
		for (int parameterRef = 0; parameterRef < parameterReferences.length; parameterRef++) {
			sb.append(splitedPattern[parameterRef]);
			final String value = parameterValues[parameterReferences[parameterRef]];
			if (value == null) {
				sb.append("NULL");
			} else {
				sb.append(value);
			}
		}
		sb.append(splitedPattern[parameterReferences.length]);
	}
	
	/**
	 * Builds a fresh string from the given values and touches neither the cached sb nor this
	 * object's stored values.
	 */
	public String compose(final String[] parameterValues) {
		assert parameterValues.length == this.parameterValues.length;
		final StringBuilder sb = new StringBuilder();
		compose(sb, parameterValues);
		return sb.toString();
	}
	
	@Override
	public String compose() {
		// An empty sb means that a setter or clearParameters has run since the last composition,
		// so the text is rebuilt. A template that composes to empty text is rebuilt on every call.
		if (sb.length() == 0) {
			compose(sb, parameterValues);
		}
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return compose();
	}
	
	// formatting
	
	@Override
	public void clearParameters() {
		// Every slot becomes null, so the next compose writes NULL for each placeholder, and the
		// cached text is dropped.
		Arrays.fill(parameterValues, null);
		this.sb.setLength(0);
	}
	
	/**
	 * Each setter takes the 1-based index of the superclass API and stores the formatter's text in
	 * the zero-based slot. It also empties the cache so the next compose() rebuilds. sqlType is
	 * not used.
	 */
	@Override
	public void setNull(final int parameterIndex, int sqlType) {
		parameterValues[parameterIndex - 1] = null;
		this.sb.setLength(0);
	}
	
	@Override
	public void setBoolean(final int parameterIndex, final boolean x) {
		parameterValues[parameterIndex - 1] = formatter.formatBoolean(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setByte(final int parameterIndex, final byte x) {
		parameterValues[parameterIndex - 1] = formatter.formatByte(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setShort(final int parameterIndex, final short x) {
		parameterValues[parameterIndex - 1] = formatter.formatShort(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setInt(final int parameterIndex, final int x) {
		parameterValues[parameterIndex - 1] = formatter.formatInt(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setLong(final int parameterIndex, final long x) {
		parameterValues[parameterIndex - 1] = formatter.formatLong(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setTimestamp(final int parameterIndex, final long x) {
		parameterValues[parameterIndex - 1] = formatter.formatTimestamp(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setDuration(final int parameterIndex, final long x) {
		parameterValues[parameterIndex - 1] = formatter.formatDuration(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setIdentifier(final int parameterIndex, final long x) {
		parameterValues[parameterIndex - 1] = formatter.formatIdentifier(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setFloat(final int parameterIndex, final float x) {
		parameterValues[parameterIndex - 1] = formatter.formatFloat(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setDouble(final int parameterIndex, final double x) {
		parameterValues[parameterIndex - 1] = formatter.formatDouble(x);
		this.sb.setLength(0);
	}
	
	@Override
	public void setString(final int parameterIndex, final String x) {
		parameterValues[parameterIndex - 1] = formatter.formatString(x);
		this.sb.setLength(0);
	}
	
	protected final static Logger logger = LoggerFactory.getLogger(StringPatternGenerator.class);
	

	/**
	 * Gives the superclass this class's logger.
	 */
	@Override
	protected Logger logger() {
		return logger;
	}
	
	/**
	 * Shows escaping inside placeholder names. %{person.%{name}} names person.%{name, because only
	 * the first unescaped end sequence closes the placeholder. \} keeps an end sequence inside a
	 * name, and \\ stands for one backslash. The three setters then fill the slots by 1-based
	 * index.
	 */
	public static void main(final String[] args) {
		final String pattern = "person{ name{%{person.%{name}}, address{ street{%{person.\\}address.street}}, number{%{person.a\\\\ddress.number}}}} }";
		final StringPatternGenerator generator = new StringPatternGenerator(
				pattern, 
				new String[]{"person.%{name", "person.}address.street", "person.a\\ddress.number"}, 
				new BasicTypeID[]{BasicTypeID.STRING, BasicTypeID.STRING, BasicTypeID.INT});
		generator.setString(1, "nobody");
		generator.setString(2, "Valeria");
		generator.setInt(3, 15);
		System.out.println(generator.toString());
		generator.clearParameters();
	}
	
}
