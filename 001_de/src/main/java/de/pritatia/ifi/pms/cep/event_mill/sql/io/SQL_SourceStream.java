/*
 * Reads an output buffer's table incrementally, one id range per block. Each nextBlock first
 * queries the current maximum id. It then runs the read statement with the last id already read
 * and that maximum as its two parameters, and keeps the result set. next() steps through that
 * result set, and the getters read columns of its current row. The statements are prepared lazily
 * on the first block. Connection failures lead to a reconnect and new statements, and rollbacks
 * retry the same query.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.io;

import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_CONSTANTS;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_EXCEPTIONS;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQL_SourceStream extends SourceStream {

	final SQL_EngineIO io;
	/**
	 * SQL returning the current maximum id; its first column becomes the upper bound of the next
	 * block.
	 */
	final String readMaxIdSql;
	PreparedStatement readMaxId;
	final String readSql;
	PreparedStatement read;

	/**
	 * Held only while the maximum-id query is being read; nextBlock sets it back to null
	 * afterwards.
	 */
	ResultSet maxId;
	/**
	 * Rows of the latest block; null until the first successful nextBlock.
	 */
	ResultSet currentResults;

	/**
	 * Lower bound passed as the read statement's first parameter; advanced to currentReadId after
	 * each successful read.
	 */
	long lastReadId;
	/**
	 * Upper bound of the block being read, taken from the maximum-id query.
	 */
	long currentReadId;

	public SQL_SourceStream(final String bufferName, final SQL_EngineIO io) {
		// Starts from the smallest BIGINT value, so the first block's lower bound is as low as the
		// column allows.
		this(bufferName, SQL_CONSTANTS.BIGINT.MIN_VALUE, io);
	}

	int delay = 1000;
	long earliestNextResultSet = Long.MIN_VALUE;

	public SQL_SourceStream(final String buffer_name, final long lastReadId, final SQL_EngineIO io) {

		// The attribute types come from the OUTPUT side of the buffer, unlike the sink, which uses
		// INPUT.
		super(buffer_name, io.attributeTypes(DTSA_BufferType.OUTPUT, buffer_name));
		this.io = io;
		this.lastReadId = lastReadId;
		this.readMaxIdSql = io._o_Id_MaxReadValueSQL(buffer_name);

		this.readSql = io.outputSQL(buffer_name);
	}

	void reconnect() {
		try {
			// readMaxId is prepared first; until it exists, the failure came from the I/O's
			// current connection.
			io.reconnect(readMaxId != null ? readMaxId.getConnection() : io.connection);
		} catch (final SQLException e) {
			error("", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Prepares both statements; a connection failure on either one reconnects and prepares both
	 * again.
	 */
	protected void initStatements() {
		// On a connection failure, reconnect and prepare the statements again.
		while (true) {
			try {
				readMaxId = io.prepareStatement(readMaxIdSql);
				read = io.prepareStatement(readSql);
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

		// A null read means no block has been read yet, so the statements are prepared here.
		if (read == null) {
			initStatements();
		}
		if (this.isOpen) {
			while (true) {
				while (true) {
					try {
						maxId = readMaxId.executeQuery();
						// The first row's first column gives the maximum id; the return value of
						// next() is not checked.
						maxId.next();
						this.currentReadId = maxId.getLong(1);
						try {
							// Errors from closing the result set are ignored; the maximum has
							// already been read.
							maxId.close();
						} catch (final SQLException e) {
						}
						maxId = null;
						break;
					} catch (SQLException e) {
						if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
							debug("Connection failure. Trying again.", e);
							reconnect();
							initStatements();
						} else if (SQL_EXCEPTIONS.isRollback(e)) {
							debug("Statement rolled back. Trying again.", e);
						} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
							debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
							initStatements();
						} else {
							throw new RuntimeException(e);
						}
					}
				}
				while (true) {
					try {
						// For example, with lastReadId 10 and a maximum of 15, the read runs with
						// (10, 15) and lastReadId then becomes 15 for the next block.
						read.setLong(1, lastReadId);
						read.setLong(2, this.currentReadId);
						this.currentResults = read.executeQuery();
						// lastReadId advances only after the query succeeds, so a retry reuses the
						// same range.
						this.lastReadId = this.currentReadId;
						// Returns true for each block while open, even when the range holds no
						// rows.
						return true;
					} catch (SQLException e) {
						if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
							debug("Connection failure. Trying again.", e);
							reconnect();
							initStatements();
						} else if (SQL_EXCEPTIONS.isRollback(e)) {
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
		} else {
			return false;
		}
	}

	@Override
	public boolean next() {

		try {
			// Returns false once the stream is closed or before any block has been read.
			return isOpen && currentResults != null && currentResults.next();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() {

		// The result set is closed before the two statements; errors from each close are ignored
		// so the rest still run.
		super.close();
		// The statements are prepared and the results read only on the first block.
		try {
			if (currentResults != null) {
				currentResults.close();
			}
		} catch (final SQLException e) {
		}
		try {
			if (readMaxId != null) {
				readMaxId.close();
			}
		} catch (final SQLException e) {
		}
		try {
			if (read != null) {
				read.close();
			}
		} catch (final SQLException e) {
		}
	}

	/**
	 * Index getters read the current row of the latest block; TIMESTAMP, DURATION and IDENTIFIER
	 * are read as long. SQLExceptions are rethrown unchecked.
	 */
	@Override
	public String getString(int columnIndex) {
		try {
			return currentResults.getString(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean getBoolean(int columnIndex) {
		try {
			return currentResults.getBoolean(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public byte getByte(int columnIndex) {

		try {
			return currentResults.getByte(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public short getShort(int columnIndex) {
		try {
			return currentResults.getShort(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getInt(int columnIndex) {
		try {
			return currentResults.getInt(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long getLong(int columnIndex) {
		try {
			return currentResults.getLong(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long getTimestamp(int columnIndex) {
		try {
			return currentResults.getLong(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long getDuration(int columnIndex) {
		try {
			return currentResults.getLong(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long getIdentifier(int columnIndex) {
		try {
			return currentResults.getLong(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public float getFloat(int columnIndex) {
		try {
			return currentResults.getFloat(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public double getDouble(int columnIndex) {
		try {
			return currentResults.getDouble(columnIndex);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getString(String columnLabel) {
		try {
			// The label is resolved to a column index by findColumn before the row is read.
			return currentResults.getString(findColumn(columnLabel));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean getBoolean(final String columnLabel) {
		try {
			return currentResults.getBoolean(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public byte getByte(String columnLabel) {
		try {
			return currentResults.getByte(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public short getShort(String columnLabel) {
		try {
			return currentResults.getShort(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getInt(String columnLabel) {
		try {
			return currentResults.getInt(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long getLong(final String columnLabel) {
		try {
			return currentResults.getLong(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long getTimestamp(final String columnLabel) {
		try {
			return currentResults.getLong(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long getDuration(final String columnLabel) {
		try {
			return currentResults.getLong(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long getIdentifier(final String columnLabel) {
		try {
			return currentResults.getLong(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public float getFloat(final String columnLabel) {
		try {
			return currentResults.getFloat(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public double getDouble(final String columnLabel) {
		try {
			return currentResults.getDouble(findColumn(columnLabel));
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True while lastReadId still holds the default starting value, which holds until a read
	 * succeeds with a maximum id above BIGINT's minimum. A stream built with another starting id
	 * reports false from the start.
	 */
	public boolean isBeforeFirst() {
		return this.lastReadId == SQL_CONSTANTS.BIGINT.MIN_VALUE;
	}

	public int getType() {
		// Result rows are only walked forward through next(); earlier rows cannot be revisited.
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	protected static final Logger logger = LoggerFactory.getLogger(SQL_SourceStream.class);

	@Override
	protected Logger logger() {

		return logger;
	}
}
