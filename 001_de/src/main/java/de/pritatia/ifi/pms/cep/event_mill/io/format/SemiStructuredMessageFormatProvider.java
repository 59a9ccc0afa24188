/*
 * Defines the brace-based text format shown above by overriding the structured provider's hooks: a
 * head and foot around the message type, a prefix and postfix around each attribute, and a comma
 * delimiter between siblings. messageType reads a message's type back as the text before its first
 * brace. A formatter is chosen at construction, with a shared ParameterFormatterImpl as default,
 * and main runs one compose-and-read round trip.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Messages in this format are remniscent of JSON, XML or ProtoBuff messages:
 * 
 * <code>
 * 	identity{
 * 	  person{
 *      first_name{"George"},
 *      last_name{"Martins"},
 *      age{52},
 *      address{
 *        zipcode{695687},
 *        city{"Washington D.C."}
 *      }
 *    }
 * }
 * </code>
 */
public class SemiStructuredMessageFormatProvider extends StructuredStringMessageFormatProvider {
	
	/** Returns {@code null} for the default formatter so it is omitted when serialized. */
	@Element(name = "parameter-formatter", required = false)
	ParameterFormatter getFormatter() {
		return this.formatter == defaultFormatter ? null : this.formatter;
	}
	
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.io.format.semi-structured";
	
	/**
	 * One instance for all providers; getFormatter compares by identity, so only this exact object
	 * is left out of the XML, not another formatter configured alike.
	 */
	public static final ParameterFormatter defaultFormatter = new ParameterFormatterImpl();
	
	public SemiStructuredMessageFormatProvider() {
		this(defaultIdentifier);
	}
	
	public SemiStructuredMessageFormatProvider(final String identifier) {
		this(identifier, defaultFormatter);
	}
	
	@SuppressWarnings("unused")
	public SemiStructuredMessageFormatProvider(
			@Attribute(name = "iri", required = false) final String identifier, 
			@Element(name = "parameter-formatter", required = false) final ParameterFormatter formatter) {
		// A formatter element missing from the XML arrives as null and becomes the shared default.
		super(identifier, formatter == null ? defaultFormatter : formatter);
	}

	@Override
	public String messageType(String message) {
		// For "identity{ person{ ... } }" this returns "identity"; whitespace before the brace is
		// kept, and text without a brace is rejected with the whole message in the error.
		final int index = message.indexOf('{');
		if (index < 0)
			throw new IllegalArgumentException("Message does not meet the format of semi structured expressions.\n" + message);
		return message.substring(0,index);
	}

	@Override
	protected void getMessageHead(final String messageType, final StringBuilder sb, final boolean hasAttributes) {
		sb.append(messageType);
		sb.append("{");
		// The space is written only when attributes follow, giving "identity{ " versus "identity{"
		// for an empty message; getMessageFoot mirrors it so the padding stays symmetric.
		if (hasAttributes) sb.append(" ");
	}

	@Override
	protected void getMessageFoot(final String messageType, final StringBuilder sb, final boolean hasAttributes) {
		if (hasAttributes) sb.append(" ");
		sb.append("}");
	}

	@Override
	protected void getAttributePrefix(final String attribute_local_name, final StringBuilder sb, final boolean hasSubAttributes, final boolean hasValue, final int depth) {
		sb.append(attribute_local_name);
		sb.append("{");
		// Non-short-circuit OR of two booleans, same result as ||; with this prefix and the
		// postfix, an attribute holding 52 is written as "age{ 52 }".
		if (hasSubAttributes | hasValue) sb.append(" ");
	}

	@Override
	protected String getAttributeDelimiter(final int depth) {
		// The same delimiter is used at every depth.
		return ", ";
	}

	@Override
	protected void getAttributePostfix(final String attribute_local_name, final StringBuilder sb, final boolean hasSubAttributes, final boolean hasValue, final int depth) {
		if (hasSubAttributes | hasValue) sb.append(" ");
		sb.append("}");
	}

	public static void main(String[] args) {
		final String messageType = "identity";
		final FixedArrayNavigableMap<String,BasicTypeID> types = new FixedArrayNavigableMap<String,BasicTypeID>(
				new String[] {"person.name","person.address.street","person.address.number"},
				new BasicTypeID[] {BasicTypeID.STRING,BasicTypeID.STRING,BasicTypeID.INT}
		);
		MessageFormatProvider<String> formatProvider = new SemiStructuredMessageFormatProvider();
		MessageGenerator<String> messageGenerator = formatProvider.messageGenerator(messageType, types);
		
		messageGenerator.setString("person.name","Hans Meier");
		messageGenerator.setString("person.address.street","Münchner Straße");
		messageGenerator.setInt("person.address.number",15);
		String message = messageGenerator.compose();
		System.out.println(message);
		// Empties the generator so the values set next all come from the reader.
		messageGenerator.clearParameters();
		
		// Built from the same type and map, so reader and generator agree on parameter names and
		// positions.
		MessageReader<String> messageReader = formatProvider.messageReader(messageType, types);
		messageReader.decompose(message);
		messageGenerator.setString("person.name",messageReader.getString("person.name"));
		messageGenerator.setString("person.address.street",messageReader.getString("person.address.street"));
		messageGenerator.setInt("person.address.number",messageReader.getInt("person.address.number"));
		message = messageGenerator.compose();
		System.out.println(message);
	}
	
}
