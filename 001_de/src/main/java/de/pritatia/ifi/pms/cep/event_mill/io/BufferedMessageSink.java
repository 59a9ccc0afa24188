/*
 * Abstract sink that stores messages one slot at a time through the subclass's add, next and
 * nextBlock methods. Each write call moves to a slot with next() before each add, and ends with
 * nextBlock() to close the block it wrote.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import java.util.Collection;

public abstract class BufferedMessageSink<MessageType> extends MessageSink<MessageType>
{

	public BufferedMessageSink(Class<MessageType> type)
	{
		super(type);
	}
	
	public abstract void add(MessageType message);
	public abstract boolean nextBlock();
	public abstract boolean next();
	
	@Override
	public void write(MessageType message)
	{
		// If next() finds no free slot, nextBlock() opens a new block and next() is tried once
		// more before the add.
		if(!next())
			{nextBlock();next();}
		add(message);		
		nextBlock();
	}
	
	@Override
	public void writeBlock(MessageType[] messages)
	{
		for(MessageType message : messages)
		{
			if(!next())
				{nextBlock();next();}
			add(message);
		}		
		nextBlock();
	}
	
	@Override
	public void writeBlock(Collection<MessageType> messages)
	{
		for(MessageType message : messages)
		{
			if(!next())
			{nextBlock();next();}
			add(message);
		}		
		nextBlock();
	}
	
		
}
