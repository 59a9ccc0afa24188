/*
 * Configures one pipe pair from XML and names its two ends by the resource refs: connect returns
 * the first bus for identifier1 and its complement for identifier2, so a message written on one
 * end is read on the other.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

public class PipeMessageBusProvider<MessageType> extends SimpleMessageBusProvider<MessageType>
		{

	@Element(name = "format")
	final MessageFormatProvider<MessageType> formater;
	@Attribute(name = "ref")
	@Path("resource[1]")
	final String identifier1;
	@Attribute(name = "ref")
	@Path("resource[2]")
	final String identifier2;
	final PipeMessageBus<MessageType> pipe1;
	final PipeMessageBus<MessageType> pipe2;

	public PipeMessageBusProvider(
			@Element(name = "format") MessageFormatProvider<MessageType> formater,
			@Attribute(name = "iri") String identifier,
			@Attribute(name = "ref") @Path("resource[1]") String identifier1,
			@Attribute(name = "ref") @Path("resource[2]") String identifier2) {
		super(formater.type, identifier);
		this.formater = formater;
		this.identifier1 = identifier1;
		this.identifier2 = identifier2;
		pipe1 = new PipeMessageBus<MessageType>(this);
		pipe2 = pipe1.complement;
	}
	
	@Override
	public boolean accepts(String identifier) {
		// Both comparisons run with the non-short-circuit or; a null identifier throws
		// NullPointerException.
		return identifier.equals(identifier1) | identifier.equals(identifier2);
	}
	
	@Override
	public synchronized MessageBus<MessageType> connect(String identifier) {
		// If both refs are equal, that identifier always gets pipe1; any other identifier throws
		// IllegalArgumentException.
		if (identifier.equals(identifier1)) {
			return pipe1;
		}
		if (identifier.equals(identifier2)) {
			return pipe2;
		}
		throw new IllegalArgumentException();
	}
	
}
