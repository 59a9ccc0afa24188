/*
 * Base for typed buses that expose a sink for writing and a source for reading, plus the format
 * and the provider they came from.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.java.LoggingObject;

import java.lang.reflect.Array;

import org.slf4j.Logger;

public abstract class MessageBus<MessageType> extends LoggingObject {
	public final Class<MessageType> type;
	protected final MessageBusProvider providerReference;
	
	public MessageBus(Class<MessageType> type, MessageBusProvider provider) {
		this.type = type;
		this.providerReference = provider;
	}

	/**
	 * Array.newInstance builds an array whose runtime component type is type, so the unchecked
	 * cast holds; a negative size throws NegativeArraySizeException.
	 */
	@SuppressWarnings("unchecked")
	public final MessageType[] newBlock(int size) {
		return (MessageType[]) Array.newInstance(type, size);
	}

	public abstract MessageFormatProvider<MessageType> formatter();
	
	public abstract MessageSink<MessageType> sink();
	public abstract MessageSource<MessageType> source();
	@Override
	protected abstract Logger logger();
}
