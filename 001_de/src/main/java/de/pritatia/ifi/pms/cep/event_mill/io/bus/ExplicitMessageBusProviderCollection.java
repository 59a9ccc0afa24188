package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * A {@link MessageBusProviderCollection} that contains an explicit set of
 * {@link MessageBusProvider}s, keyed by their identifiers.
 */
public class ExplicitMessageBusProviderCollection extends MessageBusProviderCollection {

	/**
	 * The {@link MessageBusProvider}s in this {@link ExplicitMessageBusProviderCollection}
	 */
	public final FixedArrayNavigableMap<String, MessageBusProvider> buses;

	//
	//  CONFIGURATION FILE IO
	//
			
	@ElementListUnion({ 
		@ElementList(entry = "empty-bus", inline = true, type = EmptyMessageBusProvider.class, required = false, empty = false), 
		@ElementList(entry = "composite-bus", inline = true, type = CompositeMessageBusProvider.class, required = false, empty = false), 
		@ElementList(entry = "pipe-bus", inline = true, type = PipeMessageBusProvider.class, required = false, empty = false), 
		@ElementList(entry = "heap-broadcast-bus", inline = true, type = HeapBroadcastMessageBusProvider.class, required = false, empty = false),
		@ElementList(entry = "bus", inline = true, type = MessageBusProvider.class, required = false, empty = false) })
	protected ArrayList<MessageBusProvider> getBuses() {
		// Null instead of an empty list, so the serializer writes no element for an empty
		// collection.
		return buses.size() > 0 ? new ArrayList<MessageBusProvider>(buses.values().javaCollection()) : null;
	} 

		
	//
	//	CONSTRUCTORS
	//		
	
	/**
	 * The default constructor for file IO.
	 */
	public ExplicitMessageBusProviderCollection() {
		this(new MessageBusProvider[0]);
	}

	/**
	 * Creates a new {@link ExplicitMessageBusProviderCollection}.
	 * 
	 * @param busProviders The {@link MessageBusProvider}s in this {@link ExplicitMessageBusProviderCollection}.
	 */
	public ExplicitMessageBusProviderCollection(MessageBusProvider[] busProviders) {
		String busIdentifiers[] = new String[busProviders.length];
		for (int index=0; index<busProviders.length; index++) {
			// Each provider is keyed by its own identifier; the keys and values arrays must stay
			// the same length and in matching order.
			busIdentifiers[index] = busProviders[index].identifier; 
		}
		this.buses = new FixedArrayNavigableMap<>(busIdentifiers, busProviders);
	}
	
	/**
	 * Creates a new {@link ExplicitMessageBusProviderCollection}.
	 * 
	 * @param messageBusProviders The {@link MessageBusProvider}s in this {@link ExplicitMessageBusProviderCollection}.
	 */
	public ExplicitMessageBusProviderCollection(Collection<MessageBusProvider> messageBusProviders) {
		this(messageBusProviders.javaCollection());
	}

	/**
	 * Creates a new {@link ExplicitMessageBusProviderCollection}.
	 * 
	 * @param messageBusProviders The {@link MessageBusProvider}s in this {@link ExplicitMessageBusProviderCollection}.
	 */
	public ExplicitMessageBusProviderCollection(
			@ElementList(entry = "bus", inline = true, required = false, empty = false) ArrayList<MessageBusProvider> messageBusProviders) {
		this((java.util.Collection<MessageBusProvider>)messageBusProviders);
	}
	
	/**
	 * Creates a new {@link ExplicitMessageBusProviderCollection}.
	 * 
	 * @param messageBusProviders The {@link MessageBusProvider}s in this
	 *                              {@link ExplicitMessageBusProviderCollection}.
	 */
	public ExplicitMessageBusProviderCollection(java.util.Collection<MessageBusProvider> messageBusProviders) {
		// A null collection, for example from a configuration without bus elements, becomes an
		// empty collection.
		this(
			messageBusProviders == null ? 
				new MessageBusProvider[0] : messageBusProviders.toArray(new MessageBusProvider[messageBusProviders.size()])
		);
	}

	
	//
	//	IMPLEMENT ABSTRACT MESSAGE BUS COLLECTION INTERFACE
	//
	
	@Override
	public boolean contains(String identifier) {
		return buses.contains(identifier);
	}

	@Override
	public MessageBusProvider create(String identifier) {
		// Returns the provider already configured, not a new instance, despite the method's name.
		return buses.get(identifier);
	}
}
