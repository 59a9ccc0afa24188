/*
 * Formats Linear Road raw input records as strings for the message bus. Every message is
 * classified as the single raw type, and that type maps to one generator pattern that lists
 * fifteen named fields in order, separated by spaces.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.format;

import de.pritatia.ifi.pms.cep.event_mill.io.format.ParameterFormatterImpl;
import de.pritatia.ifi.pms.cep.event_mill.io.format.StringMessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.UnsupportedTypeException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Attribute;

public class LinearRoadMessageFormatProvider extends StringMessageFormatProvider{
	
	/** The default identifier for this provider: {@value} */
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.benchmark.linearroad.raw";
	
	public static String rawMessageType =  "benchmark.linearroad.rawconversion.raw";

	/**
	 * The identifier comes from the optional XML attribute iri, and each provider gets its own
	 * ParameterFormatterImpl.
	 */
	public LinearRoadMessageFormatProvider(@Attribute(name="iri", required=false) String identifier) {
		super(identifier, new ParameterFormatterImpl());
	}

	@Override
	protected String getGeneratorPattern(String messageType, FixedArrayNavigableMap<String, BasicTypeID> types) {
		// Only the raw type has a pattern, and the types map is not consulted; any other type name
		// throws UnsupportedTypeException.
		if(messageType.equals(rawMessageType)){
			return "#(%{type} %{time} %{vid} %{speed} %{x-way} %{lane} %{dir} %{seg} %{pos} %{qid} %{seg-start} %{seg-end} %{day-of-week} %{time-of-day} %{day})";
		}else throw new UnsupportedTypeException("The LinearRoadMessageFormatProvider supports only the type \"" + rawMessageType + "\" not type \"" + messageType + "\"");
	}

	@Override
	public String messageType(String message) {
		return rawMessageType;
	}

}
