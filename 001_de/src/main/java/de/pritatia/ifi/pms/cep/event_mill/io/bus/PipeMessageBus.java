/*
 * Links two buses back to back so that what one side's sink writes, the other side's sources read.
 * Each bus's outputPipe is the complement's inputPipe; that queue exists only while the reading
 * side has at least one open source, created by the first source() call and cleared when the last
 * one closes, both under the reading bus's monitor. Writes made while no source is open on the
 * other side are dropped.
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

public class PipeMessageBus<MessageType> extends MessageBus<MessageType>
		{
	volatile ConcurrentLinkedQueue<MessageType> inputPipe;
	/**
	 * Open sources on this bus, guarded by this bus's monitor; the input queue lives only while
	 * this is above zero.
	 */
	int sourceCount;
	volatile ConcurrentLinkedQueue<MessageType> outputPipe;
	final MessageFormatProvider<MessageType> formater;

	public final PipeMessageBus<MessageType> complement;
	
	public PipeMessageBus(MessageFormatProvider<MessageType> formater) {
		this(null, formater);
	}
	
	public PipeMessageBus(PipeMessageBusProvider<MessageType> provider) {
		this(provider, provider.formater);
	}
	
	protected PipeMessageBus(PipeMessageBusProvider<MessageType> provider, MessageFormatProvider<MessageType> formater) {
		super(formater.type, provider);
		
		this.formater = formater;
		// The complement is built while both pipes are still null, so nothing is linked until a
		// source is opened on either side.
		complement = new PipeMessageBus<MessageType>(this);
		sourceCount = 0;
	}

	protected PipeMessageBus(PipeMessageBus<MessageType> pipe) {
		super(pipe.type, pipe.providerReference);
		this.formater = pipe.formater;
		this.inputPipe = pipe.outputPipe;
		this.outputPipe = pipe.inputPipe;
		this.complement = pipe;
		this.sourceCount = 0;
	}
	
	@Override
	public MessageFormatProvider<MessageType> formatter() {
		return formater;
	}
	
	@Override
	public MessageSink<MessageType> sink() {
		return new MessageSink<MessageType>(type) {
			@Override
			public void write(MessageType message) {
				// Read the volatile field once so a concurrent close cannot null it between the
				// check and the offer.
				ConcurrentLinkedQueue<MessageType> outputPipe = PipeMessageBus.this.outputPipe;
				if (outputPipe != null)
					outputPipe.offer(message);
			}

			@Override
			public void writeBlock(Collection<MessageType> messages) {
				ConcurrentLinkedQueue<MessageType> outputPipe = PipeMessageBus.this.outputPipe;
				if (outputPipe != null)
					outputPipe.addAll(messages);
			}

			@Override
			public void writeBlock(MessageType[] messages) {
				ConcurrentLinkedQueue<MessageType> outputPipe = PipeMessageBus.this.outputPipe;
				if (outputPipe != null)
					outputPipe.addAll(Arrays.asList(messages));
			}

			@Override
			public void close() {
				
			}
		};
	}

	@Override
	public synchronized MessageSource<MessageType> source() {
		// Only the first source creates the queue and hands it to the complement's sink; later
		// sources share it, so each message is taken by whichever source polls it first.
		if (sourceCount == 0) {
			inputPipe = new ConcurrentLinkedQueue<MessageType>();
			complement.outputPipe = inputPipe;
		}
		sourceCount++;
		assert inputPipe != null;
		return new MessageSource<MessageType>(type) {
			@Override
			public MessageType read() {
				return inputPipe.poll();
			}
			
			@Override
			public MessageType[] readBlock() {
				// Drains the queue until poll returns null; for example three queued messages give
				// a block of length three, and an empty queue gives emptyBlock without building a
				// list.
				MessageType message = inputPipe.poll();
				if (message == null)
					return emptyBlock;
				ArrayList<MessageType> block = new ArrayList<MessageType>();
				while (message != null) {
					block.add(message);
					message = inputPipe.poll();
				}
				return block.toArray(newBlock(block.size()));
			}
			
			@Override
			public void close() {
				synchronized (PipeMessageBus.this) {
					sourceCount--;
					if (sourceCount == 0) {
						inputPipe = null;
						complement.outputPipe = null;
					}
				}
			}
		};
	}

    protected final static Logger logger = LoggerFactory.getLogger(PipeMessageBus.class);
	@Override
	protected Logger logger() {
		return logger;
	}
}
