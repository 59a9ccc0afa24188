/*
 * Combines several provider collections into one by asking each member in array order, so the
 * first member whose contains accepts an identifier is the one that creates its provider. The
 * member array is set once at construction, and a null java collection gives an empty composite.
 * Simple XML writes the members through getBuses, naming each element by the member's runtime
 * class.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.java.util.collection.Collection;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class CompositeMessageBusProviderCollection
		extends
		MessageBusProviderCollection {
	protected final MessageBusProviderCollection[] messageBusProviders;

	@ElementListUnion({
	        @ElementList(entry = "composite", inline = true, type = CompositeMessageBusProviderCollection.class, required = false, empty = false),
	        @ElementList(entry = "explicit", inline = true, type = ExplicitMessageBusProviderCollection.class, required = false, empty = false),
	        @ElementList(entry = "heap-broadcast", inline = true, type = HeapBroadcastMessageBusProviderCollection.class, required = false, empty = false),
	        @ElementList(entry = "buses", type = MessageBusProviderCollection.class, inline = true, required = false, empty = false) })
	protected ArrayList<MessageBusProviderCollection> getBuses() {
		// Builds a new list on each call, so changes to the returned list do not reach the member
		// array.
		if (messageBusProviders != null) {
			return new ArrayList<>(Arrays.asList(messageBusProviders));
		} else {
			return null;
		}
	}

	public CompositeMessageBusProviderCollection() {
		messageBusProviders = new MessageBusProviderCollection[0];
	}

	public CompositeMessageBusProviderCollection(MessageBusProviderCollection[] messageBusProviders) {
		// Copies the array so later writes to the caller's array do not change this composite.
		this.messageBusProviders = Arrays.copyOf(messageBusProviders, messageBusProviders.length);
	}

	public CompositeMessageBusProviderCollection(Collection<MessageBusProviderCollection> messageBusProviders) {
		this(messageBusProviders.javaCollection());
	}

	public CompositeMessageBusProviderCollection(
	        @ElementList(entry = "buses", inline = true, type = MessageBusProviderCollection.class, required = false, empty = false) ArrayList<MessageBusProviderCollection> messageBusProviders) {
		// The cast selects the java.util.Collection constructor; without it, the call would
		// resolve to this same constructor.
		this((java.util.Collection<MessageBusProviderCollection>) messageBusProviders);
	}

	public CompositeMessageBusProviderCollection(java.util.Collection<MessageBusProviderCollection> messageBusProviders) {
		if (messageBusProviders == null) {
			this.messageBusProviders = new MessageBusProviderCollection[0];
		} else {
			this.messageBusProviders = messageBusProviders
			        .toArray(new MessageBusProviderCollection[messageBusProviders.size()]);
		}
	}

	@Override
	public boolean contains(String identifier) {
		for (MessageBusProviderCollection provider : messageBusProviders) {
			if (provider.contains(identifier)) 
				return true;
		}
		return false;
	}

	@Override
	public MessageBusProvider create(String identity) {
		// If members A and B both contain "x", A creates it because the loop returns at the first
		// match; create is only called on a member that reported contains as true.
		for (MessageBusProviderCollection provider : messageBusProviders) {
			if (provider.contains(identity))
				return provider.create(identity);
		}
		// No member claims the identity; calling contains first avoids this exception.
		throw new IllegalArgumentException();
	}

}
