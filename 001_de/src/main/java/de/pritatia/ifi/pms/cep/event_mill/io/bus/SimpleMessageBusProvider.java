/*
 * Adds the runtime message type, passed in by the subclass, to the base provider and leaves
 * accepting and connecting abstract.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import org.simpleframework.xml.Attribute;

public abstract class SimpleMessageBusProvider<MessageType> extends MessageBusProvider
{
	public final Class<MessageType> type;
	
	public SimpleMessageBusProvider(Class<MessageType> type, @Attribute(name = "iri") String identifier) {
		super(identifier);
		this.type = type;
	}
	
	@Override
	public abstract boolean accepts(String identifier);

	@Override
	public abstract MessageBus<?> connect(String identifier);
}
