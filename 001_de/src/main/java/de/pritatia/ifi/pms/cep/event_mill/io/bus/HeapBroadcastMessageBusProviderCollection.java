/*
 * Serves every identifier by building a fresh heap broadcast provider that shares this
 * collection's format; the inherited get then resolves it against the registry, so repeated
 * lookups of one identifier reach one live provider.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;

import org.simpleframework.xml.Element;

public class HeapBroadcastMessageBusProviderCollection<MessageType> extends MessageBusProviderCollection {
	@Element(name = "format")
	final MessageFormatProvider<MessageType> formater;
	
	public HeapBroadcastMessageBusProviderCollection(@Element(name = "format") MessageFormatProvider<MessageType> formater) {
		this.formater = formater;
	}
	
	@Override
	public boolean contains(String identifier) {
		return true;
	}

	@Override
	public MessageBusProvider create(String identifier) {
		return new HeapBroadcastMessageBusProvider<MessageType>(identifier, formater);
	}
}
