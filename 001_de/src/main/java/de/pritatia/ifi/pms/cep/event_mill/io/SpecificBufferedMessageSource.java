/*
 * Buffered source tied to one message type name. Unlike the sink, the name stays mutable after
 * construction.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

public abstract class SpecificBufferedMessageSource<MessageType> extends BufferedMessageSource<MessageType>
{
	public SpecificBufferedMessageSource(Class<MessageType> type, String messageType)
	{
		super(type);
		this.messageType = messageType;
	}
	
	public String messageType;	

}
