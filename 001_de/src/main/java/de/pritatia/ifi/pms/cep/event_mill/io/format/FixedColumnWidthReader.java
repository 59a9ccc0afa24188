/*
 * Reads fixed-width text messages described by a pattern such as " %{name:10}, %{5}". The
 * constructor scans the pattern once, turns each placeholder into a start and end column in the
 * message, and records the total message length. decompose checks a message's length against that
 * total and cuts out each declared parameter's slice through the ParameterFormatter. The typed
 * getters then parse the stored slice with the same formatter, taking 1-based parameter indexes.
 * State from one decompose stays until the next decompose or clearMessage, so an instance holds
 * one message at a time.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixedColumnWidthReader extends MessageReader<String> {

    /**
     * Defaults used by every overload that takes no sequences. They give placeholders like
     * %{name:10}, where a backslash escapes a literal start sequence in text or an end sequence
     * inside a name.
     */
    static final String defaultEscapeSequence="\\";
    static final String defaultParameterStartSequence="%{";
    static final String defaultParameterLengthDelimiterSequence=":";
    static final String defaultParameterEndSequence="}";
    static final ParameterFormatter defaultFormater=new ParameterFormatter();
    
    final public String pattern;
    
    String message;
    
    /**
     * Slices of the last message, one per declared parameter in declaration order. Only the
     * one-argument decompose fills this array, and the getters and isNull read it.
     */
    final String[] parameterValues;
    /**
     * Start column of each parameter in the message, and below it the end, which is start plus the
     * declared width. Both stay -1 when the pattern never names that parameter.
     */
    final int[] parameterValuesStarts;
    final int[] parameterValuesEnds;
    
    /**
     * Exact length every message must have: all column widths plus all literal text of the
     * pattern.
     */
    final int expextedMessageLength;
    
    /**
     * Each sequence is kept raw for building replacements and in Pattern.quote form, so it matches
     * literally inside the composed expressions.
     */
    final public String escapeSequence;
    final public String escapeRegEx;
    final public String parameterStartSequence;
    final public String parameterStartRegEx;
    final public String parameterLengthDelimiterSequence;
    final public String parameterLengthDelimiterRegEx;
    final public String parameterEndSequence;
    final public String parameterEndRegEx;
    
    /**
     * Matches one placeholder: an unescaped start sequence, an optional name ending in the
     * delimiter (group 1), a width in digits (group 2) and an unescaped end sequence. The
     * reluctant ?? tries the nameless form first, so %{5} has no name while %{street:12} yields
     * street and 12.
     */
    final public String parameterRegEx;
    final public Pattern parameterPattern;
    
    /**
     * Unquoting drops the escape in front of an escaped escape or start sequence. With the
     * defaults, \%{ becomes %{ and a doubled backslash becomes one.
     */
    final public String unquoteStringRegEx;
    final public Pattern unquoteStringPattern;
    
    final public String unquoteParameterRegEx;
    final public Pattern unquoteParameterPattern;
    
    final public ParameterFormatter formater;
    
    /**
     * Inverse of unquoteString: it puts the escape sequence before every escape or start sequence,
     * so with the defaults "50%{" becomes "50\%{". quoteReplacement keeps a backslash escape
     * literal in the replacement, and the expression is compiled on every call.
     */
    public String quoteString(String s) {
    	return Pattern.compile("("+escapeRegEx+"|"+parameterStartRegEx+")").matcher(s).replaceAll(Matcher.quoteReplacement(escapeSequence)+"$1");
    }
    
    /**
     * Works like quoteString but for parameter names, escaping the end sequence instead of the
     * start sequence so that a name may contain it.
     */
    public String quoteParameter(String s) {
    	return Pattern.compile("("+escapeRegEx+"|"+parameterEndRegEx+")").matcher(s).replaceAll(Matcher.quoteReplacement(escapeSequence)+"$1");
    }
    
    public String unquoteString(String s) {
    	return unquoteStringPattern.matcher(s).replaceAll("$1");
    }
    
    public String unquoteParameter(String s) {
    	return unquoteParameterPattern.matcher(s).replaceAll("$1");
    }
    
    /**
     * The overloads below only fill in default sequences or the default formatter and turn arrays
     * or a name-to-type map into FixedArrays. All of them end in the last constructor.
     */
    public FixedColumnWidthReader(String pattern,String[] parameters,BasicTypeID[] types) {
    	this(defaultFormater,pattern,parameters,types);
	}

    public FixedColumnWidthReader(ParameterFormatter formater,String pattern,String[] parameters,BasicTypeID[] types) {
    	this(formater,pattern,new FixedArray<String>(parameters),new FixedArray<BasicTypeID>(types));
	}

    public FixedColumnWidthReader(String pattern,FixedArray<String> parameters,FixedArray<BasicTypeID> types) {
    	this(defaultFormater,pattern,parameters,types);
	}
    
    public FixedColumnWidthReader(ParameterFormatter formater,String pattern,FixedArray<String> parameters,FixedArray<BasicTypeID> types) {
    	this(defaultEscapeSequence,
    		 defaultParameterStartSequence,
    		 defaultParameterLengthDelimiterSequence,
    		 defaultParameterEndSequence,
    		 formater,
    		 pattern,parameters,types);
	}
    
    public FixedColumnWidthReader(String pattern,FixedArrayNavigableMap<String,BasicTypeID> types) {
    	this(defaultFormater,pattern,types);
	}
    
    public FixedColumnWidthReader(ParameterFormatter formater,String pattern,FixedArrayNavigableMap<String,BasicTypeID> types) {
    	this(formater,pattern,types.keys(),types.values());
	}
    
	public FixedColumnWidthReader(String escapeSequence,
    						   String parameterStartSequence,
    						   String parameterLengthDelimiterSequence,
    						   String parameterEndSequence,
    						   String pattern,String[] parameters,BasicTypeID[] types) {
    	this(escapeSequence,
    		 parameterStartSequence,
    		 parameterLengthDelimiterSequence,
    		 parameterEndSequence,
    		 defaultFormater,
    		 pattern,parameters,types);
	}
	    
    public FixedColumnWidthReader(String escapeSequence,
						   String parameterStartSequence,
						   String parameterLengthDelimiterSequence,
						   String parameterEndSequence,
						   ParameterFormatter formater,
						   String pattern,String[] parameters,BasicTypeID[] types) {
    	this(escapeSequence,
    		 parameterStartSequence,
    		 parameterLengthDelimiterSequence,
    		 parameterEndSequence,
    		 formater,
    		 pattern,new FixedArray<String>(parameters),new FixedArray<BasicTypeID>(types));
	}
    
    public FixedColumnWidthReader(String escapeSequence,
						   String parameterStartSequence,
						   String parameterLengthDelimiterSequence,
						   String parameterEndSequence,
						   String pattern,FixedArrayNavigableMap<String,BasicTypeID> types) {
    	this(escapeSequence,
    		 parameterStartSequence,
    		 parameterLengthDelimiterSequence,
    		 parameterEndSequence,
    		 defaultFormater,
    		 pattern,types);
	}

    public FixedColumnWidthReader(String escapeSequence,
						   String parameterStartSequence,
						   String parameterLengthDelimiterSequence,
						   String parameterEndSequence,
						   ParameterFormatter formater,
						   String pattern,FixedArrayNavigableMap<String,BasicTypeID> types) {
    	this(escapeSequence,
    		 parameterStartSequence,
    		 parameterLengthDelimiterSequence,
    		 parameterEndSequence,
    		 formater,
    		 pattern,types.keys(),types.values());
	}
    
    public FixedColumnWidthReader(String escapeSequence,
				   String parameterStartSequence,
				   String parameterLengthDelimiterSequence,
				   String parameterEndSequence,
				   String pattern,FixedArray<String> parameters,FixedArray<BasicTypeID> types) {
    	this(escapeSequence,
    		 parameterStartSequence,
    		 parameterLengthDelimiterSequence,
    		 parameterEndSequence,
    		 defaultFormater,
    		 pattern,parameters,types);
	}
    
    public FixedColumnWidthReader(String escapeSequence,
				   String parameterStartSequence,
				   String parameterLengthDelimiterSequence,
				   String parameterEndSequence,
				   ParameterFormatter formater,
				   String pattern,FixedArray<String> parameters,FixedArray<BasicTypeID> types) {
    	super(String.class,parameters,types);
    	this.escapeSequence = escapeSequence;
    	this.escapeRegEx = Pattern.quote(this.escapeSequence);
        this.parameterStartSequence = parameterStartSequence;
        this.parameterStartRegEx = Pattern.quote(this.parameterStartSequence);
        this.parameterLengthDelimiterSequence = parameterLengthDelimiterSequence;
        this.parameterLengthDelimiterRegEx = Pattern.quote(this.parameterLengthDelimiterSequence);
        this.parameterEndSequence = parameterEndSequence;
        this.parameterEndRegEx = Pattern.quote(this.parameterEndSequence);
    	this.parameterRegEx = "(?<!"+escapeRegEx+")"+parameterStartRegEx+
    				"(?:"+"(.*?)"+parameterLengthDelimiterRegEx+")??"+
    				"(\\d+?)(?<!"+escapeRegEx+")"+parameterEndRegEx;
    	this.parameterPattern = Pattern.compile(this.parameterRegEx);
    	this.unquoteStringRegEx = escapeRegEx+"("+escapeRegEx+"|"+parameterStartRegEx+")";
    	this.unquoteStringPattern = Pattern.compile(this.unquoteStringRegEx);
    	this.unquoteParameterRegEx = escapeRegEx+"("+escapeRegEx+"|"+parameterEndRegEx+")";
    	this.unquoteParameterPattern = Pattern.compile(this.unquoteParameterRegEx);
    	this.formater = formater;
    	this.pattern = pattern;
        // The three arrays have one slot per declared parameter. A value of -1 marks a parameter
        // that the pattern has not placed yet.
        parameterValues = new String[this.parameters.size()];
        parameterValuesStarts = new int[this.parameterValues.length];
        Arrays.fill(this.parameterValuesStarts, -1);
        parameterValuesEnds = new int[this.parameterValues.length];
        Arrays.fill(this.parameterValuesEnds, -1);
        Matcher parameterMatcher = parameterPattern.matcher(this.pattern);
        // inMessageLastEndIndex is the message column after the previous placeholder, and
        // startIndex is the pattern position after it. Literal text between placeholders has the
        // same length in pattern and message.
        int inMessageLastEndIndex = 0;
        int startIndex = 0;
        while(parameterMatcher.find()) {
        	assert parameterMatcher.start()>=startIndex;
        	String parameter = parameterMatcher.group(1);
        	// Counts the literal pattern characters since the previous placeholder; they take up
        	// as many message columns.
        	int parameterDelimiterLength = parameterMatcher.start()-startIndex;
        	int parameterValueLength = Integer.valueOf(parameterMatcher.group(2));
        	if(parameter != null) {
        		parameter = unquoteParameter(parameter);
        		// indexOf numbers parameters from 1, so subtracting one gives the array slot. A
        		// slot below zero means the name is not declared.
        		int parameterIndex = indexOf(parameter)-1;
        		if(parameterIndex<0) throw new IllegalArgumentException("Reference to undeclared parameter \""+parameter+"\"");
        		// Only the first placeholder that names a parameter sets its columns and advances
        		// both positions.
        		if(parameterValuesStarts[parameterIndex]<0) {
        			parameterValuesStarts[parameterIndex] = inMessageLastEndIndex+parameterDelimiterLength;
        			parameterValuesEnds[parameterIndex] = 
        					parameterValuesStarts[parameterIndex]+parameterValueLength;
        			startIndex = parameterMatcher.end();
        			inMessageLastEndIndex = parameterValuesEnds[parameterIndex];
        		}
        	} else {
        		// anonymous column: skipped, but counted towards the message length
    			startIndex = parameterMatcher.end();
	    		// Nameless columns move the message position past their literal prefix and width
	    		// without storing anything.
	    		inMessageLastEndIndex += parameterDelimiterLength+parameterValueLength;
        	}
        }
        // Trailing literal text after the last placeholder adds to the length. For the pattern in
        // main, one leading space puts person.name at columns 1 to 11. Then ", " and the nameless
        // 5-wide column move on to 18, and the street takes 18 to 30. After ", " the number takes
        // 32 to 35, so messages must be exactly 35 characters long.
        expextedMessageLength = inMessageLastEndIndex+(this.pattern.length()-startIndex);
    }
    
	/**
	 * Fills the caller's array with one formatter-matched slice per declared parameter. Parameters
	 * the pattern never names are passed with start and end -1. Any previous message is cleared
	 * first, so a wrong-length message leaves the reader empty and throws
	 * IllegalArgumentException.
	 */
	public void decompose(String message,String[] parameterValues) {
		assert parameterValues.length == this.parameterValues.length;
		if(this.message!=null) this.clearMessage();
		if(message.length() == this.expextedMessageLength) {
			this.message = message;
			for(int parameter=0;parameter<this.parameterValues.length;parameter++) {
				parameterValues[parameter] = formater.matchParameter(
						message,parameterValuesStarts[parameter],parameterValuesEnds[parameter],types[parameter]);
			}
		} else {
			throw new IllegalArgumentException("Message has unexpected length. Expected length of message is "+this.expextedMessageLength);
		}		
	}

	@Override
	public void decompose(String message) {
		// Only this overload fills the internal array that the getters and isNull read.
		this.decompose(message,this.parameterValues);
	}
	
    /**
     * After clearing, isNull reports true for every parameter.
     */
    @Override
    public void clearMessage() {
    	message = null;
    	Arrays.fill(parameterValues,null);
    }

	@Override
	public boolean isNull(int parameterIndex) {
		// Parameter indexes start at 1, so slot parameterIndex-1 is read. Every getter below does
		// the same and parses the stored slice with the formatter.
		return parameterValues[parameterIndex - 1] == null;
	}

	@Override
	public boolean getBoolean(int parameterIndex) {
		return formater.parseBoolean(parameterValues[parameterIndex - 1]);
	}

	@Override
	public byte getByte(int parameterIndex) {
		return formater.parseByte(parameterValues[parameterIndex - 1]);
	}

	@Override
	public short getShort(int parameterIndex) {
		return formater.parseShort(parameterValues[parameterIndex - 1]);
	}

	@Override
	public int getInt(int parameterIndex) {
	    return formater.parseInt(parameterValues[parameterIndex - 1]);
	}

	@Override
	public long getLong(int parameterIndex) {
	    return formater.parseLong(parameterValues[parameterIndex - 1]);
	}

	@Override
	public long getTimestamp(int parameterIndex) {
	    return formater.parseTimestamp(parameterValues[parameterIndex - 1]);
	}

	@Override
	public long getDuration(int parameterIndex) {
	    return formater.parseDuration(parameterValues[parameterIndex - 1]);
	}

	@Override
	public long getIdentifier(int parameterIndex) {
	    return formater.parseIdentifier(parameterValues[parameterIndex - 1]);
	}

	@Override
	public float getFloat(int parameterIndex) {
	    return formater.parseFloat(parameterValues[parameterIndex - 1]);
	}

	@Override
	public double getDouble(int parameterIndex) {
	    return formater.parseDouble(parameterValues[parameterIndex - 1]);
	}

	@Override
	public String getString(int parameterIndex) {
	    return formater.parseString(parameterValues[parameterIndex - 1]);
	}
    
    protected static final Logger logger = LoggerFactory.getLogger(FixedColumnWidthReader.class);
    
    @Override
    protected Logger logger() {
        return logger;
    }

	/**
	 * Runs the reader on the pattern traced in the constructor. The message has 35 characters, the
	 * ????? filler fills the nameless 5-wide column, and the three getters print the name, street
	 * and number as parsed by the default formatter.
	 */
	public static void main(String[] args) {
		String pattern = " %{person.name:10}, %{5}%{person.address.street:12}, %{person.address.number:3}";
		FixedColumnWidthReader reader = new FixedColumnWidthReader(
				pattern,
				new String[]{"person.name","person.address.street","person.address.number"},
				new BasicTypeID[]{BasicTypeID.STRING,BasicTypeID.STRING,BasicTypeID.INT});
		String message =  " nobody    , ?????Valeria     , 15 ";
		reader.decompose(message);
		System.out.println(reader.getString(1));
		System.out.println(reader.getString(2));
		System.out.println(reader.getInt(3));
		reader.clearMessage();
	}

}
