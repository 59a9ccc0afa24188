/*
 * Supplies a string message format shaped like type{ attribute{ value }, ... }, with curly braces
 * nesting attributes inside one another. Its protected methods append the head and foot of a
 * message, each attribute's prefix and postfix, and the ", " delimiter. Spaces are padded inside
 * braces only when there is content. messageType reads the type back as the text before the first
 * brace. The identifier and a non-default parameter formatter are mapped to XML through Simple XML
 * annotations. main composes a message, reads it back with a reader from the same provider and
 * composes it again.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format.impl.semi_structured;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.event_mill.io.format.ParameterFormatter;
import de.pritatia.ifi.pms.cep.event_mill.io.format.ParameterFormatterImpl;
import de.pritatia.ifi.pms.cep.event_mill.io.format.StructuredStringMessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class SemiStructuredMessageFormatProvider
		extends
		StructuredStringMessageFormatProvider {

	// TODO : Clear idea of this. Extend abstract class diferently!
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.io.format.semi-structured";
	/**
	 * Shared instance; getFormatter compares against it by identity to decide whether to serialize
	 * a formatter.
	 */
	public static final ParameterFormatter defaultFormatter = new ParameterFormatterImpl();

	// The default formatter is not serialized.
	@Element(name = "parameter-formatter", required = false)
	ParameterFormatter getFormatter() {
		// Returning null for the shared default leaves the optional element out of the XML, and
		// the constructor maps a missing element back to the default.
		if (formatter == defaultFormatter)
			return null;
		else
			return formatter;
	}

	public SemiStructuredMessageFormatProvider() {
		// Same value as defaultIdentifier.
		this("de.pritatia.ifi.pms.cep.io.format.semi-structured");
	}

	public SemiStructuredMessageFormatProvider(String identifier) {
		this(identifier, defaultFormatter);
	}

	public SemiStructuredMessageFormatProvider(@Attribute(name = "iri", required = false) String identifier,
			@Element(name = "parameter-formatter", required = false) ParameterFormatter formatter) {
		// A null formatter, as when the XML lacks the parameter-formatter element, falls back to
		// the shared default.
		super(identifier, (formatter == null) ? defaultFormatter : formatter);
	}

	@Override
	public String messageType(String message) {
		// The type is everything before the first opening brace. For "identity{ person{ ... } }"
		// this gives "identity", and a message without any brace is rejected.
		int index = message.indexOf('{');
		if (index < 0)
			throw new IllegalArgumentException(
					"Message does not meet the format of semi structured expressions.\n" + message);

		return message.substring(0, index);
	}

	protected void getMessageHead(String messageType, StringBuilder sb, boolean hasAttributes) {
		sb.append(messageType);

		sb.append("{");

		// Pads after the brace only when attributes follow, so an empty message is written as
		// type{}.
		if (hasAttributes)
			sb.append(" ");
	}

	protected void getMessageFoot(String messageType, StringBuilder sb, boolean hasAttributes) {
		if (hasAttributes)
			sb.append(" ");

		sb.append("}");
	}

	protected void getAttributePrefix(String attribute_local_name, StringBuilder sb, boolean hasSubAttributes,
			boolean hasValue, int depth) {
		sb.append(attribute_local_name);
		sb.append("{");

		// Same padding rule as the message head, so an attribute without content or sub-attributes
		// is written as name{}.
		if (hasSubAttributes | hasValue) // TODO be more in depth.
			sb.append(" ");
	}

	/**
	 * The delimiter is the same at every depth.
	 */
	protected String getAttributeDelimiter(int depth) {
		return ", ";
	}

	protected void getAttributePostfix(String attribute_local_name, StringBuilder sb, boolean hasSubAttributes,
			boolean hasValue, int depth) {
		if (hasSubAttributes | hasValue) // TODO be more in depth.
			sb.append(" ");

		sb.append("}");
	}

	public static void main(String[] ar) {

		String messageType = "identity";
		// The dotted names are the parameters that the generator and reader set and get by name.
		FixedArrayNavigableMap<String, BasicTypeID> types = new FixedArrayNavigableMap<String, BasicTypeID>(
				new String[] { "person.name",
				"person.address.street", "person.address.number" }, new BasicTypeID[] { BasicTypeID.STRING, BasicTypeID.STRING, BasicTypeID.INT });

		MessageFormatProvider<String> formatProvider = new SemiStructuredMessageFormatProvider();

		MessageGenerator<String> messageGenerator = formatProvider.messageGenerator(messageType, types);
		messageGenerator.setString("person.name", "Hans Meier");
		messageGenerator.setString("person.address.street", "Münchner Straße");
		messageGenerator.setInt("person.address.number", 15);
		String message = messageGenerator.compose();
		System.out.println(message);

		// Resets the generator's values so they can be refilled from what the reader parses.
		messageGenerator.clearParameters();

		MessageReader<String> messageReader = formatProvider.messageReader(messageType, types);
		messageReader.decompose(message);
		messageGenerator.setString("person.name", messageReader.getString("person.name"));
		messageGenerator.setString("person.address.street", messageReader.getString("person.address.street"));
		messageGenerator.setInt("person.address.number", messageReader.getInt("person.address.number"));

		message = messageGenerator.compose();
		System.out.println(message);

	}

}
