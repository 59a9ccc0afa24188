/*
 * Collects tuples that the engine writes into one growable array per attribute, then inserts them
 * into the input buffer's table on nextBlock. The caller calls next() to open a tuple slot and
 * uses the set methods to fill its columns. nextBlock binds each buffered tuple to one prepared
 * insert statement, executes it and clears the buffer. The statements are prepared lazily on the
 * first block. On a connection failure the stream reconnects and prepares them again; on a
 * rollback it retries the same tuple. With trace logging on, it logs a snapshot of the table after
 * each block.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.io;

import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_EXCEPTIONS;
import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;

import java.lang.reflect.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQL_SinkStream extends SinkStream {

	final SQL_EngineIO io;
	/**
	 * Insert SQL for this input buffer; nextBlock binds its parameters one per attribute, 1-based,
	 * in attribute order.
	 */
	final String writeSql;
	/**
	 * Set only if trace logging is enabled when the stream is constructed, null otherwise.
	 */
	final String readBufferContentSql;
	final String readBufferContentMessage;
	/**
	 * Null until initStatements first runs; replaced with a new statement after each reconnect or
	 * invalid handle.
	 */
	PreparedStatement write;

	/**
	 * Slot of the tuple being written; -1 means nothing is buffered. next() increments it before
	 * the setters use it.
	 */
	int tupleIndex;
	/**
	 * Shared length of every array in valueBuffer; it only grows, by doubling in next().
	 */
	int capacity;
	/**
	 * Column-wise storage: entry i is a typed array holding attribute i of every buffered tuple.
	 */
	final Object[] valueBuffer;
	/**
	 * Attribute types in the same order as valueBuffer, used by the flush and clear switches.
	 */
	final BasicTypeID[] typeArray;

	public SQL_SinkStream(final String buffer_name, final SQL_EngineIO io) {

		super(buffer_name, io.attributeTypes(DTSA_BufferType.INPUT, buffer_name));
		this.io = io;
		this.writeSql = io.inputSQL(buffer_name, 1);
		if (logger().isTraceEnabled()) {
			this.readBufferContentSql = this.io.readCurrentBufferContentSQL(DTSA_BufferType.INPUT, buffer_name);
			// The {} placeholder receives the table text rendered from the snapshot query.
			this.readBufferContentMessage = "Snapshot of table \"" + this.io.inputSchema() + "\".\""
					+ this.io.bufferNameSQLMapping(DTSA_BufferType.INPUT, buffer_name) + "\" after the execution of the statements:\n{}";
		} else {
			this.readBufferContentSql = null;
			this.readBufferContentMessage = null;
		}
		this.tupleIndex = -1;
		this.capacity = 1;
		this.valueBuffer = new Object[attributes.size()];
		this.typeArray = new BasicTypeID[attributes.size()];
		final int initialCapacity = 1;
		for (int attribute = 0; attribute < valueBuffer.length; attribute++) {

			// Column order follows the order of types.values(), which must match the order of the
			// insert's parameters.
			final BasicTypeID attributeType = types.values().get(attribute);
			typeArray[attribute] = attributeType;
			valueBuffer[attribute] = createArray(attributeType, initialCapacity);
		}
	}

	/**
	 * Maps an attribute type to a typed array of the given length; TIMESTAMP, DURATION and
	 * IDENTIFIER are stored as long, so for example INT with length 4 gives an int[4] and
	 * TIMESTAMP gives a long[4].
	 */
	Object createArray(final BasicTypeID type, final int length) {

		switch (type) {

		case BOOLEAN:
			return Array.newInstance(boolean.class, length);
		case STRING:
			return Array.newInstance(String.class, length);
		case INT:
			return Array.newInstance(int.class, length);
		case LONG:
			return Array.newInstance(long.class, length);
		case FLOAT:
			return Array.newInstance(float.class, length);
		case DOUBLE:
			return Array.newInstance(double.class, length);
		case TIMESTAMP:
			return Array.newInstance(long.class, length);
		case DURATION:
			return Array.newInstance(long.class, length);
		case IDENTIFIER:
			return Array.newInstance(long.class, length);
		// The type does not allow reference typed values.
		case REFERENCE:
			throw new IllegalArgumentException("Type \"reference\" not supported.");
		default:
			throw new IllegalArgumentException("Type \"" + type.name() + "\" not supported.");
		}
	}

	void reconnect() {
		try {
			// Before write is first prepared, the failure came from the I/O's current connection.
			io.reconnect(write != null ? write.getConnection() : io.connection);
		} catch (final SQLException e) {
			error("", e);
			throw new RuntimeException(e);
		}
	}

	protected Statement loggingStatement;

	/**
	 * Prepares write and, when debug logging is on, replaces loggingStatement with a fresh
	 * statement, ignoring errors from closing the old one. Any SQL error other than a connection
	 * failure is logged and rethrown unchecked.
	 */
	protected void initStatements() {
		// On a connection failure, reconnect and prepare the statements again.
		while (true) {
			try {
				write = io.prepareStatement(writeSql);
				if (logger().isDebugEnabled()) {
					if (loggingStatement != null) {
						try {
							loggingStatement.close();
						} catch (final SQLException e) {
						}
					}
					loggingStatement = io.createStatement();
				}
				break;
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}

			}
		}
	}

	@Override
	public boolean nextBlock() {

		// A null write means no block has been flushed yet, so the statements are prepared here.
		if (write == null) {
			initStatements();
		}
		if (this.isOpen) {
			if (tupleIndex >= 0) {
				// Flushes slots 0 through tupleIndex inclusive; after three next() calls
				// tupleIndex is 2 and three inserts run.
				for (int tuple = 0; tuple <= tupleIndex; tuple++) {
					// Retries one tuple until its insert succeeds. All parameters are bound again
					// on each attempt because initStatements may have replaced write.
					while (true) {
						try {
							// JDBC parameters are 1-based while the arrays are 0-based, hence
							// attribute - 1.
							for (int attribute = 1; attribute <= valueBuffer.length; attribute++) {
								final BasicTypeID attributeType = typeArray[attribute - 1];
								switch (attributeType) {

								case BOOLEAN:
									write.setBoolean(attribute, Array.getBoolean(valueBuffer[attribute - 1], tuple));
									break;
								case STRING:
									write.setString(attribute, (String) Array.get(valueBuffer[attribute - 1], tuple));
									break;
								case INT:
									write.setInt(attribute, Array.getInt(valueBuffer[attribute - 1], tuple));
									break;
								case LONG:
									write.setLong(attribute, Array.getLong(valueBuffer[attribute - 1], tuple));
									break;
								case FLOAT:
									write.setFloat(attribute, Array.getFloat(valueBuffer[attribute - 1], tuple));
									break;
								case DOUBLE:
									write.setDouble(attribute, Array.getDouble(valueBuffer[attribute - 1], tuple));
									break;
								case TIMESTAMP:
									write.setLong(attribute, Array.getLong(valueBuffer[attribute - 1], tuple));
									break;
								case DURATION:
									write.setLong(attribute, Array.getLong(valueBuffer[attribute - 1], tuple));
									break;
								case IDENTIFIER:
									write.setLong(attribute, Array.getLong(valueBuffer[attribute - 1], tuple));
									break;
								// The type does not allow reference typed values.
								case REFERENCE:
									throw new IllegalArgumentException("Type \"reference\" not supported.");
								}
							}
							// One executeUpdate per tuple; the tuples are not batched.
							write.executeUpdate();
							break;
						} catch (SQLException e) {
							if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
								debug("Connection failure. Trying again.", e);
								reconnect();
								// After a reconnect the old statement belongs to the dropped
								// connection, so it is prepared again before the retry.
								initStatements();
							} else if (SQL_EXCEPTIONS.isRollback(e)) {
								// The loop repeats and binds and inserts the same tuple again.
								debug("Statement rolled back. Trying again.", e);
							} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
								debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
								initStatements();
							} else {
								throw new RuntimeException(e);
							}
						}
					}
				}
				// Runs only after every tuple has been written, so a thrown exception leaves the
				// buffered tuples in place.
				this.clear();
			}
			if (logger().isTraceEnabled()) {
				while (true) {
					try {
						final ResultSet tuples = loggingStatement.executeQuery(readBufferContentSql);
						final String tuplesTable = SQL_QueryBuildHelper.toString(tuples, -1);
						trace(readBufferContentMessage, tuplesTable);
						break;
					} catch (final SQLException e) {
						if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
							debug("Connection failure. Trying again.", e);
							reconnect();
							initStatements();
						} else if (SQL_EXCEPTIONS.isRollback(e)) {
							debug("Debug statement rolled back. Trying again.", e);
						} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
							debug("Handle of statement is invalid. Repreparing statement and trying again.", e);
							initStatements();
						} else {
							throw new RuntimeException(e);
						}
					}
				}
			}
			// Returns true for every block while the stream is open, even when nothing was
			// buffered.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets tupleIndex and overwrites every slot with its type's default value; the arrays keep
	 * their grown capacity. Filling String slots with null drops the references to old values.
	 */
	public void clear() {

		tupleIndex = -1;
		for (int attribute = 0; attribute < valueBuffer.length; attribute++) {

			final BasicTypeID attributeType = typeArray[attribute];
			switch (attributeType) {

			case BOOLEAN:
				Arrays.fill((boolean[]) valueBuffer[attribute], false);
				break;
			case STRING:
				Arrays.fill((String[]) valueBuffer[attribute], null);
				break;
			case INT:
				Arrays.fill((int[]) valueBuffer[attribute], 0);
				break;
			case LONG:
				Arrays.fill((long[]) valueBuffer[attribute], 0L);
				break;
			case FLOAT:
				Arrays.fill((float[]) valueBuffer[attribute], 0F);
				break;
			case DOUBLE:
				Arrays.fill((double[]) valueBuffer[attribute], 0D);
				break;
			case TIMESTAMP:
				Arrays.fill((long[]) valueBuffer[attribute], 0L);
				break;
			case DURATION:
				Arrays.fill((long[]) valueBuffer[attribute], 0L);
				break;
			case IDENTIFIER:
				Arrays.fill((long[]) valueBuffer[attribute], 0L);
				break;
			// The type does not allow reference typed values.
			case REFERENCE:
				throw new IllegalArgumentException("Type \"reference\" not supported.");
			}
		}
	}

	/**
	 * Opens the next tuple slot and grows all arrays together when it passes the capacity.
	 * Starting from capacity 1: the first call uses slot 0, the second reaches 1 and doubles to 2,
	 * the third reaches 2 and doubles to 4. Always returns true.
	 */
	@Override
	public boolean next() {

		tupleIndex++;
		if (tupleIndex >= capacity) {
			final int oldCapacity = capacity;
			final int newCapacity = oldCapacity * 2;
			for (int attribute = 0; attribute < valueBuffer.length; attribute++) {

				final Object oldArray = valueBuffer[attribute];
				// Reuses the old array's component type, so primitive arrays stay primitive.
				final Object newArray = Array.newInstance(oldArray.getClass().getComponentType(), newCapacity);
				System.arraycopy(oldArray, 0, newArray, 0, oldCapacity);
				valueBuffer[attribute] = newArray;
			}
			capacity = newCapacity;
		}
		return true;
	}

	/**
	 * Each setter writes column columnIndex (1-based) of the current tuple. next() must come
	 * first, since with tupleIndex at -1 the reflective Array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void setString(int columnIndex, String value) {

		Array.set(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void setBoolean(int columnIndex, boolean value) {

		Array.setBoolean(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	/**
	 * Array.setByte widens the value into int, long, float or double arrays; on a boolean or
	 * String array it throws IllegalArgumentException.
	 */
	@Override
	public void setByte(int columnIndex, byte value) {

		Array.setByte(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void setShort(int columnIndex, short value) {

		Array.setShort(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void setInt(int columnIndex, int value) {

		Array.setInt(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void setLong(int columnIndex, long value) {

		Array.setLong(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	/**
	 * Timestamps, durations and identifiers all go into long arrays, matching createArray.
	 */
	@Override
	public void setTimestamp(int columnIndex, long value) {

		Array.setLong(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void setDuration(int columnIndex, long value) {

		Array.setLong(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void setIdentifier(int columnIndex, long value) {

		Array.setLong(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void setFloat(int columnIndex, float value) {

		Array.setFloat(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void setDouble(int columnIndex, double value) {

		Array.setDouble(valueBuffer[columnIndex - 1], tupleIndex, value);
	}

	@Override
	public void close() {
		// Buffered tuples that no nextBlock has flushed are not written here; errors from closing
		// the statement are ignored.
		super.close();
		try {
			// The statement is prepared only on the first block.
			if (write != null) {
				write.close();
			}
		} catch (final SQLException e) {
		}
	}

	/**
	 * One logger shared by all sink streams; logger() exposes it to the superclass's logging
	 * helpers.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(SQL_SinkStream.class);

	@Override
	protected Logger logger() {

		return logger;
	}
}
