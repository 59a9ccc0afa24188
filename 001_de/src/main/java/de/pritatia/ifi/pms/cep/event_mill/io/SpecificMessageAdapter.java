/*
 * Converts a message of one format into an equivalent message of another format, attribute by
 * attribute, reading with a reader from the input format provider and writing with a generator
 * from the output format provider. Readers and generators are pooled in concurrent queues. adapt
 * takes one of each, creating a new one only when its pool is empty, copies every attribute in
 * schema order, composes the result, and returns both to their pools after clearing them. Because
 * a queue poll hands each element to one caller, concurrent calls never share a reader or
 * generator.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implements a generic {@link Adapter} that converts one type of
 * message to another.
 * 
 * @param <MessageType1> The input type of message.
 * @param <MessageType2> The output type of message
 */
public class SpecificMessageAdapter<MessageType1, MessageType2> implements Adapter<MessageType1, MessageType2> {

	protected final String messageType;
	/**
	 * The iteration order of this map defines attribute positions: the attribute at 1-based index
	 * i has the type typeArray[i-1].
	 */
	protected final FixedArrayNavigableMap<String, BasicTypeID> types;
	protected final MessageFormatProvider<MessageType1> formatter1;
	protected final MessageFormatProvider<MessageType2> formatter2;
	protected final ConcurrentLinkedQueue<MessageReader<MessageType1>> messageReaders1;
	protected final ConcurrentLinkedQueue<MessageGenerator<MessageType2>> messageGenerators2;
	public final int numberOfAttributes;
	/**
	 * The map's value types in map order, cached once so adapt does not iterate the map for every
	 * message.
	 */
	protected final BasicTypeID[] typeArray;
	
	public SpecificMessageAdapter(String messageType, FixedArrayNavigableMap<String, BasicTypeID> types, MessageFormatProvider<MessageType1> formatter1, MessageFormatProvider<MessageType2> formatter2) {
		this.messageType = messageType;
		this.types = types;
		this.formatter1 = formatter1;
		this.formatter2 = formatter2;
		messageReaders1 = new ConcurrentLinkedQueue<>();
		messageGenerators2 = new ConcurrentLinkedQueue<>();
		numberOfAttributes = types.size();
		typeArray = types.values().toArray(new BasicTypeID[numberOfAttributes]);
	}
	
	/**
	 * Convert a message to a specific output type.
	 * 
	 * @param message The message to convert.
	 * @return A new message, equivalent to the argument, but of the output type.
	 */
	@Override
	public MessageType2 adapt(MessageType1 message) {
		
		// poll returns null when the pool is empty, and that case is handled below by creating a
		// fresh reader or generator.
		MessageReader<MessageType1> messageReader = messageReaders1.poll();
		MessageGenerator<MessageType2> messageGenerator = messageGenerators2.poll();
		if (messageReader == null) {
			messageReader = formatter1.messageReader(messageType, types);
		}
		if (messageGenerator == null) {
			messageGenerator = formatter2.messageGenerator(messageType, types);
		}
		
		messageReader.decompose(message);
		// Attribute indices are 1-based, so three attributes give indices 1, 2 and 3, which read
		// typeArray[0], [1] and [2].
		for (int attribute=1; attribute<=numberOfAttributes; attribute++) {
			BasicTypeID attributeType = typeArray[attribute-1];
			switch (attributeType) {
			case BOOLEAN:
				messageGenerator.setBoolean(attribute, messageReader.getBoolean(attribute));
				break;
			case STRING:
				messageGenerator.setString(attribute, messageReader.getString(attribute));
				break;
			case INT:
				messageGenerator.setInt(attribute, messageReader.getInt(attribute));
				break;
			case LONG:
				messageGenerator.setLong(attribute, messageReader.getLong(attribute));
				break;
			case FLOAT:
				messageGenerator.setFloat(attribute, messageReader.getFloat(attribute));
				break;
			case DOUBLE:
				messageGenerator.setDouble(attribute, messageReader.getDouble(attribute));
				break;
			case TIMESTAMP:
				messageGenerator.setTimestamp(attribute, messageReader.getTimestamp(attribute));
				break;
			case DURATION:
				messageGenerator.setDuration(attribute, messageReader.getDuration(attribute));
				break;
			case IDENTIFIER:
				messageGenerator.setIdentifier(attribute, messageReader.getIdentifier(attribute));
				break;
			case REFERENCE:
				// When this throws, the exception propagates before the pooling steps below, so
				// the reader and generator taken for this call are not put back.
				throw new IllegalArgumentException("Type \"reference\" not supported.");
			}
		}
		// compose must run before clearParameters, since it builds the message from the parameters
		// set in the loop.
		MessageType2 convertedMessage = messageGenerator.compose();
		messageReader.clearMessage();
		messageGenerator.clearParameters();
		// Both objects are cleared first, so the next caller that polls them starts with no values
		// left from this message.
		messageReaders1.add(messageReader);
		messageGenerators2.add(messageGenerator);

		return convertedMessage;
	}
}
