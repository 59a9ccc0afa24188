/*
 * A clock whose time is the current value of the database's tuple id sequence. The constructor
 * gets the read statement text from the store's SQL translation and prepares it through init. now
 * returns the value read, and min returns one less. Both reads share one prepared statement, which
 * init replaces after a reconnect or a lost handle, so the reading methods are synchronized on
 * this object.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.tsa.time.Clock;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TupleIdSequenceClock extends Clock {
	protected final static Logger logger = LoggerFactory.getLogger(TupleIdSequenceClock.class);

	protected final SQL_StreamBufferStore bufferStore;
	protected final String statement;
	/**
	 * Replaced by each init call; after construction it is used only under this object's lock.
	 */
	protected PreparedStatement getValue;
	
	boolean usePreparedStatements;


	// constructor

	public TupleIdSequenceClock(final SQL_StreamBufferStore bufferStore, String program_meta_schema, String sequence, boolean usePreparedStatements) {
		// Both names must look like plain SQL identifiers; this is checked only when assertions
		// are enabled.
		assert program_meta_schema.matches("[a-zA-Z_][a-zA-Z0-9_]*");
		assert sequence.matches("[a-zA-Z_][a-zA-Z0-9_]*");
		this.bufferStore = bufferStore;
		statement = bufferStore.sql_translation.sqlGetTupleIdSequenceValue(program_meta_schema);
		this.usePreparedStatements = usePreparedStatements;
		init();
	}

	
	void init() {
		// Allows up to two extra attempts for the MonetDB bug case; connection failures are
		// retried without limit.
		int tryCount = 2;
		while (true) { // connection retrying loop
			// The connection is fetched on every pass, so a retry uses whatever connection the
			// store holds after reconnect.
			final Connection connection = this.bufferStore.connection();
			try {
				getValue = bufferStore.sql_translation.prepareStatement(connection, statement, usePreparedStatements);
				return;
			} catch (final SQLException f) {
				if (SQL_EXCEPTIONS.isConnectionFailure(f)) {
					logger.debug("Connection failure. Trying again.", f);
					bufferStore.reconnect(connection);
					continue;
				} 
				else if (SQL_EXCEPTIONS.isMonetDBBug(f) & (tryCount > 0)) {
					logger.warn("MonetDB bug. Trying to reconnect.", f);
					bufferStore.reconnect(connection);
					tryCount--; continue;
				}
				else {
					// Any other failure ends the loop as an unchecked exception.
					logger.error("", f);
					throw new RuntimeException(f);
				}
			}
		}
	}

	@Override
	public synchronized long now() {
		try {
			while (true) { // connection retrying loop
				try {
					// The value is read from the first column of the first row.
					ResultSet value = getValue.executeQuery();
					value.next();
					long now = value.getLong(1);
					logger.debug("Retrieved current value of tuple id sequence and return now value: " + now); //DEBUG
					// close all open ResultSets
					try {
						this.getValue.getMoreResults();
					}
					catch (final SQLException f) {}
					return now;
				} 
				catch (final SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						logger.debug("Connection failure. Trying again.", e);
						// Reconnects the statement's own connection, then re-prepares on the new
						// connection before retrying.
						bufferStore.reconnect(this.getValue.getConnection());
						init();
						continue;
					} else if (SQL_EXCEPTIONS.isRollback(e)) {
						logger.debug("Reading tuple_id_seq rolled back. Trying again.", e);
						continue;
					} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
						logger.debug("Handle of read tuple_id_seq statement is invalid. Repreparing statement and trying again.", e);
						init();
						continue;
					} else throw e;
				}
			}
		} 
		catch (final SQLException e) {
			logger.error("", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public synchronized long min() {
		try {
			while (true) { // connection retrying loop
				try {
					ResultSet value = getValue.executeQuery();
					value.next();
					// Example: a sequence value of 42 gives a min of 41, one below what now would
					// return.
					long min = value.getLong(1) - 1;
					logger.debug("Retrieved current value of tuple id sequence and return min value (= now-1): " + min); //DEBUG
					// close all open ResultSets
					try {
						this.getValue.getMoreResults();
					}
					catch (final SQLException f) {}
					return min;
				} 
				catch (final SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						logger.debug("Connection failure. Trying again.", e);
						bufferStore.reconnect(this.getValue.getConnection());
						// Recovery here matches now: reconnect, re-prepare, then read again.
						init();
						continue;
					} else if (SQL_EXCEPTIONS.isRollback(e)) {
						logger.debug("Reading tuple_id_seq rolled back. Trying again.", e);
						continue;
					} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
						logger.debug("Handle of read tuple_id_seq statement is invalid. Repreparing statement and trying again.", e);
						init();
						continue;
					} else throw e;
				}
			}
		} 
		catch (final SQLException e) {
			logger.error("", e);
			throw new RuntimeException(e);
		}
	}
}
