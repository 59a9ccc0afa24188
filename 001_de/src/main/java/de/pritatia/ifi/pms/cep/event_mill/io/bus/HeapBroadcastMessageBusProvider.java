/*
 * Hands out one shared HeapBroadcastMessageBus per identifier, creating it on the first connect
 * and again once the previous one has been garbage-collected. The buses map holds only weak
 * references, so a bus stays shared only while some caller keeps a strong reference to it.
 * connect, set and remove all synchronize on the provider, so two concurrent connects for a new
 * identifier get the same bus.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class HeapBroadcastMessageBusProvider<MessageType> extends SimpleMessageBusProvider<MessageType>
		{
	@Element(name = "format")
	final MessageFormatProvider<MessageType> formatter;
	/**
	 * Weak references let unused buses be collected; a cleared entry is replaced by the next
	 * connect.
	 */
	final ConcurrentSkipListMap<String, WeakReference<HeapBroadcastMessageBus<MessageType>>> buses;
	final ConcurrentSkipListMap<String, ConcurrentLinkedQueue<MessageType>> pipes;

	public HeapBroadcastMessageBusProvider(
			@Attribute(name = "iri") String identifier,
			@Element(name = "format") MessageFormatProvider<MessageType> formatter) {
		super(formatter.type, identifier);
		this.formatter = formatter;
		buses = new ConcurrentSkipListMap<String, WeakReference<HeapBroadcastMessageBus<MessageType>>>();
		pipes = new ConcurrentSkipListMap<String, ConcurrentLinkedQueue<MessageType>>();
	}
	
	@Override
	public boolean accepts(String identifier) {
		return true;
	}
	
	@Override
	public synchronized MessageBus<MessageType> connect(String identifier) {	
		WeakReference<HeapBroadcastMessageBus<MessageType>> busReference = buses.get(identifier);
		if (busReference == null) {
			return set(identifier);
		} else {
			HeapBroadcastMessageBus<MessageType> bus = busReference.get();
			if (bus == null) {
				return set(identifier);
			} else {
				return bus;
			}
		}
	}
	
	@Override
	protected boolean isCompatible(MessageBusProvider provider) {
		// Added to the base check, this needs both providers to be of exactly the same class,
		// since each must be an instance of the other's class.
		return super.isCompatible(provider) && provider.getClass().isInstance(this);
	}

	synchronized MessageBus<MessageType> set(String identifier) {
		HeapBroadcastMessageBus<MessageType> bus = new HeapBroadcastMessageBus<>(formatter, identifier, this);
		WeakReference<HeapBroadcastMessageBus<MessageType>> busReference = new WeakReference<>(bus);
		buses.put(identifier, busReference);
		return bus;
	}

	synchronized void remove(String identifier) {
		buses.remove(identifier);
	}
}
