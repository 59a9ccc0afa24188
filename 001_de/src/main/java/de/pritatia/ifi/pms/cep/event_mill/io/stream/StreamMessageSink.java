package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import de.pritatia.ifi.pms.cep.event_mill.io.SpecificBufferedMessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

/**
 * Stores incoming messages into a table-based-{@link Stream sink}.
 * @param <MessageType> the message object type
 */
public class StreamMessageSink<MessageType> extends SpecificBufferedMessageSink<MessageType> {

	final MessageReader<MessageType> messageReader;
	final SinkStream sinkStream;
	public final int numberOfAttributes;
	final BasicTypeID[] types;

	/**
	 * Creates new {@link StreamMessageSink} for a given {@link StreamIO}.
	 * 
	 * The {@link StreamIO}'s named sink must be connected/created at the time the {@link StreamMessageSink} instance is created!
	 * 
	 * @param name the name of the output sink
	 * @param io the stream IO providing the sink
	 * @param formatProvider a factory for the message format
	 */
	public StreamMessageSink(final String name, final StreamIO io, final MessageFormatProvider<MessageType> formatProvider) {
		this(io.sinkStream(name), formatProvider);
	}
	
	/**
	 * Creates new {@link StreamMessageSink} for a given {@link StreamIO}.
	 * 
	 * The {@link StreamIO}'s named sink must be connected/created at the time the {@link StreamMessageSink} instance is created!
	 * 
	 * @param name the name of the output sink
	 * @param io the stream IO providing the sink
	 * @param messageReader the message parser/decomposer
	 */
	public StreamMessageSink(final String name, final StreamIO io, final MessageReader<MessageType> messageReader) {
		this(io.sinkStream(name), messageReader);
	}

	/**
	 * Creates new {@link StreamMessageSink} for a given {@link SinkStream}.
	 * 
	 * @param sinkStream the data sink
	 * @param formatProvider factory for the message format
	 */
	public StreamMessageSink(final SinkStream sinkStream, final MessageFormatProvider<MessageType> formatProvider) {
		// The reader is built from the sink's own name and sorted types, so both follow one column
		// order.
		this(sinkStream, formatProvider.messageReader(sinkStream.name, sinkStream.types));
	}

	/**
	 * Creates new {@link StreamMessageSink} for a given {@link SinkStream}.
	 * 
	 * @param sinkStream the data sink
	 * @param messageReader the message parser/decomposer
	 */
	public StreamMessageSink(final SinkStream sinkStream, final MessageReader<MessageType> messageReader) {
		super(messageReader.type, sinkStream.name);
		this.sinkStream = sinkStream;
		this.messageReader = messageReader;

		numberOfAttributes = sinkStream.types.size();
		// Values come out in sorted-key order, so types[i] is the type of sorted attribute i.
		types = sinkStream.types.values().toArray(new BasicTypeID[numberOfAttributes]);
	}
	
	@Override
	public void add(MessageType message) {
		// The message is taken apart first so its values can be read by attribute number below.
		messageReader.decompose(message);
		// Attribute numbers are 1-based to match the reader and sink setters, hence the
		// types[attribute-1] lookup.
		for (int attribute = 1; attribute <= numberOfAttributes; attribute++) {
			final BasicTypeID attributeType = types[attribute-1];
			switch (attributeType) {
			case BOOLEAN: {
				sinkStream.setBoolean(attribute, messageReader.getBoolean(attribute)); break;
			}
			case STRING: {
				sinkStream.setString(attribute, messageReader.getString(attribute)); break;
			}
			case INT: {
				sinkStream.setInt(attribute, messageReader.getInt(attribute)); break;
			}
			case LONG: {
				sinkStream.setLong(attribute, messageReader.getLong(attribute)); break;
			}
			case FLOAT: {
				sinkStream.setFloat(attribute, messageReader.getFloat(attribute)); break;
			}
			case DOUBLE: {
				sinkStream.setDouble(attribute, messageReader.getDouble(attribute)); break;
			}
			case TIMESTAMP: {
				sinkStream.setTimestamp(attribute, messageReader.getTimestamp(attribute)); break;
			}
			case DURATION: {
				sinkStream.setDuration(attribute, messageReader.getDuration(attribute)); break;
			}
			case IDENTIFIER: {
				sinkStream.setIdentifier(attribute, messageReader.getIdentifier(attribute)); break;
			}
			// TODO support type "reference"
			case REFERENCE: {
				// The exception is thrown in the middle of a row, so columns before this one are
				// already written and clearMessage is skipped.
				throw new IllegalArgumentException("Type \"reference\" not supported.");
			}

			}
		}
		// Runs only after every column is copied; it is skipped if an exception is thrown above.
		messageReader.clearMessage();
	}
	
	@Override
	public boolean next() { return sinkStream.next(); }
	
	@Override
	public boolean nextBlock() { return sinkStream.nextBlock(); }
	
	@Override
	public void close() { sinkStream.close(); }

}
