/*
 * Base for writable streams that have a name and typed attributes. Subclasses advance by block and
 * by row and write values by column index. The label overloads look the index up with findColumn
 * and delegate to the index setters. format wraps the stream in a StreamMessageSink that takes
 * messages in a given format.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;

public abstract
class SinkStream
extends Stream {
	
	public
	SinkStream(
			final String name,
			final FixedArrayNavigableMap<String, BasicTypeID> types
		) {
	    super(name, types);
	}
	
	public
	SinkStream(
			final String name,
			final FixedArray<String> parameters,
			final FixedArray<BasicTypeID> types
		) {
	    super(name, parameters, types);
	}
	
	public
	<MessageType>
	StreamMessageSink<MessageType>
	format(final MessageFormatProvider<MessageType> formatProvider) {
		// Each call creates a new sink over this same stream.
		return new StreamMessageSink<MessageType>(this, formatProvider);
	}
	
	public abstract boolean nextBlock();
	
	public abstract boolean next();
	
	public abstract void setString(int columnIndex, String value);
	
	public abstract void setBoolean(int columnIndex, boolean value);
	
	public abstract void setByte(int columnIndex, byte value);
	
	public abstract void setShort(int columnIndex, short value);
	
	public abstract void setInt(int columnIndex, int value);
	
	public abstract void setLong(int columnIndex, long value);
	
	public abstract void setTimestamp(int columnIndex, long value);
	
	public abstract void setDuration(int columnIndex, long value);
	
	public abstract void setIdentifier(int columnIndex, long value);
	
	public abstract void setFloat(int columnIndex, float value);
	
	public abstract void setDouble(int columnIndex, double value);
	
	/**
	 * Each label setter resolves the column with findColumn on every call.
	 */
	public void setString(String columnLabel, String value) {
		setString(findColumn(columnLabel), value);
	}
	
	public void setBoolean(String columnLabel, boolean value) {
		setBoolean(findColumn(columnLabel), value);
	}
	
	public void setByte(String columnLabel, byte value) {
		setByte(findColumn(columnLabel), value);
	}
	
	public void setShort(String columnLabel, short value) {
		setShort(findColumn(columnLabel), value);
	}
	
	public void setInt(String columnLabel, int value) {
		setInt(findColumn(columnLabel), value);
	}
	
	public void setLong(String columnLabel, long value) {
		setLong(findColumn(columnLabel), value);
	}
	
	public void setTimestamp(String columnLabel, long value) {
		// By label, timestamp, duration and identifier values are written through setLong(int,
		// long), so an override of setTimestamp, setDuration or setIdentifier by index is not
		// reached from these setters.
		setLong(findColumn(columnLabel), value);
	}
	
	public void setDuration(String columnLabel, long value) {
		setLong(findColumn(columnLabel), value);
	}
	
	public void setIdentifier(String columnLabel, long value) {
		setLong(findColumn(columnLabel), value);
	}
	
	public void setFloat(String columnLabel, float value) {
		setFloat(findColumn(columnLabel), value);
	}
	
	public void setDouble(String columnLabel, double value) {
		setDouble(findColumn(columnLabel), value);
	}
	
	@Override
	protected abstract Logger logger();
}
