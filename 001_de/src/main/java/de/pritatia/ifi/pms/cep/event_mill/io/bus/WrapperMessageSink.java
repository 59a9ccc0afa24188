/*
 * Converts each written message with the write adapter and passes the results to the wrapped sink,
 * skipping any message the adapter maps to null; closing closes the wrapped sink.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageAdapter;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;

import java.util.Arrays;
import java.util.Collection;

public class WrapperMessageSink<MessageType1, MessageType2> extends MessageSink<MessageType1>
{
	public final MessageAdapter<MessageType1, MessageType2> writeAdapter;
	final MessageSink<MessageType2> sink;
	
	public WrapperMessageSink(MessageAdapter<MessageType1, MessageType2> writeAdapter, MessageSink<MessageType2> sink) {
		super(writeAdapter.type1);
		this.writeAdapter = writeAdapter;
		this.sink = sink;
	}

	@Override
	public void writeBlock(MessageType1[] block1) {
		// The block starts at the input length and is trimmed to the count kept: with 5 messages
		// of which 2 adapt to null, index2 ends at 3 and a copy of length 3 is written; if none
		// drop, the array goes through unchanged.
		MessageType2[] block2 = sink.newBlock(block1.length);
		int index2 = 0;
		MessageType2 message2;
		for (int index1 = 0; index1 < block1.length; index1++) {
			message2 = writeAdapter.adapt(block1[index1]);
			if (message2 != null) {
				block2[index2] = message2;
				index2++;
			}
		}
		if (index2 < block2.length) {
			sink.writeBlock(Arrays.copyOf(block2, index2));
		} else {
			sink.writeBlock(block2);
		}
	}

	@Override
	public void writeBlock(Collection<MessageType1> block1) {
		// Same compaction for a collection; an empty collection writes an empty block.
		MessageType2[] block2 = sink.newBlock(block1.size());
		int index2 = 0;
		MessageType2 message2;
		for (MessageType1 message1 : block1) {
			message2 = writeAdapter.adapt(message1);
			if (message2 != null) {
				block2[index2] = message2;
				index2++;
			}
		}
		if (index2 < block2.length) {
			sink.writeBlock(Arrays.copyOf(block2, index2));
		} else {
			sink.writeBlock(block2);
		}
	}

	@Override
	public void write(MessageType1 message1) {
		MessageType2 message2 = writeAdapter.adapt(message1);
		if (message2 != null)
			sink.write(message2);
		
	}

	@Override
	public void close() {
		sink.close();
	}

}
