/*
 * A bus provider that accepts no identity; connect throws IllegalArgumentException, and instances
 * come only from the annotated private constructor.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import org.simpleframework.xml.Attribute;

public class EmptyMessageBusProvider extends MessageBusProvider {

	private EmptyMessageBusProvider(@Attribute(name = "iri") String identifier) {
		super(identifier);
	}

	@Override
	public boolean accepts(String identifier) {
		return false;
	}

	@Override
	public MessageBus<?> connect(String identifier) {
		throw new IllegalArgumentException();
	}
}
