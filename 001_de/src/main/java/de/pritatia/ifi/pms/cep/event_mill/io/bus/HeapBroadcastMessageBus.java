/*
 * Sink writes go to every pipe registered in the provider's shared pipes map except this bus's own
 * input pipe. The input pipe exists only while at least one source is open. The first source call
 * creates the pipe and registers it under the bus identifier; closing the last source unregisters
 * it, clears it and drops it. All sources of one bus poll the same pipe, so each arriving message
 * is read by only one of them.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link HeapBroadcastMessageBus} is an in-memory {@link MessageBus}
 * implementation for messages of an arbitrary data type. Messages written to
 * its {@link MessageSink}s are provided to the {@link MessageSource}s of all
 * other buses of the same provider. Each such source obtains a copy of the
 * messages; messages not yet read are stored on the heap.
 */
public class HeapBroadcastMessageBus<MessageType> extends MessageBus<MessageType> {

	final String identifier;
	
	/**
	 * Written only under this bus's lock in source and close, but read without the lock by sink
	 * and source methods, hence volatile.
	 */
	volatile ConcurrentLinkedQueue<MessageType> inputPipe;
	/**
	 * Number of open sources, changed only while holding this bus's monitor.
	 */
	int sourceCount;
	
	final HeapBroadcastMessageBusProvider<MessageType> busProvider;
	final MessageFormatProvider<MessageType> formater;
	
	protected HeapBroadcastMessageBus(MessageFormatProvider<MessageType> formater, String identifier, HeapBroadcastMessageBusProvider<MessageType> busProvider) {
		super(formater.type, busProvider);
		this.formater = formater;
		this.identifier = identifier;
		this.busProvider = busProvider;
		this.sourceCount = 0;
	}
	
	@Override
	public MessageFormatProvider<MessageType> formatter() {
		return formater;
	}
	
	@Override
	public MessageSink<MessageType> sink() {
		MessageSink<MessageType> sink = new MessageSink<MessageType>(type) {
			
			@Override
			public void writeBlock(MessageType[] messages)
			{
				// Only pipes registered at write time receive messages, so a bus with no open
				// source misses them. While this bus has no source, inputPipe is null and no pipe
				// is skipped.
				for (ConcurrentLinkedQueue<MessageType> pipe : busProvider.pipes.values()) {
					if (pipe != inputPipe)
						pipe.addAll(Arrays.asList(messages));
				}
			}
			
			@Override
			public void writeBlock(Collection<MessageType> messages)
			{
				for (ConcurrentLinkedQueue<MessageType> pipe : busProvider.pipes.values()) {
					if (pipe != inputPipe)
						pipe.addAll(messages);
				}
			}

			@Override
			public void write(MessageType message)
			{
				// A null message would make ConcurrentLinkedQueue.offer throw, and the assert only
				// checks this when assertions are enabled.
				assert message != null;
				for (ConcurrentLinkedQueue<MessageType> pipe : busProvider.pipes.values()) {
					if (pipe != inputPipe)
						pipe.offer(message);
				}
			}
			
			@Override
			public void close()
			{
				// nothing to do
			}
		};
		return sink;
	}

	@Override
	public synchronized MessageSource<MessageType> source() {
		// With two sources, the first creates the pipe (count 1) and the second reuses it (count
		// 2). Closing one leaves count 1 and keeps the pipe; closing the other reaches 0 and
		// removes it.
		if (sourceCount==0) {
			inputPipe = new ConcurrentLinkedQueue<>();
			busProvider.pipes.put(identifier, inputPipe);
		}
		sourceCount++;
		assert inputPipe != null;
		MessageSource<MessageType> source = new MessageSource<MessageType>(type) {
			@Override
			public MessageType read()
			{
				return inputPipe.poll();
			}
			
			@Override
			public MessageType[] readBlock()
			{
				// Drains the pipe until poll returns null; messages added during the drain may
				// land in this block. An empty pipe yields the shared emptyBlock without
				// allocating.
				MessageType message = inputPipe.poll();
				if (message==null)
					return emptyBlock;
				ArrayList<MessageType> block = new ArrayList<>();
				while (message!=null)
				{
					block.add(message);
					message = inputPipe.poll();					
				}
				return block.toArray(newBlock(block.size()));
			}

			@Override
			public void close()
			{
				// Locks the enclosing bus, so closing is exclusive with source() and the count and
				// pipe stay consistent.
				synchronized (HeapBroadcastMessageBus.this)
				{
					sourceCount--;
					if (sourceCount==0) {						
						busProvider.pipes.remove(identifier);
						// Unread messages in the pipe are discarded when the last source closes.
						inputPipe.clear();				
						inputPipe = null;
					}
				}
			}
		};
		return source;
	}
	
	protected static final Logger logger = LoggerFactory.getLogger(HeapBroadcastMessageBus.class);
	
	@Override
	protected Logger logger() { return logger; }
	
}
