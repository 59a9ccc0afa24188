/*
 * Wraps an inner provider, read from the bus element, so that its buses are seen through a catalog
 * and format of their own. Accepting is left to the inner provider, and each connect wraps the
 * inner bus in a new WrapperMessageBus, building new adapters and a new catalog every time.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalogProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

public class WrapperMessageBusProvider<MessageType> extends MessageBusProvider
{
	@Element(name = "catalog")
	protected final DataCatalogProvider dataCatalog;
	@Element(name = "format")
	protected final MessageFormatProvider<MessageType> formatter;
	/**
	 * The element name picks the concrete provider class that the XML framework instantiates for
	 * the inner bus.
	 */
	@ElementUnion({
		@Element(name = "empty-bus", type = EmptyMessageBusProvider.class),
		@Element(name = "composite-bus", type = CompositeMessageBusProvider.class),
		@Element(name = "pipe-bus", type = PipeMessageBusProvider.class),
		@Element(name = "heap-broadcast-bus", type = HeapBroadcastMessageBusProvider.class),
		@Element(name = "bus", type = MessageBusProvider.class)
	})
	protected final MessageBusProvider bus;
	
	public WrapperMessageBusProvider(@Attribute(name = "iri") String identifier, 
			@Element(name = "catalog") DataCatalogProvider dataCatalog,
			@Element(name = "format") MessageFormatProvider<MessageType> formatter,
			@Element(name = "bus") MessageBusProvider bus) {
		super(identifier);
		this.dataCatalog = dataCatalog;
		this.formatter = formatter;
		this.bus = bus;
	}
	
	@Override
	public boolean accepts(String identifier) {
		return this.bus.accepts(identifier);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public MessageBus<?> connect(String identifier) {
		// The inner bus's message type is unknown here, so it is cast to Object to fit the
		// wrapper's type parameter.
		MessageBus<?> bus = this.bus.connect(identifier);
		return new WrapperMessageBus<MessageType, Object>(this, (MessageBus<Object>) bus);
	}

}
