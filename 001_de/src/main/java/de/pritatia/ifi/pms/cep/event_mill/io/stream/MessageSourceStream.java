/*
 * Turns the rows of a SourceStream into messages. Each call to current copies every column of the
 * current row into a MessageGenerator, choosing the setter by the attribute's basic type, then
 * composes the message and clears the generator for the next row. Cursor moves and closing are
 * passed straight to the source stream. Constructors can open the stream from a StreamIO or an SQL
 * engine, and can build the generator from a format provider using the stream's name and types.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import de.pritatia.ifi.pms.cep.event_mill.io.SpecificBufferedMessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.sql.io.SQL_EngineIO;
import de.pritatia.ifi.pms.cep.event_mill.sql.io.SQL_SourceStream;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public
class MessageSourceStream<MessageType>
extends SpecificBufferedMessageSource<MessageType> {
	
    final MessageGenerator<MessageType> messageGenerator;
	
	final SourceStream sourceStream;
	
	public final int numberOfAttributes;
	
	final BasicTypeID[] types;
	
	public
	MessageSourceStream(
			final String bufferName,
			final StreamIO io,
			final MessageFormatProvider<MessageType> formatProvider
	) {
		this(io.sourceStream(bufferName), formatProvider);
	}
	
	public
	MessageSourceStream(
			final String bufferName,
			long lastReadId,
			final SQL_EngineIO io,
			final MessageFormatProvider<MessageType> formatProvider
	) {
		this(new SQL_SourceStream(bufferName, lastReadId, io), formatProvider);
	}
	
	public
	MessageSourceStream(
			final String bufferName,
			final StreamIO io,
			final MessageGenerator<MessageType> messageGenerator
	) {
		this(io.sourceStream(bufferName), messageGenerator);
	}
	
	public
	MessageSourceStream(
			final String bufferName,
			long lastReadId,
			final SQL_EngineIO io,
			final MessageGenerator<MessageType> messageGenerator
	) {
		this(new SQL_SourceStream(bufferName, lastReadId, io), messageGenerator);
	}
	
	public
	MessageSourceStream(
			final SourceStream sourceStream,
			final MessageFormatProvider<MessageType> formatProvider
	) {
		// The generator is built from the stream's own name and types, so its parameters line up
		// with the stream's attributes.
		this(sourceStream, formatProvider.messageGenerator(sourceStream.name, sourceStream.types));
	}
	
	public
	MessageSourceStream(
			final SourceStream sourceStream,
    		final MessageGenerator<MessageType> messageGenerator
    ) {
		super(messageGenerator.type, sourceStream.name);
		
		this.sourceStream = sourceStream;
		this.messageGenerator = messageGenerator;
		
		numberOfAttributes = sourceStream.types.size();
		
		// Types are kept in name order, as the generator's parameters. This array index is 0-based,
		// while the parameter index is 1-based.
		types = sourceStream.types.values().toArray(new BasicTypeID[numberOfAttributes]);
	}
	
	@Override
	public boolean nextBlock() {
		// nextBlock and next only move the source stream; current reads whatever row that stream
		// is positioned on.
		return sourceStream.nextBlock();
	}
	
	@Override
	public boolean next() {
		return sourceStream.next();
	}
	
	@Override
	public MessageType current() {
		// Column and parameter indices are 1-based, as in JDBC. Attribute i reads types[i-1] from
		// the column at its stream position.
		for (int attribute = 1; attribute <= numberOfAttributes; attribute++) {
			BasicTypeID attributeType = types[attribute-1];
			final int column = sourceStream.position(attribute-1);
			
			switch (attributeType) {
				case BOOLEAN:
					messageGenerator.setBoolean(attribute, sourceStream.getBoolean(column));
					break;
				case STRING:
					messageGenerator.setString(attribute, sourceStream.getString(column));
					break;
				case INT:
					messageGenerator.setInt(attribute, sourceStream.getInt(column));
					break;
				case LONG:
					messageGenerator.setLong(attribute, sourceStream.getLong(column));
					break;
				case FLOAT:
					messageGenerator.setFloat(attribute, sourceStream.getFloat(column));
					break;
				case DOUBLE:
					messageGenerator.setDouble(attribute, sourceStream.getDouble(column));
					break;
				case TIMESTAMP:
					messageGenerator.setTimestamp(attribute, sourceStream.getTimestamp(column));
					break;
				case DURATION:
					messageGenerator.setDuration(attribute, sourceStream.getDuration(column));
					break;
				case IDENTIFIER:
					messageGenerator.setIdentifier(attribute, sourceStream.getIdentifier(column));
					break;
				// A reference attribute aborts the whole message with IllegalArgumentException
				// before compose is reached.
				case REFERENCE:
					// Not supported
					throw new IllegalArgumentException("Type \"reference\" not supported.");
			}
		}
		
		MessageType message = messageGenerator.compose();
		
		// Clearing after compose means no value from this row carries into the next one.
		messageGenerator.clearParameters();
		
		return message;
	}
	
    @Override
	public void close() {
		sourceStream.close();
	}
    
    @Override
	protected void finalize()
	throws Throwable {
		// close also runs when the object is finalized, so it can run a second time after an
		// explicit close.
		close();
	}
}
