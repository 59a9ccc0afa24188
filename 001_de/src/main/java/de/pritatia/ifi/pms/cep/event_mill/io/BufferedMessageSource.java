/*
 * Abstract source that reads through a cursor: next() moves within the current block, nextBlock()
 * loads the following block, and current() returns the message at the cursor.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import java.util.ArrayList;

public abstract class BufferedMessageSource<MessageType> extends MessageSource<MessageType>
{

	public BufferedMessageSource(Class<MessageType> type)
	{
		super(type);
	}
	
	public abstract boolean nextBlock();
	public abstract boolean next();
	public abstract MessageType current();
	
	@Override
	public MessageType read()
	{
		if(!next())
		{nextBlock();next();}
		return current();
	}
	
	@Override
	public MessageType[] readBlock()
	{
		if(!next())
		{nextBlock();next();}
		ArrayList<MessageType> block = new ArrayList<MessageType>();
		// The do-while adds current() once before testing next(), so the returned array always has
		// at least one element.
		do block.add(current()); while(next());
		return block.toArray(newBlock(block.size()));
	}
		
}
