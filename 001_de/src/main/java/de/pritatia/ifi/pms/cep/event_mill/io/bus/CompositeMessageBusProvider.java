package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.java.util.collection.Collection;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * A {@link MessageBusProvider} that references other
 * {@link MessageBusProvider}s and delegates each connection request to the
 * first of them that accepts it.
 */
public class CompositeMessageBusProvider extends MessageBusProvider {

	/**
	 * The {@link MessageBusProvider}s to delegate to.
	 */
	protected final MessageBusProvider[] messageBusProviders;

	/**
	 * Serialization view of the delegates; null when there are none, so no empty list element is
	 * written.
	 */
	@ElementListUnion({ @ElementList(entry = "empty-bus", inline = true, type = EmptyMessageBusProvider.class, required = false, empty = false), @ElementList(entry = "composite-bus", inline = true, type = CompositeMessageBusProvider.class, required = false, empty = false), @ElementList(entry = "pipe-bus", inline = true, type = PipeMessageBusProvider.class, required = false, empty = false), @ElementList(entry = "heap-broadcast-bus", inline = true, type = HeapBroadcastMessageBusProvider.class, required = false, empty = false), @ElementList(entry = "bus", type = MessageBusProvider.class, inline = true, required = false, empty = false) })
	protected ArrayList<MessageBusProvider> getBuses() {
		return messageBusProviders != null ? new ArrayList<MessageBusProvider>(Arrays.asList(messageBusProviders)) : null;
	}
	
	/**
	 * Creates a new {@link CompositeMessageBusProvider} without any delegates.
	 * 
	 * @param identifier The identifier.
	 */
	public CompositeMessageBusProvider(String identifier) {
		super(identifier);
		messageBusProviders = new MessageBusProvider[0];
	}

	/**
	 * Creates a new {@link CompositeMessageBusProvider}.
	 * 
	 * @param identifier          The identifier of this component.
	 * @param messageBusProviders The {@link MessageBusProvider}s this
	 *                            {@link CompositeMessageBusProvider} delegates to.
	 */
	public CompositeMessageBusProvider(String identifier, MessageBusProvider[] messageBusProviders) {
		super(identifier);
		// Defensive copy, so later changes to the caller's array do not change the delegates.
		this.messageBusProviders = Arrays.copyOf(messageBusProviders, messageBusProviders.length);
	}

	/**
	 * Creates a new {@link CompositeMessageBusProvider}.
	 * 
	 * @param identifier          The identifier of this component.
	 * @param messageBusProviders The {@link MessageBusProvider}s this
	 *                            {@link CompositeMessageBusProvider} delegates to.
	 */
	public CompositeMessageBusProvider(String identifier, Collection<MessageBusProvider> messageBusProviders) {
		// Goes through the java.util overload below, which turns null into no delegates.
		this(identifier, messageBusProviders.javaCollection());
	}

	/**
	 * Creates a new {@link CompositeMessageBusProvider}.
	 * 
	 * @param identifier          The identifier of this component.
	 * @param messageBusProviders The {@link MessageBusProvider}s this
	 *                            {@link CompositeMessageBusProvider} delegates to.
	 */
	public CompositeMessageBusProvider(@Attribute(name = "iri") String identifier, @ElementList(entry = "bus", inline = true, type = MessageBusProvider.class, required = false, empty = false) ArrayList<MessageBusProvider> messageBusProviders) {
		// The cast selects the java.util.Collection overload rather than this constructor, which
		// would otherwise recurse.
		this(identifier, (java.util.Collection<MessageBusProvider>)messageBusProviders);
	}
	
	/**
	 * Creates a new {@link CompositeMessageBusProvider}.
	 * 
	 * @param identifier          The identifier of this component.
	 * @param messageBusProviders The {@link MessageBusProvider}s this
	 *                            {@link CompositeMessageBusProvider} delegates to.
	 */
	public CompositeMessageBusProvider(String identifier, java.util.Collection<MessageBusProvider> messageBusProviders) {
		super(identifier);
		if (messageBusProviders == null) {
			this.messageBusProviders = new MessageBusProvider[0];
		}
		else {
			this.messageBusProviders = messageBusProviders.toArray(new MessageBusProvider[messageBusProviders.size()]);
		}
	}

	@Override
	public boolean accepts(String identity) {
		// With no delegates nothing is accepted; order does not matter here, only whether some
		// delegate accepts.
		for (MessageBusProvider messageBusProvider : messageBusProviders) {
			if (messageBusProvider.accepts(identity))
				return true;
		}
		return false;
	}
	
	/**
	 * Connects to the {@link MessageBus} of the first referenced
	 * {@link MessageBusProvider} that accepts the given identity.
	 * 
	 * @param identity An identifier used to identify this instance.
	 * @return The {@link MessageBus} of the accepting provider.
	 */
	@Override
	public MessageBus<?> connect(String identity) {
		// Delegates are tried in array order, so when several accept the same identity the
		// earliest one wins.
		for (MessageBusProvider messageBusProvider : messageBusProviders) {
			if (messageBusProvider.accepts(identity))
				return messageBusProvider.connect(identity);
		}
		// Thrown when no delegate accepts; callers should check accepts first.
		throw new IllegalArgumentException();
	}
}
