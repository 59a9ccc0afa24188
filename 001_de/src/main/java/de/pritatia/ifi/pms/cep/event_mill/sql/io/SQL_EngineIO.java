/*
 * Gives the event engine read access to a program instance's buffer and attribute metadata kept in
 * SQL schemas, and builds the SQL that streams use to insert input rows and read output rows.
 * Construction opens a connection and looks up the program instance in the engine meta schema.
 * That row supplies the meta, input, output and log schemas and the min-times counts, from which
 * the metadata query texts are built and then prepared. The metadata methods are synchronized:
 * each binds parameters on a shared prepared statement, runs it inside a retry loop and reads the
 * result through SQL_Translation. Connection failures reopen the connection, rollbacks retry
 * unchanged, and an unknown prepared-statement handle re-prepares all statements; any other
 * SQLException is logged and rethrown wrapped in RuntimeException.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.io;

import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_ConnectionConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.event_mill.io.EngineIO;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_EXCEPTIONS;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_StreamBufferStore;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_StreamBufferStoreFactory;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQL_EngineIO extends EngineIO<SQL_StreamBufferStore> {
	/**
	 * Opens every connection in connect() and supplies sql_translation, which produces the
	 * dialect-specific SQL for each lookup and reads its result sets.
	 */
	final SQL_DatabaseDriver driver;
	public final SQL_Translation sql_translation;
	final SQL_ConnectionConfiguration connectionConfiguration;

	/**
	 * Replaced on each connect(); reconnect compares this reference with the caller's to decide
	 * whether reconnecting is still needed.
	 */
	Connection connection;
	/**
	 * Plain statement tied to connection; the constructor runs the program instance lookup on it,
	 * and connect() closes and recreates it together with the connection.
	 */
	Statement statement;

	/**
	 * Copied from the connection configuration and handed unchanged to every
	 * SQL_Translation.prepareStatement call, internal or external.
	 */
	boolean usePreparedStatements;

	/**
	 * Schema that holds program instances; the four program schema names below are read from this
	 * instance's row there.
	 */
	final String engine_meta_schema;
	final String program_meta_schema;
	final String program_input_schema;
	final String program_output_schema;
	final String program_log_schema;

	/**
	 * Read from the program instance row and baked into the output query SQL text, so they stay
	 * fixed for this object's lifetime.
	 */
	int maxNumberOfInputMinTimes;
	int maxNumberOfOutputMinTimes;

	/**
	 * Each SQL text below is built once in the constructor from program_meta_schema, while its
	 * PreparedStatement partner is recreated by initStatements whenever the connection changes;
	 * the texts must therefore be set before initStatements first runs.
	 */
	final String getBufferSimpleEntrySQL;
	PreparedStatement getBufferSimpleEntry;

	final String getOutputQueryEntrySQL;
	PreparedStatement getOutputQueryEntry;

	final String getBufferSimpleEntriesOfTypeSQL;
	PreparedStatement getBufferSimpleEntriesOfType;

	final String getAttributeEntrySQL;
	PreparedStatement getAttributeEntry;

	final String getAttributeEntriesSQL;
	PreparedStatement getAttributeEntries;

	/**
	 * Uses event-mill.configuration.xml as the configuration path; reading it can throw
	 * IOException.
	 */
	public SQL_EngineIO(final String unit_name, final String program_full_name) throws IOException {
		this(unit_name, "event-mill.configuration.xml", program_full_name);
	}

	/**
	 * Casts the configured stream buffer store to SQL_StreamBufferStoreFactory, so a configuration
	 * naming any other store type fails here with ClassCastException.
	 */
	public SQL_EngineIO(final String unit_name, final String configuration_path, final String program_full_name)
			throws IOException {
		this(unit_name, ((SQL_StreamBufferStoreFactory) Configuration.readFile(configuration_path).streamBufferStore),
				program_full_name);
	}

	/**
	 * Takes driver, connection settings and engine meta schema from the factory.
	 */
	public SQL_EngineIO(final String unit_name, final SQL_StreamBufferStoreFactory configuration, final String program_full_name) {
		this(unit_name, configuration.driver, configuration.connection, configuration.meta_schema, program_full_name);
	}

	/**
	 * The steps must run in this order: connect, read the program instance row, derive the query
	 * texts from its schemas, then prepare them, since initStatements needs all five texts.
	 */
	public SQL_EngineIO(final String unit_name, final SQL_DatabaseDriver driver, final SQL_ConnectionConfiguration connection, final String engine_meta_schema,
			final String program_full_name) {
		super(SQL_StreamBufferStore.class, unit_name, program_full_name);
		this.driver = driver;
		this.sql_translation = driver.translation();
		this.connectionConfiguration = connection;
		this.usePreparedStatements = connection.usePreparedStatements;
		this.engine_meta_schema = engine_meta_schema;

		// The plain statement must exist before the program instance lookup below.
		connect();

		final String getProgramInstSQL = sql_translation.sqlGetProgramInst(this.engine_meta_schema, program_full_name);

		// Locals collect the row values inside the retry loop, so the final schema fields can be
		// assigned exactly once after it, as definite assignment requires.
		String[] schemas;
		int maxNumberOfInputMinTimes;
		int maxNumberOfOutputMinTimes;

		// Retries only on connection failure, reconnecting first; a missing row or any other
		// SQLException ends construction with RuntimeException.
		while (true) {
			try {
				final ResultSet program_instance = statement.executeQuery(getProgramInstSQL);
				// No row means no program instance is registered under program_full_name, which is
				// fatal for this object.
				if (!program_instance.next()) {
					try {
						program_instance.close();
					} catch (final SQLException e) {
					}
					throw new RuntimeException("Program instance does not exist: " + identifier);
				}
				// The program_instance row is read before its result set is closed; the close
				// error is ignored because the values are already in hand.
				schemas = sql_translation.sqlProgramInstReadSchemas(program_instance);
				maxNumberOfInputMinTimes = sql_translation.sqlProgramInstReadQueryMaxNumberOfInputMinTimes(program_instance);
				maxNumberOfOutputMinTimes = sql_translation.sqlProgramInstReadQueryMaxNumberOfOutputMinTimes(program_instance);
				try {
					program_instance.close();
				} catch (final SQLException e) {
				}

				break;
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(this.connection);
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}

		this.maxNumberOfInputMinTimes = maxNumberOfInputMinTimes;
		this.maxNumberOfOutputMinTimes = maxNumberOfOutputMinTimes;
		// Array positions map as 0 meta, 1 input, 3 output and 4 log schema; position 2 is not
		// read here.
		this.program_meta_schema = schemas[0];
		this.program_input_schema = schemas[1];
		this.program_output_schema = schemas[3];
		this.program_log_schema = schemas[4];

		getBufferSimpleEntrySQL = sql_translation.sqlGetBufferSimpleMetaEntry(program_meta_schema);

		// Unlike the other texts, this one depends on the min-times counts, not only on the meta
		// schema.
		getOutputQueryEntrySQL = sql_translation.sqlGetOutputQueryMetaEntry(program_meta_schema,
				this.maxNumberOfOutputMinTimes,
				this.maxNumberOfInputMinTimes);

		getBufferSimpleEntriesOfTypeSQL = sql_translation.sqlGetBufferMetaSimpleEntriesOfType(program_meta_schema);

		getAttributeEntrySQL = sql_translation.sqlGetAttributeMetaEntry(program_meta_schema);

		getAttributeEntriesSQL = sql_translation.sqlGetAttributeMetaEntries(program_meta_schema);

		// create all statements
		initStatements();
	}

	/**
	 * Only the connection and the plain statement are replaced; the prepared statements are left
	 * as they were, which is why reconnect pairs this with initStatements. Close errors on the old
	 * pair are ignored, while failing to open the new connection or create its statement is fatal.
	 */
	protected void connect() {
		// Closing the old connection and statement.
		if (this.connection != null) {
			assert this.statement != null;
			try {
				this.statement.close();
			} catch (final SQLException e) {
			}
			try {
				this.connection.close();
			} catch (final SQLException e) {
			}
			this.statement = null;
			this.connection = null;
		}

		info("Connecting to database...");
		try {
			this.connection = this.driver.connect(this.connectionConfiguration);
		} catch (final SQLException e1) {
			error("Error on connecting to database!", e1);
			throw new RuntimeException(e1);
		}
		info("Connected to database.");

		try {
			this.statement = this.connection.createStatement();
		} catch (final SQLException e) {
			error("Error on creating statement!", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Identity check: if another caller has already replaced the connection that failed for
	 * currentConnection, nothing happens, so several failures on the same connection reconnect it
	 * once. Being synchronized, it waits for any reconnect in progress before comparing.
	 */
	public synchronized void reconnect(final Connection currentConnection) {
		if (this.connection == currentConnection) {
			connect();
			initStatements();
		}
	}

	/** Prepare all statements. */
	protected synchronized void initStatements() {
		// All five are prepared on each pass, so a failure midway restarts from the first.
		// Connection failure goes through reconnect, which calls this method again before the loop
		// repeats; a rollback simply retries.
		while (true) {
			try {
				getBufferSimpleEntry = sql_translation.prepareStatement(this.connection, getBufferSimpleEntrySQL, usePreparedStatements);

				getOutputQueryEntry = sql_translation.prepareStatement(this.connection, getOutputQueryEntrySQL, usePreparedStatements);

				getBufferSimpleEntriesOfType = sql_translation.prepareStatement(this.connection, getBufferSimpleEntriesOfTypeSQL, usePreparedStatements);

				getAttributeEntry = sql_translation.prepareStatement(this.connection, getAttributeEntrySQL, usePreparedStatements);

				getAttributeEntries = sql_translation.prepareStatement(this.connection, getAttributeEntriesSQL, usePreparedStatements);

				break;
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(this.connection);
					continue;
				}

				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Synchronized like the other accessors, so it waits while a query or reconnect holds this
	 * object's monitor.
	 */
	public synchronized SQL_DatabaseDriver driver() {
		return driver;
	}

	public synchronized SQL_ConnectionConfiguration connection() {
		return connectionConfiguration;
	}

	public synchronized String metaSchema() {
		return program_meta_schema;
	}

	public synchronized String inputSchema() {
		return program_input_schema;
	}

	public synchronized String outputSchema() {
		return program_output_schema;
	}

	public synchronized String logSchema() {
		return program_log_schema;
	}

	/**
	 * Delegates the name formatting to TSA_SyntaxPatterns.
	 */
	public static String programInstFullName(final String namespace, final String simple_name, final String instance) {
		return TSA_SyntaxPatterns.programInstFullName(namespace, simple_name, instance);
	}

	/**
	 * Every lookup here that takes a buffer type reaches this check, so WORKING buffers are
	 * rejected with IllegalArgumentException before any query runs.
	 */
	public static void checkBufferType(final DTSA_BufferType buffer_type) {
		if (buffer_type == DTSA_BufferType.WORKING)
			throw new IllegalArgumentException("Information about internal buffers should not be accessed");
	}

	@Override
	public synchronized FixedArrayNavigableSet<String> bufferNames(final DTSA_BufferType buffer_type) {
		checkBufferType(buffer_type);

		// Retry policy shared by the lookups below: connection failure reopens via connect and
		// retries, rollback retries unchanged, an unknown prepared-statement handle re-prepares
		// all statements, and anything else is logged and thrown as RuntimeException. The three
		// retryable cases loop without a limit.
		while (true) {
			try {
				// Binds onto the shared statement; synchronization keeps two threads from
				// overwriting each other's parameters between binding and executing.
				sql_translation.sqlSetGetBufferMetaEntriesOfType(getBufferSimpleEntriesOfType, buffer_type);
				final ResultSet buffers = getBufferSimpleEntriesOfType.executeQuery();
				final FixedArrayNavigableSet<String> bufferNames = sql_translation.sqlReadBufferMetaEntriesNames(buffers);
				try {
					buffers.close();
				} catch (final SQLException e) {
				}

				return bufferNames;
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}

				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Maps each buffer name of the type to its SQL name, read from the same query as bufferNames
	 * but without the explicit close of the result set.
	 */
	public synchronized FixedArrayNavigableMap<String, String> bufferNameSQLMapping(final DTSA_BufferType buffer_type) {
		checkBufferType(buffer_type);

		while (true) {
			try {
				sql_translation.sqlSetGetBufferMetaEntriesOfType(getBufferSimpleEntriesOfType, buffer_type);
				final ResultSet buffers = getBufferSimpleEntriesOfType.executeQuery();
				return sql_translation.sqlReadBufferMetaEntriesSQLNameMapping(buffers);
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * An unknown buffer closes the result set and throws NoSuchElementException; the returned SQL
	 * name serves as the table name in inputSQL, outputSQL and readCurrentBufferContentSQL.
	 */
	public synchronized String bufferNameSQLMapping(final DTSA_BufferType buffer_type, final String buffer_name) {
		checkBufferType(buffer_type);
		while (true) {
			try {
				sql_translation.sqlSetGetBufferMetaEntry(getBufferSimpleEntry, buffer_type, buffer_name);

				final ResultSet buffer = getBufferSimpleEntry.executeQuery();
				if (!buffer.next()) {
					try {
						buffer.close();
					} catch (final SQLException e) {
					}
					throw new NoSuchElementException("No such buffer: " + buffer_type + ", " + buffer_name);
				}
				final String bufferNameSQLMapping = sql_translation.sqlReadBufferMetaEntryTable(buffer);
				try {
					buffer.close();
				} catch (final SQLException e) {
				}

				return bufferNameSQLMapping;
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A buffer exists when its meta lookup returns at least one row; the attribute lookups call
	 * this first so an unknown buffer fails with NoSuchElementException.
	 */
	public synchronized boolean existsBuffer(final DTSA_BufferType buffer_type, final String buffer_name) {
		checkBufferType(buffer_type);
		while (true) {
			try {
				sql_translation.sqlSetGetBufferMetaEntry(getBufferSimpleEntry, buffer_type, buffer_name);

				final ResultSet buffer = getBufferSimpleEntry.executeQuery();
				if (!buffer.next())
					return false;
				return true;
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Reads the id stored in the buffer's meta row; inputSQL passes it into the insert statement
	 * text.
	 */
	public synchronized int bufferId(final DTSA_BufferType buffer_type, final String buffer_name) {
		checkBufferType(buffer_type);

		while (true) {
			try {
				sql_translation.sqlSetGetBufferMetaEntry(getBufferSimpleEntry, buffer_type, buffer_name);

				final ResultSet buffer = getBufferSimpleEntry.executeQuery();
				if (!buffer.next()) {
					throw new NoSuchElementException("A buffer of type \"" + buffer_type.toString() + "\" and with name \"" + buffer_name + "\" does not exist.");
				}
				return sql_translation.sqlReadBufferMetaEntryId(buffer);
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Runs two queries: the existence check, then the attribute listing, whose names are narrowed
	 * by the inherited relevantAttributeFilter.
	 */
	@Override
	public synchronized FixedArrayNavigableSet<String> attributeNames(final DTSA_BufferType buffer_type, final String buffer_name) {
		checkBufferType(buffer_type);

		if (!existsBuffer(buffer_type, buffer_name))
			throw new NoSuchElementException("A buffer of type \"" + buffer_type.toString() + "\" and with name \"" + buffer_name + "\" does not exist.");

		while (true) {
			try {
				sql_translation.sqlSetGetAttributeMetaEntries(getAttributeEntries, buffer_type, buffer_name);
				final ResultSet attributes = getAttributeEntries.executeQuery();
				return sql_translation.sqlReadAttributeMetaEntriesNames(attributes).filter(relevantAttributeFilter);
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Same mapping as unfilteredAttributeNameSQLMapping, narrowed by relevantAttributeFilter.
	 */
	public synchronized FixedArrayNavigableMap<String, String> attributeNameSQLMapping(final DTSA_BufferType buffer_type, final String buffer_name) {
		return unfilteredAttributeNameSQLMapping(buffer_type, buffer_name).filter(relevantAttributeFilter);
	}

	/**
	 * Keeps every attribute, so callers can look up entries such as ".block" regardless of
	 * relevantAttributeFilter.
	 */
	public synchronized FixedArrayNavigableMap<String, String> unfilteredAttributeNameSQLMapping(final DTSA_BufferType buffer_type,
			final String buffer_name) {
		checkBufferType(buffer_type);

		if (!existsBuffer(buffer_type, buffer_name))
			throw new NoSuchElementException("A buffer of type \"" + buffer_type.toString() + "\" and with name \"" + buffer_name + "\" does not exist.");

		while (true) {
			try {
				sql_translation.sqlSetGetAttributeMetaEntries(getAttributeEntries, buffer_type, buffer_name);
				final ResultSet attributes = getAttributeEntries.executeQuery();
				return sql_translation.sqlReadAttributeMetaEntriesSQLNameMapping(attributes);
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A missing buffer and a missing attribute fail differently: NoSuchElementException for the
	 * buffer, IllegalArgumentException for the attribute.
	 */
	public synchronized String attributeNameSQLMapping(final DTSA_BufferType buffer_type, final String buffer_name, final String attribute_name) {
		checkBufferType(buffer_type);

		if (!existsBuffer(buffer_type, buffer_name))
			throw new NoSuchElementException("A buffer of type \"" + buffer_type.toString() + "\" and with name \"" + buffer_name + "\" does not exist.");

		while (true) {
			try {
				sql_translation.sqlSetGetAttributeMetaEntry(getAttributeEntry, buffer_type, buffer_name, attribute_name);

				final ResultSet attribute = getAttributeEntry.executeQuery();
				if (!attribute.next())
					throw new IllegalArgumentException("No such attribute in buffer: " + buffer_type + ", " + buffer_name + ", " + attribute_name);
				final String attributeNameSQLMapping = sql_translation.sqlReadAttributeMetaEntrySQLName(attribute);

				return attributeNameSQLMapping;
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public SinkStream newSinkStream(final String buffer_name) {
		return new SQL_SinkStream(buffer_name, this);
	}

	@Override
	public SourceStream newSourceStream(final String buffer_name) {
		return new SQL_SourceStream(buffer_name, this);
	}

	@Override
	public synchronized FixedArrayNavigableMap<String, BasicTypeID> attributeTypes(final DTSA_BufferType buffer_type, final String buffer_name) {
		checkBufferType(buffer_type);

		if (!existsBuffer(buffer_type, buffer_name))
			throw new NoSuchElementException("A buffer of type \"" + buffer_type.toString() + "\" and with name \"" + buffer_name + "\" does not exist.");

		while (true) {
			try {
				sql_translation.sqlSetGetAttributeMetaEntries(getAttributeEntries, buffer_type, buffer_name);

				final ResultSet attributes = getAttributeEntries.executeQuery();

				return sql_translation.sqlReadAttributeMetaEntriesSQLTypeMapping(attributes).filter(relevantAttributeFilter);
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public synchronized BasicTypeID attributeType(final DTSA_BufferType buffer_type, final String buffer_name, final String attribute_name) {
		checkBufferType(buffer_type);

		if (!existsBuffer(buffer_type, buffer_name))
			throw new NoSuchElementException("A buffer of type \"" + buffer_type.toString() + "\" and with name \"" + buffer_name + "\" does not exist.");

		while (true) {
			try {
				sql_translation.sqlSetGetAttributeMetaEntry(getAttributeEntry, buffer_type, buffer_name, attribute_name);

				final ResultSet attribute = getAttributeEntry.executeQuery();
				if (!attribute.next())
					throw new IllegalArgumentException("No such attribute in buffer: " + buffer_type + ", " + buffer_name + ", " + attribute_name);

				return sql_translation.sqlReadAttributeMetaEntryType(attribute);
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The caller owns the returned statement; it stays bound to the connection current at this
	 * call even if a later reconnect replaces that connection.
	 */
	public synchronized Statement createStatement() throws SQLException {
		return connection.createStatement();
	}

	/**
	 * Uses the same preparation path and usePreparedStatements flag as the internal statements.
	 */
	public synchronized PreparedStatement prepareStatement(final String sql) throws SQLException {
		return sql_translation.prepareStatement(this.connection, sql, usePreparedStatements);
	}

	/**
	 * Each helper below runs its own metadata query; Java monitors are re-entrant, so all of them
	 * run under this object's lock without another thread rebinding the shared statements midway.
	 */
	public synchronized String inputSQL(final String buffer_name, final int bulkSize) {
		final String input_schema = inputSchema();

		final String table_name = bufferNameSQLMapping(DTSA_BufferType.INPUT, buffer_name);

		final FixedArrayNavigableMap<String, String> allAttributes = unfilteredAttributeNameSQLMapping(DTSA_BufferType.INPUT, buffer_name);

		// Looked up in the unfiltered map, while the column list below applies
		// relevantAttributeFilter.
		final String blockAttributeSQLMapping = allAttributes.get(".block");

		final int buffer_id = bufferId(DTSA_BufferType.INPUT, buffer_name);

		final String[] sql_main_attributes = allAttributes.filter(relevantAttributeFilter).values()
				.toArray(new String[0]);

		// bufferSize and buffer id go to the translation as given, together with the meta and
		// input schemas.
		return sql_translation.sqlInsertStatement(program_meta_schema, input_schema, table_name, buffer_id, bulkSize, blockAttributeSQLMapping, sql_main_attributes);
	}

	public synchronized PreparedStatement inputStatement(final String buffer_name, final int bulkSize) throws SQLException {
		return prepareStatement(inputSQL(buffer_name, bulkSize));
	}

	/**
	 * Builds a range read over the output buffer's table, using the SQL column of ".id" as the
	 * range attribute and the filtered attribute columns as the selected list.
	 */
	public synchronized String outputSQL(final String buffer_name) {
		final String output_schema = outputSchema();

		final String table_name = bufferNameSQLMapping(DTSA_BufferType.OUTPUT, buffer_name);

		final FixedArrayNavigableMap<String, String> allAttributes = attributeNameSQLMapping(DTSA_BufferType.OUTPUT, buffer_name);

		final String tsa_range_attribute = ".id";

		final String sql_range_attribute = attributeNameSQLMapping(DTSA_BufferType.OUTPUT, buffer_name, tsa_range_attribute);

		final String[] sql_main_attributes = allAttributes.values().toArray(new String[allAttributes.size()]);

		return sql_translation.sqlReadRangeStatement(output_schema, table_name, sql_range_attribute, false, true, sql_main_attributes);
	}

	public synchronized PreparedStatement outputStatement(final String buffer_name) throws SQLException {
		return prepareStatement(outputSQL(buffer_name));
	}

	// Returns the SQL names of the output min-times values of the query writing the given output buffer.
	public synchronized FixedArrayNavigableMap<String, String> outputBufferQueryOutputMinTimesValueSQLNameMapping(final String buffer_name) {
		// No buffer type check applies here; the query always looks up the output buffer's query
		// row, and an unknown name throws IllegalArgumentException after closing the result set.
		while (true) {
			try {
				sql_translation.sqlSetGetOutputQueryMetaEntry(getOutputQueryEntry, buffer_name);
				final ResultSet buffer = getOutputQueryEntry.executeQuery();
				if (!buffer.next()) {
					try {
						buffer.close();
					} catch (final SQLException e) {
					}
					throw new IllegalArgumentException("No output buffer exists with this name: " + buffer_name);
				}
				final FixedArrayNavigableMap<String, String> minTimesValueSQLNameMapping = sql_translation.sqlReadQueryMetaEntryOutputMinTimesValueSQLNameMapping(
						buffer);
				try {
					buffer.close();
				} catch (final SQLException e) {
				}

				return minTimesValueSQLNameMapping;
			} catch (final SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					connect();
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}

				if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
					initStatements();
					continue;
				}

				error("", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Built directly rather than through SQL_Translation: selects the min-times column registered
	 * for ".id" from the "queries" table of the program meta schema, restricted to the OUTPUT row
	 * for this buffer; a buffer named o'x is matched as 'o''x'.
	 */
	public synchronized String _o_Id_MaxReadValueSQL(final String buffer_name) {
		final String _o_id_MinTimeValueSQLName = outputBufferQueryOutputMinTimesValueSQLNameMapping(buffer_name).get(".id");
		// The assertion only runs with assertions enabled; otherwise a missing ".id" entry puts
		// the text null into the query.
		assert _o_id_MinTimeValueSQLName != null;
		// single quotes in the buffer name are doubled to keep the literal intact
		return "SELECT \"" + _o_id_MinTimeValueSQLName + "\" FROM \"" + program_meta_schema + "\".\"queries\" WHERE \"type\" = '" + DTSA_BufferType.OUTPUT.name()
				+ "' AND \"output\" = '" + String.valueOf(buffer_name).replace("'", "''") + "' ;";
	}

	public synchronized PreparedStatement _o_Id_MaxReadValue(final String buffer_name) throws SQLException {
		return prepareStatement(_o_Id_MaxReadValueSQL(buffer_name));
	}

	public synchronized String readCurrentBufferContentSQL(final DTSA_BufferType buffer_type, final String buffer_name) {
		// INPUT and OUTPUT pick their own schemas and any other type falls back to the log schema;
		// WORKING still fails inside bufferNameSQLMapping.
		final String schema = buffer_type == DTSA_BufferType.INPUT ? inputSchema()
				: buffer_type == DTSA_BufferType.OUTPUT ? outputSchema() : logSchema();
		return sql_translation.sqlReadBufferContent(schema, bufferNameSQLMapping(buffer_type, buffer_name));
	}

	@Override
	public synchronized void close() {
		try {
			this.statement.close();
		} catch (final SQLException e) {
		}
		try {
			this.connection.close();
		} catch (final SQLException e) {
		}
		this.statement = null;
		this.connection = null;
	}

	/**
	 * Shared by all instances and returned by the logger() override of the EngineIO hook.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(SQL_EngineIO.class);

	@Override
	protected Logger logger() {
		return logger;
	}

}
