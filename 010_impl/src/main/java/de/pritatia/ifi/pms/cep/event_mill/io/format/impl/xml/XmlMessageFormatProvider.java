/*
 * Formats events as XML text and reads them back, using a pluggable ParameterFormatter for
 * parameter values. The protected methods append open and close tags to a shared StringBuilder,
 * choosing between a full element and a self-closing one according to whether the message or
 * attribute has content. The Simple XML annotations let the provider itself be stored as XML, with
 * the iri attribute and an optional formatter element fed to the four-argument constructor. The
 * main method composes a sample message, reads it back and composes it again.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format.impl.xml;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.event_mill.io.format.ParameterFormatter;
import de.pritatia.ifi.pms.cep.event_mill.io.format.StructuredStringMessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class XmlMessageFormatProvider extends StructuredStringMessageFormatProvider
{
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.io.format.xml";
	
	/**
	 * Default formatter shared by all providers built without an explicit one; it delegates string
	 * escaping to the formatter of the same name in the parent format package.
	 */
	public static final ParameterFormatter defaultFormatter = new ParameterFormatter()
	{
		@Override
		public String matchParameter(String message, int start, int maxEnd, BasicTypeID type)
		{
			// the parameter value runs up to the next tag; it is kept escaped, as the reader moves
			// on by its length, and parseString unescapes it
			return message.substring(start,message.indexOf('<', start)).trim();
		}

		@Override
		public String parseString(String value)
		{
			return de.pritatia.ifi.pms.cep.event_mill.io.format.XmlMessageFormatProvider.defaultFormatter.parseString(value);
		}

		public String formatString(String value)
		{
			return de.pritatia.ifi.pms.cep.event_mill.io.format.XmlMessageFormatProvider.defaultFormatter.formatString(value);
		}

		// Gives back the shared default instance rather than this anonymous object.
		protected ParameterFormatter resolve()
		{
			return defaultFormatter;
		}
	};

	/**
	 * Returning null for the default keeps the optional element out of the stored XML; the
	 * constructor maps that null back to the default.
	 */
	@Element(name="parameter-formatter",required=false)
	ParameterFormatter getFormatter()
	{
		if(formatter == defaultFormatter) return null;
		return formatter;
	}

	public XmlMessageFormatProvider()
	{
		this(defaultIdentifier);
	}
	
	public XmlMessageFormatProvider(String identifier)
	{
		this(identifier,defaultFormatter);
	}
	
	public XmlMessageFormatProvider(ParameterFormatter formatter)
	{
		this(defaultIdentifier,formatter);
	}

	public XmlMessageFormatProvider(
			@Attribute(name = "iri", required = false) String identifier,
			@Element(name = "parameter-formatter", required = false) ParameterFormatter formatter)
	{
		// A missing parameter-formatter element arrives as null and is replaced by the default, so
		// the base class always receives a formatter.
		super(identifier, formatter == null ? defaultFormatter : formatter);
	}

	/**
	 * Takes the text between the first '<' and the next '>', e.g. "<identity>\n..." gives
	 * "identity".
	 */
	@Override
	public String messageType(String message)
	{
		int firstTagStart = message.indexOf('<');
		int firstTagEnd = message.indexOf('>', firstTagStart);
		return message.substring(firstTagStart + 1, firstTagEnd);
	}
	
	/**
	 * With attributes the head is a full open tag plus newline, e.g. "<identity>\n"; without, the
	 * tag is left open so the foot can close it as "<identity/>".
	 */
	protected void getMessageHead(String messageType, StringBuilder sb, boolean hasAttributes)
	{
		if(hasAttributes)
		{
			sb.append("<");
			sb.append(messageType);
			sb.append(">\n");
		}
		else
		{
			sb.append("<");
			sb.append(messageType);
		}
	}
	
	protected void getMessageFoot(String messageType, StringBuilder sb, boolean hasAttributes)
	{
		if(hasAttributes)
		{
			sb.append("\n</");
			sb.append(messageType);
			sb.append(">");
		}
		else sb.append("/>");
	}

	/**
	 * Indents by depth, then writes "<name>" when there is content, adding a newline only before
	 * nested elements; with no content it leaves "<name" for the postfix to close.
	 */
	protected void getAttributePrefix(String attribute_local_name, StringBuilder sb, boolean hasSubAttributes, boolean hasValue, int depth)
	{
		indentTab(sb,depth);
		if(hasSubAttributes | hasValue)
		{
			sb.append("<");
			sb.append(attribute_local_name);
			sb.append(">");
			if(hasSubAttributes) sb.append("\n");
		}
		else
		{
			sb.append("<");
			sb.append(attribute_local_name);
		}
	}
	
	/**
	 * Every depth uses the same newline separator; indentation comes from indentTab in the prefix
	 * instead.
	 */
	protected String getAttributeDelimiter(int depth)
	{
		return "\n";
	}

	protected void getAttributePostfix(String attribute_local_name, StringBuilder sb, boolean hasSubAttributes, boolean hasValue,
			int depth)
	{
		// Nested content puts the closing tag on its own indented line, a plain value closes
		// inline as "<street>value</street>", and an empty attribute becomes "<name/>".
		if(hasSubAttributes | hasValue)
		{
			if(hasSubAttributes)
			{
				sb.append("\n");
				indentTab(sb,depth);
			}
			sb.append("</");
			sb.append(attribute_local_name);
			sb.append(">");
		}
		else sb.append("/>");
	}

	public static void main(String[] args)
	{
		String messageType = "identity";
			
		FixedArrayNavigableMap<String,BasicTypeID> types = new FixedArrayNavigableMap<String,BasicTypeID>(
				new String[]{"person.name","person.address.street","person.address.number"},
				new BasicTypeID[]{BasicTypeID.STRING,BasicTypeID.STRING,BasicTypeID.INT});
			
		MessageFormatProvider<String> formatProvider = new XmlMessageFormatProvider();
			
		MessageGenerator<String> messageGenerator = formatProvider.messageGenerator(messageType, types);
		messageGenerator.setString("person.name", "Hans Meier");
		messageGenerator.setString("person.address.street", "Münchner Straße");
		messageGenerator.setInt("person.address.number", 15);
		String message = messageGenerator.compose();
		System.out.println(message);

		// Cleared so the second composition only holds values taken from the reader, showing that
		// a round trip gives back the same message.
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
