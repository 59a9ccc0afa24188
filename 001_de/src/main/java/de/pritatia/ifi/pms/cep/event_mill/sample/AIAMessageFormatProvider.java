/*
 * Converts fixed-column-width SCADA text lines into typed values and writes them back out as XML.
 * messageType reads the external type name from columns 49 to 87 and maps it through
 * typeMappingEI, falling back to defaultMessageType. messageReader looks that internal type up in
 * the reverse map typeMappingIE to choose the column layout for a FixedColumnWidthReader driven by
 * formater. messageGenerator hands output to an XmlMessageFormatProvider built on
 * xmlParameterFormater. Both formatters clone the shared static SimpleDateFormat templates on
 * every call, because SimpleDateFormat instances are not thread-safe.
 */
package de.pritatia.ifi.pms.cep.event_mill.sample;

import de.pritatia.ifi.pms.cep.event_mill.io.format.FixedColumnWidthReader;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.event_mill.io.format.ParameterFormatter;
import de.pritatia.ifi.pms.cep.event_mill.io.format.StringMessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.XmlMessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AIAMessageFormatProvider extends MessageFormatProvider<String> {
    public static final String defaultIdentifier = "es.aia.emili.power-grid.scada.input";
    private final Logger log = LoggerFactory.getLogger(AIAMessageFormatProvider.class);
    /**
     * Timestamps are day/month/two-digit year; unlike the two time formats below, this one keeps
     * the JVM default time zone.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
    static final SimpleDateFormat timeFormatWithMillis = new SimpleDateFormat("HH:mm:ss,SSS");
    static final SimpleDateFormat timeFormatWithoutMillis = new SimpleDateFormat("HH:mm:ss");
    static {
    	// In UTC a parsed time of day equals its offset from midnight with no zone shift, which is
    	// what lets these formats carry durations.
    	timeFormatWithMillis.setTimeZone(TimeZone.getTimeZone("UTC"));
    	timeFormatWithoutMillis.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    public static final ParameterFormatter xmlParameterFormater = new ParameterFormatter() {
		
		@Override
		public String matchParameter(String message, int start, int maxEnd, BasicTypeID type) {
			// The value runs from start to the next '<' and is trimmed; if no '<' follows, indexOf
			// returns -1 and substring throws.
			return message.substring(start,message.indexOf('<',start)).trim();
		}
		
		@Override
		public String formatTimestamp(long value) {
			SimpleDateFormat dateFormat = (SimpleDateFormat) AIAMessageFormatProvider.dateFormat.clone();
			return dateFormat.format(new Date(value));
		}
		
		@Override
		public long parseTimestamp(String value) {
			value = value.trim();
			SimpleDateFormat dateFormat = (SimpleDateFormat) AIAMessageFormatProvider.dateFormat.clone();
			try {
				return dateFormat.parse(value).getTime();
			} catch (ParseException e) {
				// Parse failures surface as an unchecked exception wrapping the ParseException.
				throw new RuntimeException(e);
			}
		}
		
		
		@Override
		public String formatDuration(long value) {
			SimpleDateFormat timeFormat = (SimpleDateFormat) AIAMessageFormatProvider.timeFormatWithMillis.clone();
			return  timeFormat.format(new Date(value));
		}

		@Override
		public long parseDuration(String value) {
			value = value.trim();
			SimpleDateFormat timeFormat = (SimpleDateFormat) AIAMessageFormatProvider.timeFormatWithMillis.clone();
			try {
				// Durations are parsed as a time of day in UTC, so the millisecond value is
				// the duration itself.
				return timeFormat.parse(value).getTime();
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
	    public String formatString(String value) {
			// Strings are formatted and parsed exactly as by
			// XmlMessageFormatProvider.defaultFormatter.
			return XmlMessageFormatProvider.defaultFormatter.formatString(value);
		}

		@Override
		public String parseString(String value) {
			return XmlMessageFormatProvider.defaultFormatter.parseString(value);
		}


	};

	/**
	 * Output side: the XML layout, with the date and time rules from xmlParameterFormater.
	 */
	static final StringMessageFormatProvider xmlFormater = new XmlMessageFormatProvider(xmlParameterFormater);
	static final ParameterFormatter formater = new ParameterFormatter() {
		
		@Override
		public String formatTimestamp(long value) {
			SimpleDateFormat dateFormat = (SimpleDateFormat) AIAMessageFormatProvider.dateFormat.clone();
			return  dateFormat.format(new Date(value));
		}

		@Override
		public long parseTimestamp(String value) {
			value = value.trim();
			SimpleDateFormat dateFormat = (SimpleDateFormat) AIAMessageFormatProvider.dateFormat.clone();
			try {
				return dateFormat.parse(value).getTime();
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
		
		@Override
		public String formatDuration(long value) {
			SimpleDateFormat timeFormat = (SimpleDateFormat) AIAMessageFormatProvider.timeFormatWithMillis.clone();
			return  timeFormat.format(new Date(value));
		}

		@Override
		public long parseDuration(String value) {
			value = value.trim();
			SimpleDateFormat timeFormat;
			// "HH:mm:ss" is exactly 8 characters, so anything longer is taken to carry the ",SSS"
			// suffix; for example "02:36:15" uses the short format and yields 9375000 ms (2*3600 +
			// 36*60 + 15 seconds).
			if (value.length()>8){
				timeFormat = (SimpleDateFormat) AIAMessageFormatProvider.timeFormatWithMillis.clone();
			}else{
				timeFormat = (SimpleDateFormat) AIAMessageFormatProvider.timeFormatWithoutMillis.clone();
			}
			try {
				return timeFormat.parse(value).getTime();
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public String formatString(String value) {
			return value;
		}


		@Override
		public String parseString(String value) {
			return value;
		}
	};

	public AIAMessageFormatProvider() {
		super(String.class, defaultIdentifier);
	}
	
	// TypeMappings
	static final HashMap<String, String> typeMappingEI = new HashMap<>();
	/**
	 * This is the reverse of typeMappingEI, from internal to external name, and is filled from it
	 * in the static block below, so every new mapping must be put into typeMappingEI before the
	 * copy loop runs.
	 */
	static final HashMap<String, String> typeMappingIE = new HashMap<>();
	/**
	 * messageType returns this for any external name that has no mapping.
	 */
	static final String defaultMessageType = "es.aia.emili.power-grid.Info";
    static {    	
    	typeMappingEI.put("Prot.Distancia", "es.aia.emili.power-grid.Prot.Distancia");
    	for (Map.Entry<String, String> entryEI : typeMappingEI.entrySet()) {
    		typeMappingIE.put(entryEI.getValue(), entryEI.getKey());
    	}
	}
    
	

	@Override
	public MessageGenerator<String> messageGenerator(String messageType, FixedArrayNavigableMap<String, BasicTypeID> types) {
		// The input layout plays no part here; the XML provider composes the whole message.
		return xmlFormater.messageGenerator(messageType, types);
	}
	
	@Override
	public MessageReader<String> messageReader(String messageType, FixedArrayNavigableMap<String, BasicTypeID> types) {
    	// Each call builds a new reader with the column layout chosen for this internal type.
    	return new FixedColumnWidthReader(formater,inputMessageFormat(messageType), types);
	}
	

	/**
	 * Builds the column layout string. The widths before the description add up to 49
	 * (2+9+13+9+7+9) and the description spans 38, matching the substring(49,87) read by
	 * messageType. A mapped type fixes those columns to its external name, left-justified and
	 * space-padded to 38 characters (for example "Prot.Distancia" plus 24 spaces). Unmapped types,
	 * the default one included, read those columns as a description parameter.
	 */
	protected String inputMessageFormat(String messageType) {
		String externalType = typeMappingIE.get(messageType);
		if (externalType != null){
			return "%{2}" + "%{DATE:9}%{TIME:13}%{T1:9}%{T2:7}%{T3:9}" + String.format("%-38s",externalType) + "%{SHOT:9}%{12}%{SUBSTATION:8}%{16}";
		}else{
			return "%{2}" + "%{DATE:9}%{TIME:13}%{T1:9}%{T2:7}%{T3:9}%{description:38}%{SHOT:9}%{12}%{SUBSTATION:8}%{16}";
		}
	}

	@Override
	public String messageType(String message) {
		// The message must be at least 87 characters long, or substring throws. Trimming strips
		// the column padding so the name can match a map key.
		String externalType = message.substring(49,87).trim();
		String internalType = typeMappingEI.get(externalType);
		if (internalType!= null){
			return internalType;
		}else{
			return defaultMessageType;
		}
	}

    /**
     * Demonstration: classifies the sample line, reads its seven fields with the reader for the
     * mapped type, copies each field into an XML message and prints it.
     */
    public static void main(String [] args) {
    	String m1 = "  16/02/11 02:36:15     TIBO     66     MOURENT2 Prot.Distancia                                             TIB     608             ";
    	AIAMessageFormatProvider mfp = new AIAMessageFormatProvider();
    	String internalType = mfp.messageType(m1);
    	FixedArrayNavigableMap<String,BasicTypeID> types = new FixedArrayNavigableMap<String,BasicTypeID>(
    		new String[] {"DATE","TIME","T1","T2","T3","SHOT","SUBSTATION"},
    		new BasicTypeID [] {BasicTypeID.TIMESTAMP,BasicTypeID.DURATION,BasicTypeID.STRING,BasicTypeID.INT,BasicTypeID.STRING,BasicTypeID.STRING,BasicTypeID.STRING});
    	// The reader is requested with the internal type name, because inputMessageFormat looks it
    	// up in typeMappingIE.
    	MessageReader<String> messageReader = mfp.messageReader("es.aia.emili.power-grid.Prot.Distancia", types);
    	System.out.println(internalType);
    	messageReader.decompose(m1);
    	MessageGenerator<String> messageGenerator = mfp.messageGenerator("Prot.Distancia.event", types);
    	for (int parameter = 1; parameter <= messageReader.parameters.size(); parameter++) {
    	}
    	// Each getter and setter pair matches the BasicTypeID given for that field name in types.
    	messageGenerator.setTimestamp("DATE", messageReader.getTimestamp("DATE"));
    	messageGenerator.setDuration("TIME", messageReader.getDuration("TIME"));
    	messageGenerator.setString("T1", messageReader.getString("T1"));
    	messageGenerator.setInt("T2", messageReader.getInt("T2"));
    	messageGenerator.setString("T3", messageReader.getString("T3"));
    	messageGenerator.setString("SHOT", messageReader.getString("SHOT"));
    	messageGenerator.setString("SUBSTATION", messageReader.getString("SUBSTATION"));
    	String message = messageGenerator.compose();
    	System.out.println(message);
    }
}
