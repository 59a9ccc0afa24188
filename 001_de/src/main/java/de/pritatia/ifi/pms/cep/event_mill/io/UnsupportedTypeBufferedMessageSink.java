/*
 * Keeps the UnsupportedTypeException it was given and throws a new one with the same message from
 * add and next, so writing or reading a message through this sink fails.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import de.pritatia.ifi.pms.cep.event_mill.io.format.UnsupportedTypeException;

public class UnsupportedTypeBufferedMessageSink<MessageType>
		extends
		SpecificBufferedMessageSink<MessageType> {
	public final UnsupportedTypeException exception;

	public UnsupportedTypeBufferedMessageSink(Class<MessageType> type, String messageType,
	        UnsupportedTypeException exception) {
		super(type, messageType);
		this.exception = exception;
	}

	@Override
	public void add(MessageType message) {
		throw new UnsupportedTypeException(exception.getMessage());
	}

	@Override
	public boolean nextBlock() {
		// Moving to the next block succeeds and does nothing; the failure comes only from the
		// per-message calls add and next.
		return true;
	}

	@Override
	public boolean next() {
		throw new UnsupportedTypeException(exception.getMessage());
	}
}
