/*
 * Buffered sink bound to one message type name, which is fixed when the sink is built.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

public abstract class SpecificBufferedMessageSink<MessageType> extends BufferedMessageSink<MessageType>
{
	public SpecificBufferedMessageSink(Class<MessageType> type, String messageType)
	{
		super(type);
		this.messageType = messageType;
	}
	
	public final String messageType;
}
