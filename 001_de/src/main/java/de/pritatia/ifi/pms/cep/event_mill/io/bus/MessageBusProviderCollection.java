/*
 * get builds a provider with create, then resolve swaps in any live provider already registered
 * under that identifier.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import org.simpleframework.xml.Root;

@Root(name = "buses")
public abstract class MessageBusProviderCollection {
	public abstract boolean contains(String identifier);
	public MessageBusProvider get(String identifier) {
		return create(identifier).resolve();
	}
	public abstract MessageBusProvider create(String identifier);
}
