/*
 * Renders messages as XML. The message type is the root element, and each attribute is a nested
 * element indented by one tab per depth. Composite elements put their children on their own lines,
 * leaves hold their placeholder inline, and attributes with neither self-close. The default
 * parameter formatter reads a value up to the next '<' and escapes or unescapes &, < and >. The
 * Simple XML annotations let a provider be stored with its identifier as "iri" and an optional
 * custom formatter.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class XmlMessageFormatProvider
	extends StructuredStringMessageFormatProvider {
	
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.io.format.xml";
	
	public static final ParameterFormatter defaultFormatter =
		new ParameterFormatter() {
			// If no '<' follows start, indexOf gives -1 and substring throws
			// StringIndexOutOfBoundsException.
			@Override
			public String matchParameter(
				String message,
				int start,
				int maxEnd,
				BasicTypeID type
			) {
				// A value runs from start up to the next '<', with surrounding whitespace removed.
				// maxEnd and the type are not used. The text is returned as it stands in the
				// message, since the reader moves on by its length; parseString unescapes it.
				return message
					.substring(start, message.indexOf('<', start))
					.trim();
			}

			// Both directions trim first, so leading and trailing spaces of a value do not survive
			// a round trip.
			@Override
			public String parseString(String value) {
				return unescapeMarkup(value.trim());
			}

			@Override
			public String formatString(String value) {
				return escapeMarkup(value.trim());
			}

			@Override
			protected ParameterFormatter resolve() {
				return defaultFormatter;
			}
	};
	
	private static String escapeMarkup(String value) {
		// & must be replaced first; otherwise the & of an inserted &lt; or &gt; would be escaped
		// again. For example, "a<b&c" becomes "a&lt;b&amp;c".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private static String unescapeMarkup(String value) {
		// &amp; is undone last, so "&amp;lt;" becomes the literal text "&lt;" rather than "<".
		return value.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
	
	@Element(name = "parameter-formatter", required = false)
	ParameterFormatter getFormatter() {
		// Returning null for the default lets the optional element be left out when written. The
		// constructor below maps a missing formatter back to the default.
		if (this.formatter == defaultFormatter) {
			return null;
		} else {
			return this.formatter;
		}
	};
	
	public XmlMessageFormatProvider() {
		this(defaultIdentifier);
	}
	
	public XmlMessageFormatProvider(String identifier) {
		this(identifier, defaultFormatter);
	}
	
	public XmlMessageFormatProvider(ParameterFormatter formatter) {
		this(defaultIdentifier, formatter);
	}
	
	public XmlMessageFormatProvider(
		@Attribute(name = "iri", required = false)
			String identifier,
		@Element(name = "parameter-formatter", required = false)
			ParameterFormatter formatter
	) {
		super(identifier, formatter == null ? defaultFormatter : formatter);
	}

	@Override
	public String messageType(String message) {
    	// The type is the text between the first '<' and the next '>'; for example,
    	// "<identity>\n\t<person>..." gives "identity".
    	int firstTagStart = message.indexOf('<');
    	int firstTagEnd = message.indexOf('>', firstTagStart);
    	
    	return message.substring(firstTagStart + 1, firstTagEnd);
	}
	
	@Override
	protected void getMessageHead(
		String messageType,
		StringBuilder sb,
		boolean hasAttributes
	) {
		// With attributes, the root opens on its own line. Without them, the tag is left open so
		// getMessageFoot can close it as "<type/>".
		if (hasAttributes) {
			sb.append("<");
			sb.append(messageType);
			sb.append(">\n");
		} else {
			sb.append("<");
			sb.append(messageType);
		}
	}
	
	@Override
	protected void getMessageFoot(
		String messageType,
		StringBuilder sb,
		boolean hasAttributes
	) {
		if (hasAttributes) {
			sb.append("\n</");
			sb.append(messageType);
			sb.append(">");
		} else {
			sb.append("/>");
		}
	}
	
	@Override
	protected void getAttributePrefix(
		String attribute_local_name,
		StringBuilder sb,
		boolean hasSubAttributes,
		boolean hasValue,
		int depth
	) {
		// For example, at depth 1 with a composite "person" holding a leaf "name", the hooks
		// produce "\t<person>\n\t\t<name>%{path}</name>\n\t</person>".
		indentTab(sb, depth);
		
		if (hasSubAttributes | hasValue) {
			sb.append("<");
			sb.append(attribute_local_name);
			sb.append(">");
			// Only composites break the line here, so a leaf's placeholder sits directly between
			// its tags.
			if (hasSubAttributes) {
				sb.append("\n");
			}
		} else {
			sb.append("<");
			sb.append(attribute_local_name);
		}
	}
	
	@Override
	protected String getAttributeDelimiter(int depth) {
		// Siblings go on separate lines, and the base class removes the newline after the last
		// one.
		return "\n";
	}
	
	@Override
	protected void getAttributePostfix(
		String attribute_local_name,
		StringBuilder sb,
		boolean hasSubAttributes,
		boolean hasValue,
		int depth
	) {
		if (hasSubAttributes | hasValue) {
			// The closing tag of a composite starts on a new line with the same indent as its
			// opening tag.
			if (hasSubAttributes) {
				sb.append("\n");
				indentTab(sb, depth);
			}
			
			sb.append("</");
			sb.append(attribute_local_name);
			sb.append(">");
		} else {
			sb.append("/>");
		}
	}
	
    /**
     * Demo: builds an XML message from three dotted attribute paths, reads it back with a reader
     * for the same type and schema, and composes it again from the values read.
     */
    public static void main(String[] args) {
    	String messageType = "identity";
    	
    	FixedArrayNavigableMap<String, BasicTypeID> types = new FixedArrayNavigableMap<String, BasicTypeID>(
    			new String[] {"person.name", "person.address.street", "person.address.number"},
    			new BasicTypeID[] {BasicTypeID.STRING, BasicTypeID.STRING, BasicTypeID.INT}
    			);
    	
    	MessageFormatProvider<String> formatProvider = new XmlMessageFormatProvider();
    	
    	MessageGenerator<String> messageGenerator = formatProvider.messageGenerator(messageType, types);
    	
    	messageGenerator.setString("person.name", "Hans Meier");
    	messageGenerator.setString("person.address.street", "Münchner Straße");
    	messageGenerator.setInt("person.address.number", 15);
    	
    	String message = messageGenerator.compose();
    	
    	System.out.println(message);
    	
    	// Parameters are cleared so the second message is filled only from what the reader
    	// returned.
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
