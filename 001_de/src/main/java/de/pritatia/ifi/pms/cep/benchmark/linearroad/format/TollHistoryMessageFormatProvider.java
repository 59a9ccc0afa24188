/*
 * Formats historical toll records as strings. Every message is classified as the toll-history
 * type, which maps to a four-field pattern of vid, day, x-way and amount.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.format;

import de.pritatia.ifi.pms.cep.event_mill.io.format.ParameterFormatterImpl;
import de.pritatia.ifi.pms.cep.event_mill.io.format.StringMessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.UnsupportedTypeException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Attribute;

public class TollHistoryMessageFormatProvider extends StringMessageFormatProvider{
	
	/** The default identifier for this provider: {@value} */
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.benchmark.linearroad.history.toll";
	
	public static String historyMessageType =  "benchmark.linearroad.history.toll-history";

	/**
	 * The optional XML attribute iri supplies the identifier, paired with a fresh
	 * ParameterFormatterImpl.
	 */
	public TollHistoryMessageFormatProvider(@Attribute(name="iri", required=false) String identifier) {
		super(identifier, new ParameterFormatterImpl());
	}

	@Override
	protected String getGeneratorPattern(String messageType, FixedArrayNavigableMap<String, BasicTypeID> types) {
		if(messageType.equals(historyMessageType)){
			return "#(%{vid} %{day} %{x-way} %{amount})";
		}else throw new UnsupportedTypeException("The LinearRoadMessageFormatProvider supports only the type \"" + historyMessageType+ "\" not type \"" + messageType + "\"");
	}

	@Override
	public String messageType(String message) {
		// This literal equals historyMessageType but is not read from it, so reassigning that
		// public field changes the type getGeneratorPattern accepts without changing what
		// messageType reports.
		return "benchmark.linearroad.history.toll-history";
	}

}
