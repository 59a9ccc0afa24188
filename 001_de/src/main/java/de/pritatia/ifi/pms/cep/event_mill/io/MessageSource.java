/*
 * Base class for message sources. read() returns one message or null, and the default readBlock
 * wraps it in a one-element array.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import java.lang.reflect.Array;

public abstract class MessageSource<MessageType>
{

	public MessageSource(Class<MessageType> type)
	{
		this.type = type;
		// Built once and shared, so readBlock returns the same zero-length array each time nothing
		// is read.
		emptyBlock = newBlock(0);
	}

	@SuppressWarnings("unchecked")
	public final MessageType[] newBlock(int size)
	{
		return (MessageType[]) Array.newInstance(type, size);
	}

	public abstract MessageType read();

	public MessageType[] readBlock()
	{
		MessageType message = read();
		// A null from read() means no message and gives an empty block rather than an array
		// holding null.
		if (message == null)
			return emptyBlock;
		else
		{
			MessageType[] block = newBlock(1);
			block[0] = message;
			return block;
		}
	}

	public void close()
	{

	}

	@Override
	protected void finalize() throws Throwable
	{
		close();
	}

	public final Class<MessageType> type;
	protected final MessageType[] emptyBlock;

}
