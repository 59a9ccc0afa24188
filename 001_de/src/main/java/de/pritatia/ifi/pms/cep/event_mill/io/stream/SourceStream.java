package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;

/**
 * Reads row-based output.
 * 
 * {@link #next()} moves the current position to the next row, if possible.
 * Values can then be read from the current row using their column labels or indices of the columns.
 * 
 * When no more rows are available this method returns <code>false</code>.
 *  
 */
public abstract class SourceStream extends Stream {
	
	/**
	 * Uses the given map as is, so its keys must already be sorted; each column keeps its position
	 * in that sorted order.
	 */
	public SourceStream(final String name, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		super(name, types);
	}

	/**
	 * Parameters and types are matched by index and re-sorted by name, while each column keeps its
	 * original 1-based position.
	 */
	public SourceStream(final String name, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		super(name, parameters, types);
	}

	/**
	 * Creates a new {@link MessageSourceStream} using a given {@link MessageFormatProvider}.
	 * 
	 * @param formatProvider factory for {@link MessageReader}s
	 * @return see description
	 */
	public <MessageType> MessageSourceStream<MessageType> format(final MessageFormatProvider<MessageType> formatProvider) {
		// The new stream wraps this one instead of copying it, so rows read through it advance
		// this stream's cursor.
		return new MessageSourceStream<MessageType>(this, formatProvider);
	}
	
	/**
	 * Checks if another block of rows is available and if so, loads it.
	 * 
	 * @see #next()
	 * @return <code>true</code> if there is another block, <code>false</code> otherwise
	 */
	public abstract boolean nextBlock();
	
	/**
	 * Checks whether the current block has another row, if so, the row is made current.
	 * 
	 * @see #nextBlock()
	 * @return <code>true</code> if there is another row, <code>false</code> otherwise
	 */
	public abstract boolean next();

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract String getString(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract boolean getBoolean(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract byte getByte(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract short getShort(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract int getInt(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract long getLong(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract long getTimestamp(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract long getDuration(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract long getIdentifier(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract float getFloat(int columnIndex);

	/**
	 * Reads a value from the current row at a given column index.
	 * 
	 * @param columnIndex the start index of the column
	 * @return the value of the parameter
	 */
	public abstract double getDouble(int columnIndex);

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public String getString(final String columnLabel) { return getString(findColumn(columnLabel)); }

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public boolean getBoolean(final String columnLabel) { return getBoolean(findColumn(columnLabel)); }

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public byte getByte(final String columnLabel) { return getByte(findColumn(columnLabel)); }

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public short getShort(final String columnLabel) { return getShort(findColumn(columnLabel)); }

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public int getInt(final String columnLabel) { return getInt(findColumn(columnLabel)); }

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public long getLong(final String columnLabel) { return getLong(findColumn(columnLabel)); }

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public long getTimestamp(final String columnLabel) { return getLong(findColumn(columnLabel)); }

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public long getDuration(final String columnLabel) { return getLong(findColumn(columnLabel)); }

	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public long getIdentifier(final String columnLabel) { return getLong(findColumn(columnLabel)); }
	
	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public float getFloat(final String columnLabel) { return getFloat(findColumn(columnLabel)); }
	
	/**
	 * Reads a value from the current row by a given column label.
	 * 
	 * @param columnLabel the label of the column
	 * @return the value of the column
	 */
	public double getDouble(final String columnLabel) { return getDouble(findColumn(columnLabel)); }
	
	
	/**
	 * Each concrete stream supplies its own logger.
	 */
	@Override
	protected abstract Logger logger();
	
}
