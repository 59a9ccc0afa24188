package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

/**
 * {@link MessageFormatProvider} implementation for explicitly introducing
 * message format aliases.
 * 
 * @see MessageFormatProvider
 * @param <MessageType>
 *            The message type supported by this instance.
 */
public class MessageFormatAliasProvider<MessageType> extends MessageFormatProvider<MessageType> {
	/**
	 * The message format alias referred to by this instance.
	 */
	@ElementUnion(value={
			@Element(name = "alias", type = MessageFormatAliasProvider.class),
			@Element(name = "format", type = MessageFormatProvider.class) })
	public final MessageFormatProvider<MessageType> format;

	/**
	 * Create a new {@link MessageFormatAliasProvider}.
	 * 
	 * @param identifier
	 *            The identifier of the alias.
	 * @param format
	 *            The aliased format.
	 * @throws IllegalArgumentException
	 *             In case the alias identifier is <code>null</code>.
	 */
	public MessageFormatAliasProvider(@Attribute(name = "iri", required = false) String identifier,
			@Element(name = "format", type = MessageFormatProvider.class, required = true) MessageFormatProvider<MessageType> format)
					throws IllegalArgumentException {
		// format is dereferenced before the identifier is checked, so a null format throws
		// NullPointerException rather than IllegalArgumentException.
		super(format.type, identifier);
		// The attribute is optional for the XML binding, but an alias must still have an
		// identifier.
		if (identifier == null)
			throw new IllegalArgumentException();
		this.format = format;
	}

	@Override
	public MessageGenerator<MessageType> messageGenerator(String messageType,
			FixedArrayNavigableMap<String, BasicTypeID> types) {
		// Generation is delegated entirely to the aliased format, which can itself be another
		// alias.
		return format.messageGenerator(messageType, types);
	}

	@Override
	public MessageReader<MessageType> messageReader(String messageType,
			FixedArrayNavigableMap<String, BasicTypeID> types) {
		// Reading is delegated to the aliased format with the same arguments.
		return format.messageReader(messageType, types);
	}

	@Override
	public String messageType(MessageType message) {
		// The event type of a message is decided by the aliased format.
		return format.messageType(message);
	}
}
