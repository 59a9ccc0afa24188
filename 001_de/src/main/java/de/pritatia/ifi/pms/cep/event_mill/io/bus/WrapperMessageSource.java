/*
 * Reads from a wrapped source and converts each message with the read adapter, skipping those it
 * maps to null; closing closes the wrapped source.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageAdapter;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;

import java.util.Arrays;

public class WrapperMessageSource<MessageType1, MessageType2> extends MessageSource<MessageType2>
{
	public final MessageAdapter<MessageType1, MessageType2> readAdapter;
	final MessageSource<MessageType1> source;
	
	public WrapperMessageSource(
			MessageAdapter<MessageType1, MessageType2> readAdapter,
			MessageSource<MessageType1> source) {
		super(readAdapter.type2);
		this.readAdapter = readAdapter;
		this.source = source;
	}

	@Override
	public MessageType2 read() {
		MessageType1 message1 = source.read();
		MessageType2 message2;
		// Keeps reading past rejected messages, so one call may consume several; null is returned
		// only once the wrapped source returns null.
		while (message1 != null) {
			message2 = readAdapter.adapt(message1);
			if (message2 != null)
				return message2;
			message1 = source.read();
		}
		return null;
	}

	@Override
	public MessageType2[] readBlock() {
		MessageType1[] block1 = source.readBlock();
		// One read of the wrapped block, compacted like the sink: 4 messages with 1 rejected give
		// a block of length 3.
		MessageType2[] block2 = newBlock(block1.length);
		int index2 = 0;
		MessageType2 message2;
		for (int index1 = 0; index1 < block1.length; index1++) {
			message2 = readAdapter.adapt(block1[index1]);
			if (message2 != null) {
				block2[index2] = message2;
				index2++;
			}
		}
		if (index2 < block2.length)
			return Arrays.copyOf(block2, index2);
		return block2;
	}
	
	@Override
	public void close() {
		source.close();
	}

}
