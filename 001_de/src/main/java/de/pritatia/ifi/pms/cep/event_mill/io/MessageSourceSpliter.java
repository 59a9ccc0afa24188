/*
 * Sink that sorts incoming messages by type into one concurrent queue per message type named at
 * construction. source(type) returns a reader that drains that type's queue. Writers and readers
 * may run in different threads because the queues are ConcurrentLinkedQueues. Messages of types
 * not given at construction are dropped.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageSourceSpliter<MessageType> extends MessageSink<MessageType>
{

	public MessageSourceSpliter(FixedArrayNavigableSet<String> messageTypes, MessageFormatProvider<MessageType> formatter)
	{
		super(formatter.type);
		@SuppressWarnings("unchecked")
		ConcurrentLinkedQueue<MessageType>[] queues = new ConcurrentLinkedQueue[messageTypes.size()];
		for (int messageType = 0; messageType < queues.length; messageType++)
			queues[messageType] = new ConcurrentLinkedQueue<MessageType>();
		// Queues are joined to type names by position, so queues[i] belongs to
		// messageTypes.get(i).
		this.queues = new FixedArrayNavigableMap<String, ConcurrentLinkedQueue<MessageType>>(messageTypes, new FixedArray<ConcurrentLinkedQueue<MessageType>>(false, queues));
		this.formatter = formatter;
	}

	/**
	 * Each call returns a new reader over the same queue, so two readers of one type take messages
	 * from each other rather than each seeing all of them.
	 */
	public SpecificBufferedMessageSource<MessageType> source(String messageType)
	{
		int messageTypeIndex = this.queues.keys().indexOf(messageType);
		if (messageTypeIndex >= 0)
		{
			final ConcurrentLinkedQueue<MessageType> queue = this.queues.values().get(messageTypeIndex);
			return new SpecificBufferedMessageSource<MessageType>(this.type, messageType)
			{
				// Holds the message taken by the last next(); it is null once the queue was empty.
				MessageType current = null;

				@Override
				public MessageType current()
				{
					return current;
				}

				@Override
				public boolean next()
				{
					// poll removes the message, so each message reaches at most one reader.
					current = queue.poll();
					return current != null;
				}

				@Override
				public boolean nextBlock()
				{
					// A queue has no blocks, so there is never a new block to load; true is
					// returned and the next next() simply polls again.
					return true;
				}

				@Override
				public MessageType read()
				{
					// Returns null at once when the queue is empty instead of waiting.
					return queue.poll();
				}

				@Override
				public MessageType[] readBlock()
				{
					MessageType message = queue.poll();
					if (message == null)
						return emptyBlock;
					else
					{
						ArrayList<MessageType> block = new ArrayList<MessageType>();
						// Drains only messages present while polling; for example, with three
						// queued messages the block has three, and messages offered later go to
						// the next call.
						while (message != null)
						{
							block.add(message);
							message = queue.poll();
						}
						return block.toArray(newBlock(block.size()));
					}
				}
			};
		}
		else
			throw new NoSuchElementException();
	}

	@Override
	public void writeBlock(MessageType[] messages)
	{
		for (MessageType message : messages)
		{
			// The formatter reads each message's type name; a name with no queue makes the lookup
			// return null and the message is skipped.
			ConcurrentLinkedQueue<MessageType> queue = this.queues.get(this.formatter.messageType(message));
			if (queue != null)
				queue.offer(message);
		}
	}

	@Override
	public void writeBlock(Collection<MessageType> messages)
	{
		for (MessageType message : messages)
		{
			ConcurrentLinkedQueue<MessageType> queue = this.queues.get(this.formatter.messageType(message));
			if (queue != null)
				queue.offer(message);
		}
	}

	@Override
	public void write(MessageType message)
	{
		ConcurrentLinkedQueue<MessageType> queue = this.queues.get(this.formatter.messageType(message));
		if (queue != null)
			queue.offer(message);
	}

	FixedArrayNavigableMap<String, ConcurrentLinkedQueue<MessageType>> queues;
	MessageFormatProvider<MessageType> formatter;
}
