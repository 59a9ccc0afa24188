/*
 * Writes rows of one named message type to a message bus. Each setter passes its value straight to
 * a single message generator. next() composes the values set so far into a message, appends it to
 * a buffer and clears the generator. nextBlock() hands all buffered messages to the bus sink as
 * one block and empties the buffer. Callers therefore set a row's attributes, call next, and call
 * nextBlock to flush; messages still buffered at close are discarded.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusSinkStream <MessageType> extends SinkStream {

	/**
	 * Only the starting size of the buffer; the ArrayList grows beyond it when more messages are
	 * added before a flush.
	 */
	static final int initialMessageBufferCapacity = 128;
	
	/**
	 * Holds composed messages between nextBlock calls and is reused for every block.
	 */
	final ArrayList<MessageType> messageBuffer;	
	final MessageGenerator<MessageType> messageGenerator;
	
	protected final MessageSink<MessageType> messageSink;
	
	public final int numberOfAttributes;
	
	public BusSinkStream(String messageType, FixedArrayNavigableMap<String,BasicTypeID> types, MessageBus<MessageType> bus)
	{
		super(messageType, types);
		this.messageSink = bus.sink();
		this.messageGenerator = bus.formatter().messageGenerator(messageType, types);
		this.numberOfAttributes = types.size();
		this.messageBuffer = new ArrayList<>(initialMessageBufferCapacity);
	}

	@Override
	public boolean nextBlock() {
		// An empty buffer is not written, so the sink is never called with an empty block.
		if (messageBuffer.size()>0) {			
			messageSink.writeBlock(messageBuffer);
			// Clearing after the write stops the same messages from being written again with the
			// next block.
			messageBuffer.clear();
		}
		return true;
	}
	
	@Override
	public boolean next() {
		// compose uses whatever parameters were set since the last clearParameters; clearing right
		// after starts the next row empty.
		messageBuffer.add(messageGenerator.compose());
		messageGenerator.clearParameters();
		return true;
	}

	@Override
	public void close() {
		// Buffered messages are dropped without being written, so nextBlock must be called first
		// to keep them.
		messageBuffer.clear();
	}
	
	@Override
	public void setString(int parameterIndex, String value)
	{
		messageGenerator.setString(parameterIndex, value);
	}
	
	@Override
	public void setBoolean(int parameterIndex, boolean value)
	{
		messageGenerator.setBoolean(parameterIndex, value);
	}

	@Override
	public void setByte(int parameterIndex, byte value)
	{
		messageGenerator.setByte(parameterIndex, value);
	}
	
	@Override
	public void setShort(int parameterIndex, short value)
	{
		messageGenerator.setShort(parameterIndex, value);
	}
	
	@Override
	public void setInt(int parameterIndex, int value)
	{
		messageGenerator.setInt(parameterIndex, value);
	}

	@Override
	public void setLong(int parameterIndex, long value)
	{
		messageGenerator.setLong(parameterIndex, value);
	}

	@Override
	public void setTimestamp(int parameterIndex, long value)
	{
		messageGenerator.setTimestamp(parameterIndex, value);
	}

	@Override
	public void setDuration(int parameterIndex, long value)
	{
		messageGenerator.setDuration(parameterIndex, value);
	}
	
	@Override
	public void setIdentifier(int parameterIndex, long value)
	{
		messageGenerator.setIdentifier(parameterIndex, value);
	}
	
	@Override
	public void setFloat(int parameterIndex, float value)
	{
		messageGenerator.setFloat(parameterIndex, value);
	}
	
	@Override
	public void setDouble(int parameterIndex, double value)
	{
		messageGenerator.setDouble(parameterIndex, value);
	}
	
	
	//
	//	LOGGING
	//
	
	protected static final Logger logger = LoggerFactory.getLogger(BusSinkStream.class);

	@Override
	protected Logger logger() {
		return logger;
	}
}
