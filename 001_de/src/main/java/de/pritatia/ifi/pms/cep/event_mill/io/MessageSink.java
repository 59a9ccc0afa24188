/*
 * Base class for message sinks. The array, single-message and custom Collection forms of write all
 * reduce to the abstract java.util.Collection writeBlock, so a subclass needs only that one
 * method.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import de.pritatia.ifi.pms.java.util.tupel.Single;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;

public abstract class MessageSink<MessageType>
{

	public MessageSink(Class<MessageType> type)
	{
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	public final MessageType[] newBlock(int size)
	{
		return (MessageType[]) Array.newInstance(type, size);
	}

	public void write(MessageType message)
	{
		// One message is wrapped in a Single collection so that it goes down the same writeBlock
		// path as a block.
		writeBlock(new Single<MessageType>(message));
	}

	public void writeBlock(MessageType[] messages)
	{
		writeBlock(Arrays.asList(messages));
	}

	public abstract void writeBlock(Collection<MessageType> messages);

	public void writeBlock(de.pritatia.ifi.pms.java.util.collection.Collection<MessageType> messages)
	{
		writeBlock(messages.javaCollection());
	}
	
	
	public void close()
	{}

	/**
	 * Calls close() when the garbage collector finalizes the sink, so a subclass's close also runs
	 * if no caller closed it.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		close();
	}

	public final Class<MessageType> type;

}
