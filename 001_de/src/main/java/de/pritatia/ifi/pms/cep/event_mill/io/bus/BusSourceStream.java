/*
 * Reads messages of one named type from a bus, one row at a time. nextBlock reads a block from the
 * bus source and gives the whole block to a spliter. It then takes this type's block from the
 * buffered source the spliter supplies for the name. next steps through that array and decomposes
 * each message into a reused reader, and every getter answers from that reader. next only yields
 * rows after nextBlock: before the first block, and after a block is used up, it returns false.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSourceSpliter;
import de.pritatia.ifi.pms.cep.event_mill.io.SpecificBufferedMessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusSourceStream <MessageType> extends SourceStream {

	static final int initialMessageBufferCapacity = 128;
	
	/**
	 * The current block, or null when no block is loaded or the last one has been used up.
	 */
	protected MessageType[] messageBuffer;
	/**
	 * Position of the message currently decomposed; it is set to -1 by nextBlock so the first next
	 * moves it to 0.
	 */
	protected int messageIndex;
	/**
	 * Integer.MIN_VALUE marks that no block is loaded: no index is less than it, so next returns
	 * false. Before the first nextBlock, the index goes from 0 to 1, fails the check, and next
	 * returns false.
	 */
	protected int messageBufferLength;

	final MessageReader<MessageType> messageReader;
	
	protected final MessageSource<MessageType> messageSource;
	
	protected final MessageSourceSpliter<MessageType> spliter;
	protected final SpecificBufferedMessageSource<MessageType> specificMessageSource;
	
	public BusSourceStream(String messageType, FixedArrayNavigableMap<String, BasicTypeID> types, MessageSourceSpliter<MessageType> spliter, MessageBus<MessageType> bus)
	{
		super(messageType, types);
		this.messageBuffer = null;
		this.messageBufferLength = Integer.MIN_VALUE;

		this.messageReader = bus.formatter().messageReader(messageType, types);
		this.messageSource = bus.source();
		
		this.spliter = spliter;
		this.specificMessageSource = spliter.source(messageType);
	}

	@Override
	public boolean nextBlock() {
		// The spliter receives the whole block read from the bus, and this stream then reads only
		// the block for its own message type.
		spliter.writeBlock(messageSource.readBlock());
		messageBuffer = specificMessageSource.readBlock();
		// With a block of two messages, next moves to index 0 (true), then 1 (true), then 2
		// (false), after which the block is released.
		messageIndex = -1;
		messageBufferLength = messageBuffer.length;
		return true;
	}
	
	@Override
	public boolean next() {
		messageIndex++;
		if (messageIndex < messageBufferLength) {
			// The reader is shared by all rows, so it is cleared before the next message is
			// decomposed into it.
			messageReader.clearMessage();
			messageReader.decompose(messageBuffer[messageIndex]);
			messageBuffer[messageIndex] = null; // important to allow garbage collection in case no more references hold
			return true;
		}
		else {
			// After exhaustion the index keeps rising on further calls, but it is compared with
			// Integer.MIN_VALUE, so next keeps returning false until the next nextBlock.
			messageBuffer = null; // important to allow garbage collection in case no more references hold
			messageBufferLength = Integer.MIN_VALUE;
			return false;
		}
	}
	
	@Override
	public String getString(int parameterIndex)
	{
		// Getters answer from the message decomposed by the last next that returned true.
		return messageReader.getString(parameterIndex);
	}
	
	@Override
	public boolean getBoolean(int parameterIndex)
	{
		return messageReader.getBoolean(parameterIndex);
	}

	@Override
	public byte getByte(int parameterIndex)
	{
		return messageReader.getByte(parameterIndex);
	}
	
	@Override
	public short getShort(int parameterIndex)
	{
		return messageReader.getShort(parameterIndex);
	}
	
	@Override
	public int getInt(int parameterIndex)
	{
		return messageReader.getInt(parameterIndex);
	}

	@Override
	public long getLong(int parameterIndex)
	{
		return messageReader.getLong(parameterIndex);
	}

	@Override
	public long getTimestamp(int parameterIndex)
	{
		return messageReader.getTimestamp(parameterIndex);
	}

	@Override
	public long getDuration(int parameterIndex)
	{
		return messageReader.getDuration(parameterIndex);
	}

	@Override
	public long getIdentifier(int parameterIndex)
	{
		return messageReader.getIdentifier(parameterIndex);
	}

	@Override
	public float getFloat(int parameterIndex)
	{
		return messageReader.getFloat(parameterIndex);
	}
	
	@Override
	public double getDouble(int parameterIndex)
	{
		return messageReader.getDouble(parameterIndex);
	}
	
	
	//
	//	LOGGING
	//
	
	protected static final Logger logger = LoggerFactory.getLogger(BusSourceStream.class);

	@Override
	protected Logger logger() {
		return logger;
	}
}
