/*
 * Stores program specifications and program instances of the event processing engine in a
 * relational database over JDBC, with catalog tables in a meta schema and five dedicated schemas
 * per instance. The constructor connects at once, optionally launching a database server process,
 * and prepares the shared statements only when the meta schema already holds its properties table;
 * otherwise initialize() must run first. Most operations sit in retry loops that sort each
 * SQLException through SQL_EXCEPTIONS: connection failures reconnect, rollbacks retry, unknown
 * prepared-statement handles re-prepare, anything else is thrown. The connection, the plain
 * statement and the prepared-statement fields are shared state that reconnect and initStatements
 * replace, so a retry always re-reads them.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_ConnectionConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgramState;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBufferStore;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.time.functions.TimeFunction;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL_StreamBufferStore extends StreamBufferStore<SQL_StreamBufferStore, SQL_Program_Spec> {

	/**
	 * Opens connections and installs or removes the greatest and least helper functions;
	 * SQL_Translation is built from the same driver, so generated SQL matches it.
	 */
	public final SQL_DatabaseDriver driver;
	public final SQL_Translation sql_translation;
	public final SQL_ConnectionConfiguration connectionConfiguration;
	/**
	 * Schema holding the properties, program specification and program instance tables;
	 * isInizialized, initialize and remove all work on it.
	 */
	final String meta_schema_name;
	/**
	 * Shell command run by startDB when the first connect fails; null means no server is started
	 * and a failed connect throws.
	 */
	final String db_start_command;
	/**
	 * Text written to the started server's standard input by stopDB before it falls back to
	 * destroying the process; null skips that step.
	 */
	final String db_stop_command;
	protected final CompilerFactory<DTSA_Program, SQL_Program_Spec> compiler;
	/**
	 * Server process launched by startDB, or null when none was started or the process was seen to
	 * exit; db_input is its standard input, opened with auto-flush.
	 */
	Process db_server;
	PrintStream db_input;

	/**
	 * Returns the connection current at the time of the call; reconnect replaces the field, so a
	 * caller that later passes the returned object to reconnect triggers a reconnect only if no
	 * one else has reconnected meanwhile.
	 */
	public synchronized Connection connection() {
		return connection;
	}

	private Connection connection;

	/**
	 * Read from the database metadata in connect; a reported limit of zero or less becomes
	 * Integer.MAX_VALUE, and the value bounds the generated buffer table names.
	 */
	int maxSQLTableNameLength;

	/**
	 * Same rule as the table name limit, applied to generated attribute column names.
	 */
	int maxSQLAttributeNameLength;

	/**
	 * The plain statement used for DDL and string-built updates; like the connection it is
	 * recreated on every reconnect.
	 */
	protected synchronized Statement statement() {
		return statement;
	}

	private Statement statement;

	/**
	 * Copied once from the configuration and passed to every prepareStatement call of
	 * SQL_Translation.
	 */
	protected boolean usePreparedStatements;

	// some prepared statements
	PreparedStatement addProgramSpec;
	PreparedStatement getProgramSpec;
	PreparedStatement getProgramSpecs;
	PreparedStatement removeProgramSpec;
	/**
	 * Besides its own use, disconnect treats a non-null addProgramInst as the sign that
	 * initStatements has run and the prepared statements exist.
	 */
	PreparedStatement addProgramInst;
	PreparedStatement getProgramInst;
	PreparedStatement getProgramInsts;
	PreparedStatement removeProgramInst;
	/**
	 * Prepared from the same SQL as getProgramInst but kept as a separate object;
	 * removeProgramInst and getProgram read the schema names and counters through it.
	 */
	PreparedStatement getProgramInstSchema;
	PreparedStatement addProperty;

	/**
	 * Connects during construction, so a failed connect surfaces as a RuntimeException from the
	 * constructor. When the meta schema or its properties table is missing, the prepared-statement
	 * fields stay null until initialize() is called.
	 */
	public SQL_StreamBufferStore(
			CompilerFactory<DTSA_Program, SQL_Program_Spec> compiler,
			SQL_DatabaseDriver driver,
			SQL_ConnectionConfiguration connection, String meta_schema,
			String db_start_command, String db_stop_command) {
		super(SQL_StreamBufferStore.class, SQL_Program_Spec.class);
		this.driver = driver;
		this.sql_translation = new SQL_Translation(this.driver);
		this.connectionConfiguration = connection;
		this.meta_schema_name = meta_schema;
		usePreparedStatements = this.connectionConfiguration.usePreparedStatements;
		this.db_start_command = db_start_command;
		this.db_stop_command = db_stop_command;
		this.compiler = compiler;
		connect();
		try {
			// Checked only when assertions are enabled: a non-empty configured catalog must be
			// supported in table definitions. An SQLException from the metadata call is ignored
			// and construction goes on.
			assert (this.connectionConfiguration.catalog == null)
					|| this.connectionConfiguration.catalog.equals("")
					|| this.connection.getMetaData()
							.supportsCatalogsInTableDefinitions();
		} catch (SQLException e) {
		}
		// isInizialized queries the metadata over the connection just opened, so connect must come
		// first.
		if (isInizialized()) {
			initStatements();
		}
	}

	/**
	 * Returns the compiler factory given to the constructor, unchanged.
	 */
	@Override
	public CompilerFactory<DTSA_Program, SQL_Program_Spec> DTSASpecCompiler() {
		return compiler;
	}

	// database connection handling
	protected void connect() {
		// One direct attempt first; only when it fails and a start command exists does startDB
		// launch the server and poll until it accepts connections.
		try {
			connection = driver.connect(connectionConfiguration);
		} catch (SQLException e) {
			debug("Failed to connect", e);
			// A server process still held from an earlier start is stopped before a new one is
			// launched.
			if (db_server != null)
				stopDB();
			// Without a start command there is nothing to retry, so the connection error is logged
			// and thrown wrapped.
			if (db_start_command == null) {
				error("Error on connecting to database!", e);
				throw new RuntimeException(e);
			}
			startDB();
		}
		info("Connected to database.");
		try {
			// The statement and both name limits are always taken from the connection just opened,
			// also after reconnect.
			statement = connection.createStatement();
			maxSQLTableNameLength = connection.getMetaData()
					.getMaxTableNameLength();
			// JDBC reports 0 when there is no limit or it is unknown. Example: 0 becomes
			// Integer.MAX_VALUE so names are never shortened, while a reported 63 stays 63.
			if (maxSQLTableNameLength <= 0)
				maxSQLTableNameLength = Integer.MAX_VALUE;
			maxSQLAttributeNameLength = connection.getMetaData()
					.getMaxColumnNameLength();
			if (maxSQLAttributeNameLength <= 0)
				maxSQLAttributeNameLength = Integer.MAX_VALUE;
		} catch (SQLException e) {
			error("Error on creating statement!", e);
			throw new RuntimeException(e);
		}
	}

	protected void disconnect() {
		info("Disconnecting from database...");
		// Each prepared statement is closed in its own try, so one failed close does not keep the
		// others open; a field is set to null only when its close succeeded.
		if (addProgramInst != null) {
			try {
				addProgramSpec.close();
				addProgramSpec = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
			try {
				getProgramSpec.close();
				getProgramSpec = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
			try {
				getProgramSpecs.close();
				getProgramSpecs = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
			try {
				removeProgramSpec.close();
				removeProgramSpec = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
			try {
				addProgramInst.close();
				addProgramInst = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
			try {
				getProgramInst.close();
				getProgramInst = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
			try {
				getProgramInsts.close();
				getProgramInsts = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
			try {
				removeProgramInst.close();
				removeProgramInst = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
			try {
				getProgramInstSchema.close();
				getProgramInstSchema = null;
			} catch (SQLException e2) {
				debug("", e2);
			}
		}
		// Statement and connection are closed after the prepared statements that were created on
		// them.
		try {
			statement.close();
			statement = null;
		} catch (SQLException e) {
			debug("", e);
		}
		try {
			connection.close();
			connection = null;
		} catch (SQLException e) {
			debug("", e);
		}
		info("Disconnected from database.");
	}

	/**
	 * Reconnects only when old_connection is still the current connection, compared by identity.
	 * Several failing callers holding the same stale connection thus reconnect once. The order
	 * matters: disconnect closes the old statements, connect opens a new connection and statement,
	 * and initStatements prepares new statements on it.
	 */
	public synchronized void reconnect(Connection old_connection) {
		if (connection == old_connection) {
			disconnect();
			connect();
			initStatements();
		}
	}

	/**
	 * Launches the server with Runtime.exec and then polls driver.connect. Each failed attempt is
	 * followed by a 10 second sleep, at most 11 times, so there are at most 12 attempts and about
	 * 110 seconds of waiting before the last error is thrown.
	 */
	protected void startDB() {
		assert db_start_command != null;
		try {
			info("Immediate connection failed. Try starting database server.");
			db_server = Runtime.getRuntime().exec(db_start_command);
			db_input = new PrintStream(db_server.getOutputStream(), true);
		} catch (IOException e2) {
			error("Error on connecting to database!", e2);
			throw new RuntimeException(e2);
		}
		int tryCount = 0;
		// Stops once a connection exists or the server process has been seen to exit and db_server
		// was cleared.
		while ((db_server != null) & (connection == null)) {
			try {
				connection = driver.connect(connectionConfiguration);
			} catch (SQLException e2) {
				try {
					// exitValue throws IllegalThreadStateException while the process is still
					// running, so reaching the next lines means the server has terminated.
					int exitValue = db_server.exitValue();
					debug("DB-Server terminated with exit code" + exitValue, e2);
					db_server = null;
					db_input.close();
					db_input = null;
				} catch (IllegalThreadStateException e) {
				}
				debug("Failed to connect", e2);
				// tryCount counts sleeps: values 0 to 10 sleep and retry, and the failure that
				// follows the eleventh sleep is thrown.
				if (tryCount < 11) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
					}
					tryCount++;
					continue;
				}
				error("Error on connecting to database!", e2);
				throw new RuntimeException(e2);
			}
		}
	}

	/**
	 * Writes the stop command to the server's input, gives it one second, and destroys the process
	 * if it is still running. It then waits for termination, repeating waitFor after each
	 * interrupt, before clearing db_server and db_input.
	 */
	protected void stopDB() {
		if (db_server != null) {
			if (db_stop_command != null) {
				db_input.print(db_stop_command);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			try {
				// exitValue throws while the process is alive; only then is destroy called.
				db_server.exitValue();
			} catch (IllegalThreadStateException e2) {
				db_server.destroy();
			}
			boolean terminated = false;
			while (!terminated) {
				try {
					db_server.waitFor();
					terminated = true;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			db_server = null;
			db_input.close();
			db_input = null;
		}
	}

	// prepared statements for table operations
	protected void initStatements() {
		// Prepares every shared statement against the meta schema on the current connection. On a
		// connection failure it reconnects and prepares the whole set again; reconnect itself also
		// calls initStatements, so the set exists again before this loop retries.
		while (true) {
			try {
				addProgramSpec = sql_translation.prepareStatement(connection,
						sql_translation.sqlProgramSpecsAdd(meta_schema_name),
						usePreparedStatements);
				getProgramSpec = sql_translation.prepareStatement(connection,
						sql_translation.sqlGetProgramSpec(meta_schema_name),
						usePreparedStatements);
				getProgramSpecs = sql_translation.prepareStatement(connection,
						sql_translation.sqlGetProgramSpecs(meta_schema_name),
						usePreparedStatements);
				removeProgramSpec = sql_translation.prepareStatement(
						connection,
						sql_translation.sqlProgramSpecsRemove(meta_schema_name),
						usePreparedStatements);
				addProgramInst = sql_translation.prepareStatement(connection,
						sql_translation.sqlProgramInstsAdd(meta_schema_name),
						usePreparedStatements);
				getProgramInst = sql_translation.prepareStatement(connection,
						sql_translation.sqlGetProgramInst(meta_schema_name),
						usePreparedStatements);
				getProgramInsts = sql_translation.prepareStatement(connection,
						sql_translation.sqlGetProgramInsts(meta_schema_name),
						usePreparedStatements);
				removeProgramInst = sql_translation.prepareStatement(
						connection,
						sql_translation.sqlProgramInstsRemove(meta_schema_name),
						usePreparedStatements);
				getProgramInstSchema = sql_translation.prepareStatement(
						connection,
						sql_translation.sqlGetProgramInst(meta_schema_name),
						usePreparedStatements);
				addProperty = sql_translation.prepareStatement(connection,
						sql_translation.sqlPropertyAdd(meta_schema_name),
						usePreparedStatements);
				break;
			} catch (SQLException e) {
				// Other errors cannot be solved by preparing again, so they are logged and thrown
				// wrapped.
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Looks the schema up in the database metadata within the configured catalog, retrying after
	 * connection failures and rollbacks.
	 */
	protected boolean existsSchema(String schema_name) {
		while (true) {
			try {
				DatabaseMetaData databaseMetaData = connection.getMetaData();
				boolean existsSchema = sql_translation.existsSchema(
						databaseMetaData, connectionConfiguration.catalog,
						schema_name);
				return existsSchema;
			} catch (SQLException e2) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e2)) {
					debug("Connection failure. Trying again.", e2);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e2)) {
					debug("Statement rolled back. Trying again.", e2);
				} else {
					error("", e2);
					throw new RuntimeException(e2);
				}
			}
		}
	}

	/**
	 * Runs the create statement once per attempt. When a failure is neither a connection failure
	 * nor a rollback, it checks whether the schema already exists, so that a name clash becomes an
	 * IllegalArgumentException and any other cause a RuntimeException.
	 */
	protected void createSchema(String schema) {
		while (true) {
			try {
				statement.execute(sql_translation.sqlCreateSchema(schema));
				return;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}
				if (existsSchema(schema)) {
					info("Schema \"{}\" already in use.", schema);
					throw new IllegalArgumentException("Schema \"" + schema
							+ "\" already in use.");
				}
				error("Could not create schema \"" + schema + "\"", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A failed drop counts as done when the schema no longer exists afterwards, so dropping an
	 * absent schema returns normally; it throws only if the schema is still there.
	 */
	public void dropSchema(String schema) {
		while (true) {
			try {
				statement.execute(sql_translation.sqlDeleteSchema(schema));
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
					continue;
				}
				if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
					continue;
				}
				if (existsSchema(schema)) {
					error("", e);
					throw new RuntimeException(e);
				}
				break;
			}
		}
	}

	/**
	 * Builds the meta schema in a fixed order: schema, properties table, program specification
	 * table, program instance table, helper functions, prepared statements, then version
	 * properties. createSchema runs before the first try block, so an IllegalArgumentException for
	 * an existing meta schema leaves that schema untouched. Later failures drop the whole meta
	 * schema again.
	 */
	@Override
	public synchronized void initialize() {
		String createPropertiesTable = sql_translation
				.sqlPropertiesTableDefinition(meta_schema_name);
		String createProgramSpecsTable = sql_translation
				.sqlProgramSpecsTableDefinition(meta_schema_name);
		String createProgramInstsTable = sql_translation
				.sqlProgramInstsTableDefinition(meta_schema_name);
		createSchema(meta_schema_name);
		try {
			while (true) {
				try {
					statement.execute(createPropertiesTable);
					// Moves past the result of the DDL statement, so the shared statement carries
					// no pending result into the next execute.
					statement.getMoreResults();
					break;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
					} else if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
					} else {
						// Non-retryable errors leave the loop and reach the handlers below, which
						// drop the meta schema; checked exceptions end up wrapped in a
						// RuntimeException.
						throw e;
					}
				}
			}
			while (true) {
				try {
					statement.execute(createProgramSpecsTable);
					statement.getMoreResults();
					break;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
					} else if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
					} else {
						throw e;
					}
				}
			}
			while (true) {
				try {
					statement.execute(createProgramInstsTable);
					statement.getMoreResults();
					break;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
					} else if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
					} else {
						throw e;
					}
				}
			}
		} catch (RuntimeException e) {
			dropSchema(meta_schema_name);
			throw e;
		} catch (Error e) {
			dropSchema(meta_schema_name);
			throw e;
		} catch (Throwable e) {
			dropSchema(meta_schema_name);
			throw new RuntimeException(e);
		}
		// The prepared statements must exist before addProperty runs, since addProperty executes
		// the prepared addProperty statement. A failure here also removes both function sets
		// before the schema is dropped.
		try {
			initGreatestFunctions();
			initLeastFunctions();
			initStatements();
			// Writes four rows, one per version key, through the prepared addProperty statement.
			addProperty("version.status", "development");
			addProperty("version.major", "0");
			addProperty("version.minor", "5");
			addProperty("version.revision", "0");
		} catch (RuntimeException e) {
			clearLeastFunctions();
			clearGreatestFunctions();
			dropSchema(meta_schema_name);
			throw e;
		} catch (Error e) {
			clearLeastFunctions();
			clearGreatestFunctions();
			dropSchema(meta_schema_name);
			throw e;
		} catch (Throwable e) {
			clearLeastFunctions();
			clearGreatestFunctions();
			dropSchema(meta_schema_name);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Binds key and value through SQL_Translation and executes the insert. A stale statement
	 * handle causes all statements to be prepared again before the retry; other errors are thrown
	 * wrapped without logging.
	 */
	protected void addProperty(String key, String value) {
		while (true) {
			try {
				sql_translation.sqlSetPropertyAdd(addProperty, key, value);
				addProperty.executeUpdate();
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else if (SQL_EXCEPTIONS
						.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
							e);
					initStatements();
				} else {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Installs the driver's greatest functions through the plain statement. After a connection
	 * failure it reconnects and clears whatever was installed before retrying, so a half-finished
	 * install does not make the next attempt fail.
	 */
	protected void initGreatestFunctions() {
		while (true) {
			try {
				driver.initGreatestFunctions(statement);
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
					clearGreatestFunctions();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Returns only after a clear succeeds: connection failures reconnect, and any other failure is
	 * logged and the clear is attempted again.
	 */
	protected void clearGreatestFunctions() {
		while (true) {
			try {
				driver.clearGreatestFunctions(statement);
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else {
					error("", e);
				}
			}
		}
	}

	/**
	 * Same procedure as initGreatestFunctions, applied to the driver's least functions.
	 */
	protected void initLeastFunctions() {
		while (true) {
			try {
				driver.initLeastFunctions(statement);
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
					clearLeastFunctions();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Same loop as clearGreatestFunctions: other failures are logged and the clear is attempted
	 * again.
	 */
	protected void clearLeastFunctions() {
		while (true) {
			try {
				driver.clearLeastFunctions(statement);
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else {
					error("", e);
				}
			}
		}
	}

	/**
	 * Counts as initialized when the meta schema and its properties table exist; the specification
	 * and instance tables are not checked.
	 */
	@Override
	public synchronized boolean isInizialized() {
		return existsSchema(meta_schema_name)
				&& existsTable(meta_schema_name, "properties");
	}

	/**
	 * Table counterpart of existsSchema, using the configured catalog and the same retry rules.
	 */
	protected boolean existsTable(String schema_name, String table_name) {
		while (true) {
			try {
				DatabaseMetaData databaseMetaData = connection.getMetaData();
				boolean existsSchema = sql_translation.existsTable(
						databaseMetaData, connectionConfiguration.catalog,
						schema_name, table_name);
				return existsSchema;
			} catch (SQLException e2) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e2)) {
					debug("Connection failure. Trying again.", e2);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e2)) {
					debug("Statement rolled back. Trying again.", e2);
				} else {
					error("", e2);
					throw new RuntimeException(e2);
				}
			}
		}
	}

	/**
	 * Removes the helper functions and the meta schema; schemas created for program instances are
	 * not dropped here.
	 */
	@Override
	public synchronized void remove() {
		clearGreatestFunctions();
		clearLeastFunctions();
		dropSchema(meta_schema_name);
	}

	/**
	 * Collects the full name of every row of the specification table and returns them in a set
	 * ordered by programFullNameComparator; an empty table gives an empty set. Any failure
	 * discards the partial list and the query runs again.
	 */
	@Override
	public synchronized FixedArrayNavigableSet<String> availableProgramSpecifications() {
		while (true) {
			try {
				ResultSet programSpecs = getProgramSpecs.executeQuery();
				ArrayList<String> programsSpecsList = new ArrayList<String>();
				while (programSpecs.next()) {
					String fullName = sql_translation
							.sqlProgramSpecsReadFullName(programSpecs);
					programsSpecsList.add(fullName);
				}
				return new FixedArrayNavigableSet<String>(
						TSA_SyntaxPatterns.programFullNameComparator, false,
						false,
						programsSpecsList.toArray(new String[programsSpecsList
								.size()]));
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else if (SQL_EXCEPTIONS
						.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
								e);
					initStatements();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Looks up one specification by namespace and simple name and deserializes the string in
	 * column 1. A missing row is an IllegalArgumentException, and a stored spec whose names differ
	 * from the requested ones is a RuntimeException. Neither is an SQLException, so neither is
	 * retried.
	 */
	@Override
	public synchronized SQL_Program_Spec getProgramSpecification(
			String namespace, String simple_name) {
		while (true) {
			try {
				sql_translation.sqlSetGetProgramSpec(getProgramSpec, namespace,
						simple_name);
				ResultSet programSpecs = getProgramSpec.executeQuery();
				// Parameters are cleared right after executing; the open result set is still read
				// afterwards.
				getProgramSpec.clearParameters();
				boolean existProgramSpec = programSpecs.next();
				if (!existProgramSpec) {
					IllegalArgumentException e = new IllegalArgumentException(
							"No such program available: namespace = "
									+ namespace + " , simple name = "
									+ simple_name);
					debug("", e);
					throw e;
				}
				String xml_spec = programSpecs.getString(1);
				SQL_Program_Spec program_spec = SQL_Program_Spec
						.deserialize(xml_spec);
				if (!(program_spec.namespace.equals(namespace)
						&& program_spec.simple_name.equals(simple_name))) {
					throw new RuntimeException("inconsistent naming!");
				}
				try {
					programSpecs.close();
				} catch (SQLException e) {
				}
				return program_spec;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else if (SQL_EXCEPTIONS
						.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
								e);
					initStatements();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Refuses a name that already exists with an IllegalArgumentException, then inserts the
	 * serialized spec, retrying on connection failure, rollback or a stale handle.
	 */
	@Override
	public synchronized void add(SQL_Program_Spec program_spec) {
		if (existsProgSpec(program_spec.namespace, program_spec.simple_name)) {
			info("Program specification with name " + program_spec.fullName
					+ " aready exists.");
			throw new IllegalArgumentException(
					"Program specification with name " + program_spec.fullName
							+ " aready exists.");
		}
		while (true) {
			try {
				sql_translation
						.sqlSetProgramSpecsAdd(addProgramSpec, program_spec);
				addProgramSpec.execute();
				try {
					removeProgramSpec.clearParameters();
				} catch (SQLException e) {
				}
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else if (SQL_EXCEPTIONS
						.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
								e);
					initStatements();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * The inner loop repeats when execute yields no result set, preparing the statements again
	 * each time. The outer loop handles the retryable SQLException kinds, and other SQLExceptions
	 * pass to the outermost catch, which wraps them.
	 */
	@Override
	public synchronized boolean existsProgSpec(String namespace,
			String simple_name) {
		try {
			while (true) {
				try {
					while (true) {
						sql_translation.sqlSetGetProgramSpec(getProgramSpec,
								namespace, simple_name);
						boolean returnedResultSet = getProgramSpec.execute();
						if (returnedResultSet) {
							ResultSet result = getProgramSpec.getResultSet();
							boolean exists = result.next();
							result.close();
							getProgramSpec.clearParameters();
							return exists;
						}
						warn("Database bug: Select statement did not return a ResultSet");
						initStatements();
					}
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
					} else if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
					} else if (SQL_EXCEPTIONS
							.isPreparedStatementUnknownHandleFailure(e)) {
						debug("", e);
						initStatements();
					} else {
						throw e;
					}
				}
			}
		} catch (SQLException e) {
			error("", e);
			throw new RuntimeException(e);
		}
	}

	public synchronized void remove(SQL_Program_Spec program_spec) {
		removeProgramSpec(program_spec.namespace, program_spec.simple_name);
	}

	/**
	 * Deletes the spec row by namespace and simple name; when no row matches, the delete runs and
	 * the method returns normally.
	 */
	@Override
	public synchronized void removeProgramSpec(String namespace,
			String simple_name) {
		while (true) {
			try {
				sql_translation.sqlSetProgramSpecsRemove(removeProgramSpec,
						namespace, simple_name);
				removeProgramSpec.execute();
				try {
					removeProgramSpec.clearParameters();
				} catch (SQLException e) {
				}
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else if (SQL_EXCEPTIONS
						.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
								e);
					initStatements();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	@Override
	public synchronized void clearProgramSpecs() {
		// Removes each specification listed by availableProgramSpecifications, passing its full
		// name to the one-argument removeProgramSpec.
		for (String full_name : availableProgramSpecifications())
			removeProgramSpec(full_name);
	}

	/**
	 * Expects the schemas in the order meta, input, working, output, log. Fewer than five throws
	 * ArrayIndexOutOfBoundsException, and any beyond the fifth are ignored.
	 */
	@Override
	public synchronized void instanciate(SQL_Program_Spec program_spec,
			String instance, String... schemas) {
		instanciate(program_spec, instance, schemas[0], schemas[1], schemas[2],
				schemas[3], schemas[4]);
	}

	/**
	 * Prepares ad hoc SQL on the current connection. Only connection failures are retried; other
	 * errors are logged and rethrown as SQLException for the caller's own retry rules.
	 */
	protected synchronized PreparedStatement prepare(String sql)
			throws SQLException {
		while (true) {
			try {
				return sql_translation.prepareStatement(connection, sql,
						usePreparedStatements);
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
					continue;
				}
				error("Could not prepare statement", e);
				throw e;
			}
		}
	}

	/**
	 * Registers an instance and builds its database layout in this order: instance row, five
	 * schemas, tuple id sequence, meta tables, one table plus meta rows per buffer, meta rows per
	 * query, state CREATED, unlock. When any step fails after the row was inserted, the schemas
	 * created so far are dropped in reverse order and the row is deleted before the error is
	 * rethrown.
	 */
	public synchronized void instanciate(SQL_Program_Spec program_spec,
			String instance, String meta_schema, String input_schema,
			String working_schema, String output_schema, String log_schema) {
		// getProgram unpacks the array from sqlProgramInstReadSchemas with the same index order: 0
		// meta, 1 input, 2 working, 3 output, 4 log.
		String[] schemas = { meta_schema, input_schema, working_schema,
				output_schema, log_schema };
		// Set only once this call has inserted the row, so a failure caused by an existing
		// instance of the same name never deletes that instance.
		boolean addedProgramInstance = false;
		// Number of schemas created so far. Example: if creating schemas[2] fails, it is 2, the
		// rollback lowers it to 1 and drops schemas[1] and schemas[0]. A schema that createSchema
		// found already existing is never counted, so it is never dropped.
		int schemaIndex = 0;
		try {
			while (true) {
				try {
					sql_translation.sqlSetProgramInstsAdd(addProgramInst,
							program_spec, instance,
							program_spec.bufferMaxNumberOfMinTimes,
							program_spec.queryMaxNumberOfOutputMinTimes,
							program_spec.queryMaxNumberOfInputMinTimes,
							meta_schema, working_schema, input_schema,
							output_schema, log_schema);
					addProgramInst.execute();
					addedProgramInstance = true;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
						continue;
					}
					if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
						continue;
					}
					if (SQL_EXCEPTIONS
							.isPreparedStatementUnknownHandleFailure(e)) {
						debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
								e);
						initStatements();
						continue;
					}
					// A non-retryable insert failure is reported as a duplicate when a row with
					// the same names exists, otherwise thrown as is.
					if (existsProgInst(program_spec.namespace,
							program_spec.simple_name, instance)) {
						warn("", e);
						info("Program with name "
								+ TSA_SyntaxPatterns.programInstFullName(
										program_spec.namespace,
										program_spec.simple_name, instance)
								+ " aready exists.");
						throw new IllegalArgumentException(
								"Program with name "
										+ TSA_SyntaxPatterns
												.programInstFullName(
														program_spec.namespace,
														program_spec.simple_name,
														instance)
										+ " aready exists.");
					}
					throw e;
				}
				break;
			}
			try {
				addProgramInst.clearParameters();
			} catch (SQLException e) {
			}
			// schemaIndex is raised only after createSchema returns, keeping the rollback count
			// exact.
			for (; schemaIndex < schemas.length; schemaIndex++)
				createSchema(schemas[schemaIndex]);
			// The tuple id sequence is created and then initialized in the meta schema, as two
			// separate statements each with its own retry loop.
			while (true) {
				try {
					statement.execute(sql_translation
							.sqlCreateTupleIdSequence(meta_schema));
					break;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
						continue;
					}
					if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
						continue;
					}
					error("Could not create tuple_id_sequence.", e);
					throw e;
				}
			}
			while (true) {
				try {
					statement.execute(sql_translation
							.sqlInitTupleIdSequence(meta_schema));
					break;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
						continue;
					}
					if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
						continue;
					}
					error("Could not create tuple_id_sequence.", e);
					throw e;
				}
			}
			while (true) {
				try {
					statement.execute(sql_translation
							.sqlCreateBufferMetaTable(meta_schema, program_spec));
					break;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
						continue;
					}
					if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
						continue;
					}
					error("Could not create buffer_meta_table.", e);
					throw e;
				}
			}
			while (true) {
				try {
					statement.execute(sql_translation
							.sqlCreateAttributesMetaTable(meta_schema));
					break;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
						continue;
					}
					if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
						continue;
					}
					error("Could not create attribute_meta_table.", e);
					throw e;
				}
			}
			while (true) {
				try {
					statement.execute(sql_translation
							.sqlCreateQueryMetaTable(meta_schema, program_spec));
					break;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
						continue;
					}
					if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
						continue;
					}
					error("Could not create query_meta_table.", e);
					throw e;
				}
			}
			{
				// Both name mappings are computed once and used for the table definitions as well
				// as the meta entries, so the stored SQL names match the tables actually created;
				// they are bounded by the limits read in connect.
				final FixedArrayNavigableMap<String, String> sql_table_name_mapping = sql_translation
						.sql_table_name_mapping(program_spec.bufferNames(),
								maxSQLTableNameLength);
				final FixedArrayNavigableMap<String, String> sql_attribute_name_mapping = sql_translation
						.sql_attribute_name_mapping(
								program_spec.attributeNames(),
								maxSQLAttributeNameLength);
				{
					final String addBufferMetaEntrySQL = sql_translation
							.sqlAddBufferMetaEntry(meta_schema,
									program_spec.bufferMaxNumberOfMinTimes);
					// Local statements prepared through prepare. After a reconnect or a stale
					// handle they are prepared again, since the old ones belong to the previous
					// connection or handle; after a rollback the same statement is reused.
					PreparedStatement addBufferMetaEntry = prepare(addBufferMetaEntrySQL);
					final String addBufferAttributeMetaEntrySQL = sql_translation
							.sqlAddBufferAttributeMetaEntry(meta_schema);
					PreparedStatement addBufferAttributeMetaEntry = prepare(addBufferAttributeMetaEntrySQL);
					for (SQL_Buffer_Spec buffer_spec : program_spec
							.bufferSpecs()) {
						while (true) {
							try {
								// Creates the table for one buffer under its mapped name; the
								// definition receives all five schema names and the attribute name
								// mapping.
								statement
										.execute(sql_translation
												.sqlBufferDefinition(
														sql_table_name_mapping
																.get(buffer_spec.fullName),
														buffer_spec.type,
														buffer_spec.attributes,
														sql_attribute_name_mapping,
														meta_schema,
														working_schema,
														input_schema,
														output_schema,
														log_schema));
								break;
							} catch (SQLException e) {
								if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
									debug("Connection failure. Trying again.", e);
									reconnect(connection);
									continue;
								}
								if (SQL_EXCEPTIONS.isRollback(e)) {
									debug("Statement rolled back. Trying again.", e);
									continue;
								}
								error("Could not create table for buffer \""
										+ buffer_spec.fullName
										+ "\" of type \"" + buffer_spec.type
										+ "\".", e);
								throw e;
							}
						}
						// One buffer meta row per buffer, pointing at its mapped table name.
						while (true) {
							try {
								sql_translation
										.sqlSetAddBufferMetaEntry(
												addBufferMetaEntry,
												buffer_spec,
												sql_table_name_mapping
														.get(buffer_spec.fullName),
												program_spec.bufferMaxNumberOfMinTimes);
								int updateCount = addBufferMetaEntry
										.executeUpdate();
								assert updateCount >= 0;
								addBufferMetaEntry.clearParameters();
								break;
							} catch (SQLException e) {
								if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
									debug("Connection failure. Trying again.", e);
									reconnect(connection);
									addBufferMetaEntry = prepare(addBufferMetaEntrySQL);
									continue;
								}
								if (SQL_EXCEPTIONS.isRollback(e)) {
									debug("Statement rolled back. Trying again.", e);
									continue;
								}
								if (SQL_EXCEPTIONS
										.isPreparedStatementUnknownHandleFailure(e)) {
									debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
											e);
									addBufferMetaEntry = prepare(addBufferMetaEntrySQL);
									continue;
								}
								error("", e);
								throw e;
							}
						}
						FixedArrayNavigableMap<String, BasicType> attributes = buffer_spec.attributes;
						// Walks keys and values by the same index, writing one attribute meta row
						// with the attribute's basic type ID and its mapped SQL name.
						for (int attribute = 0; attribute < attributes.keys()
								.size(); attribute++) {
							while (true) {
								try {
									sql_translation
											.sqlSetAddBufferAttributeMetaEntry(
													addBufferAttributeMetaEntry,
													buffer_spec.type,
													buffer_spec.prog_package,
													buffer_spec.simple_name,
													attributes.keys().get(
															attribute),
													attributes.values()
															.get(attribute).ID,
													sql_attribute_name_mapping
															.get(attributes
																	.keys()
																	.get(attribute)));
									int updateCount = addBufferAttributeMetaEntry
											.executeUpdate();
									assert updateCount >= 0;
									addBufferAttributeMetaEntry
											.clearParameters();
									break;
								} catch (SQLException e) {
									if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
										debug("Connection failure. Trying again.", e);
										reconnect(connection);
										addBufferAttributeMetaEntry = prepare(addBufferAttributeMetaEntrySQL);
										continue;
									}
									if (SQL_EXCEPTIONS.isRollback(e)) {
										debug("Statement rolled back. Trying again.", e);
										continue;
									}
									if (SQL_EXCEPTIONS
											.isPreparedStatementUnknownHandleFailure(e)) {
										debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
												e);
										addBufferAttributeMetaEntry = prepare(addBufferAttributeMetaEntrySQL);
										continue;
									}
									error("", e);
									throw e;
								}
							}
						}
					}
					// The local statements are closed once all buffers are written; close failures
					// are only traced.
					try {
						addBufferMetaEntry.clearParameters();
						addBufferMetaEntry.close();
					} catch (SQLException e) {
						trace("", e);
					}
					try {
						addBufferAttributeMetaEntry.clearParameters();
						addBufferAttributeMetaEntry.close();
					} catch (SQLException e) {
						trace("", e);
					}
					{
						final String addQueryMetaEntrySQL = sql_translation
								.sqlAddQueryMetaEntry(meta_schema, program_spec);
						// One query meta row per query spec, each getting the buffer specs, both
						// name mappings and all five schema names.
						PreparedStatement addQueryMetaEntry = prepare(addQueryMetaEntrySQL);
						for (SQL_Query_Spec query_spec : program_spec.query_specs) {
							while (true) {
								try {
									sql_translation
											.sqlSetAddQueryMetaEntry(
													addQueryMetaEntry,
													query_spec,
													program_spec.queryMaxNumberOfOutputMinTimes,
													program_spec.queryMaxNumberOfInputMinTimes,
													program_spec.buffer_specs,
													sql_table_name_mapping,
													sql_attribute_name_mapping,
													meta_schema, working_schema,
													input_schema, output_schema,
													log_schema);
									int updateCount = addQueryMetaEntry
											.executeUpdate();
									assert updateCount >= 0;
									break;
								} catch (SQLException e) {
									if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
										debug("Connection failure. Trying again.", e);
										reconnect(connection);
										addQueryMetaEntry = prepare(addQueryMetaEntrySQL);
										continue;
									}
									if (SQL_EXCEPTIONS.isRollback(e)) {
										debug("Statement rolled back. Trying again.", e);
										continue;
									}
									if (SQL_EXCEPTIONS
											.isPreparedStatementUnknownHandleFailure(e)) {
										debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
												e);
										addQueryMetaEntry = prepare(addQueryMetaEntrySQL);
										continue;
									}
									error("", e);
									throw e;
								}
							}
							try {
								addQueryMetaEntry.clearParameters();
							} catch (SQLException e) {
							}
						}
						try {
							addQueryMetaEntry.clearParameters();
							addQueryMetaEntry.close();
						} catch (SQLException e) {
							trace("", e);
						}
					}
				}
			}

			// The instance is marked CREATED and unlocked only after all its tables and meta rows
			// exist; each update asserts that exactly one row changed.
			setProgramState(program_spec.namespace, program_spec.simple_name,
					instance, ExecutableProgramState.CREATED);
			unlockProgram(program_spec.namespace, program_spec.simple_name,
					instance);
		} catch (Throwable t) {
			// undo the schemas created so far and the program entry
			if (addedProgramInstance) {
				// schemaIndex points one past the last created schema, so it is lowered first.
				schemaIndex--;
				for (; schemaIndex >= 0; schemaIndex--)
					dropSchema(schemas[schemaIndex]);
				// The shared statements are prepared again before the row delete, as
				// removeProgramInst also does after dropping schemas.
				initStatements();
				while (true) {
					try {
						sql_translation.sqlSetProgramInstsRemove(
								removeProgramInst, program_spec.namespace,
								program_spec.simple_name, instance);
						int updateCount = removeProgramInst.executeUpdate();
						assert updateCount >= 0 : "Database bug: delete statement returned negative update count.";
						break;
					} catch (SQLException e) {
						if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
							debug("Connection failure. Trying again.", e);
							reconnect(connection);
							continue;
						}
						if (SQL_EXCEPTIONS.isRollback(e)) {
							debug("Statement rolled back. Trying again.", e);
							continue;
						}
						if (SQL_EXCEPTIONS
								.isPreparedStatementUnknownHandleFailure(e)) {
							debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
									e);
							initStatements();
							continue;
						}
						error("", e);
						throw new RuntimeException(e);
					}
				}
			}
			// Rethrows the original failure: SQLExceptions and other checked throwables are
			// wrapped in a RuntimeException, while runtime exceptions and errors pass unchanged,
			// so the duplicate IllegalArgumentException reaches the caller as is.
			error("", t);
			try {
				throw t;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			} catch (RuntimeException e) {
				throw e;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Writes the state through the plain statement with SQL text built from the names. Connection
	 * failures and rollbacks retry; other errors are logged and rethrown as SQLException.
	 */
	protected synchronized void setProgramState(String namespace,
			String simple_name, String instance, ExecutableProgramState state)
			throws SQLException {
		while (true) {
			try {
				int updateCount = statement
						.executeUpdate(sql_translation.sqlSetProgramInstState(
								meta_schema_name, namespace, simple_name,
								instance, state));
				assert updateCount == 1;
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
					continue;
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else {
					error("Could not update the state of program \""
							+ TSA_SyntaxPatterns.programInstFullName(namespace,
									simple_name, instance) + "\".", e);
					throw e;
				}
			}
		}
	}

	/**
	 * Runs the unlock update with the same retry rules as setProgramState and asserts that exactly
	 * one row changed.
	 */
	protected synchronized void unlockProgram(String namespace,
			String simple_name, String instance) throws SQLException {
		while (true) {
			try {
				int updateCount = statement
						.executeUpdate(sql_translation.sqlUnlockProgramInst(
								meta_schema_name, namespace, simple_name,
								instance));
				assert updateCount == 1;
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
					continue;
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else {
					error("Could not update the state of program \""
							+ TSA_SyntaxPatterns.programInstFullName(namespace,
									simple_name, instance) + "\".", e);
					throw e;
				}
			}
		}
	}

	/**
	 * Runs the lock update and returns true only when it changed a row; an update count of 0 means
	 * the lock condition in the generated SQL matched nothing, and the method returns false.
	 */
	protected synchronized boolean lockProgram(String namespace,
			String simple_name, String instance) throws SQLException {
		int updateCount;
		while (true) {
			try {
				updateCount = statement.executeUpdate(sql_translation
						.sqlLockProgramInst(meta_schema_name, namespace,
								simple_name, instance));
				assert (updateCount == 1) | (updateCount == 0);
				break;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
					continue;
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else {
					error("Could not update the state of program \""
							+ TSA_SyntaxPatterns.programInstFullName(namespace,
									simple_name, instance) + "\".", e);
					throw e;
				}
			}
		}
		return updateCount > 0;
	}

	/**
	 * Reports whether an instance row exists, closing the result set and clearing the parameters
	 * while ignoring errors from those two steps.
	 */
	@Override
	public synchronized boolean existsProgInst(String namespace,
			String simple_name, String instance) {
		while (true) {
			try {
				sql_translation.sqlSetGetProgramInst(getProgramInst, namespace,
						simple_name, instance);
				ResultSet result = getProgramInst.executeQuery();
				boolean exists = result.next();
				try {
					result.close();
				} catch (SQLException e) {
				}
				try {
					getProgramInst.clearParameters();
				} catch (SQLException e) {
				}
				return exists;
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else if (SQL_EXCEPTIONS
						.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
							e);
					initStatements();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Locks the instance, drops its schemas, then deletes its row. When locking fails, an existing
	 * instance gives an IllegalStateException, while a missing instance makes the call return
	 * without effect.
	 */
	@Override
	public synchronized void removeProgramInst(String namespace,
			String simple_name, String instance) {
		try {
			boolean lock = lockProgram(namespace, simple_name, instance);
			if (lock) {
				{
					String[] schemas = null;
					while (true) {
						try {
							sql_translation.sqlSetGetProgramInst(
									getProgramInstSchema, namespace,
									simple_name, instance);
							ResultSet results = getProgramInstSchema
									.executeQuery();
							// Without a row, schemas stays null: no schema is dropped, but the
							// delete below still runs.
							if (results.next()) {
								schemas = sql_translation
										.sqlProgramInstReadSchemas(results);
							}
						} catch (SQLException e) {
							if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
								debug("Connection failure. Trying again.", e);
								reconnect(connection);
							} else if (SQL_EXCEPTIONS.isRollback(e)) {
								debug("Statement rolled back. Trying again.",
										e);
							} else if (SQL_EXCEPTIONS
									.isPreparedStatementUnknownHandleFailure(e)) {
								debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
										e);
								initStatements();
							} else {
								error("", e);
								throw new RuntimeException(e);
							}
							continue;
						}
						if (schemas != null) {
							for(String schema:schemas){
								// Existence is checked before each drop attempt. A drop that fails
								// for a reason other than connection loss or rollback is logged as
								// a warning, and the loop moves on to the next schema, so one
								// stuck schema does not stop the removal.
								while(existsSchema(schema)){
									try {
										statement.execute(sql_translation
												.sqlDeleteSchema(schema));
										continue;
									} catch (SQLException e) {
										if (SQL_EXCEPTIONS
												.isConnectionFailure(e)) {
											debug("Connection failure. Trying again.",
													e);
											reconnect(connection);
											continue;
										} else if (SQL_EXCEPTIONS.isRollback(e)) {
											debug("Statement rolled back. Trying again.",
													e);
											continue;
										} else {
											warn("", e);
										}
									}
									break;
								}
							}
							// The shared statements are prepared again after the schemas are
							// dropped and before the row delete below uses removeProgramInst.
							initStatements();
						}
						break;
					}
				}
				while (true) {
					try {
						sql_translation
								.sqlSetProgramInstsRemove(removeProgramInst,
										namespace, simple_name, instance);
						int updateCount = removeProgramInst.executeUpdate();
						assert updateCount >= 0 : "Database bug: delete statement returned negative update count.";
						break;
					} catch (SQLException e) {
						if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
							debug("Connection failure. Trying again.", e);
							reconnect(connection);
						} else if (SQL_EXCEPTIONS.isRollback(e)) {
							debug("Statement rolled back. Trying again.", e);
						} else if (SQL_EXCEPTIONS
								.isPreparedStatementUnknownHandleFailure(e)) {
							debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
										e);
							initStatements();
						} else {
							error("", e);
							throw new RuntimeException(e);
						}
					}
				}
				try {
					getProgramInstSchema.clearParameters();
				} catch (SQLException e) {
				}
				try {
					removeProgramInst.clearParameters();
				} catch (SQLException e) {
				}
			} else {
				if (existsProgInst(namespace, simple_name, instance)) {
					IllegalStateException e = new IllegalStateException(
							"Program could not be locked.");
					debug("Program could not be locked. aquireLock() did not succeed.",
							e);
					throw e;
				}
			}
		} catch (SQLException e) {
			error("", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Lists the full names of all instance rows in a set ordered by programInstFullNameComparator;
	 * an empty table gives an empty set.
	 */
	@Override
	public synchronized FixedArrayNavigableSet<String> availablePrograms() {
		while (true) {
			try {
				ResultSet programs = getProgramInsts.executeQuery();
				ArrayList<String> programsList = new ArrayList<String>();
				while (programs.next()) {
					String full_name = sql_translation
							.sqlProgramInstsReadFullName(programs);
					programsList.add(full_name);
				}
				try {
					programs.close();
				} catch (SQLException e) {
				}
				return new FixedArrayNavigableSet<String>(
						TSA_SyntaxPatterns.programInstFullNameComparator, false,
						false,
						programsList.toArray(new String[programsList.size()]));
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else if (SQL_EXCEPTIONS
						.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
							e);
					initStatements();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Runs the inherited implementation while holding this store's lock.
	 */
	@Override
	public synchronized void clearProgramInsts() {
		super.clearProgramInsts();
	}

	/**
	 * Works in two phases, each with its own retry loop. The first reads the instance row (id, the
	 * three stream-bound maxima and the schema names). The second builds a fresh
	 * SQL_ExecutableProgram and constructs a SQL_StreamBuffer per buffer meta row and a
	 * SQL_ExecutableQuery per query meta row, each given the program; any retry in that phase
	 * starts over with a new program object.
	 */
	@Override
	public synchronized SQL_ExecutableProgram getProgram(String namespace,
			String simple_name, String instance) {
		while (true) {
			int program_id;
			int bufferMaxNumberOfStreamBounds;
			int queryMaxNumberOfOutputStreamBounds;
			int queryMaxNumberOfInputStreamBounds;
			String[] schemas;
			try {
				sql_translation.sqlSetGetProgramInst(getProgramInstSchema,
						namespace, simple_name, instance);
				ResultSet program = getProgramInstSchema.executeQuery();
				// Parameters are cleared before the row is read; the result set stays usable.
				getProgramInstSchema.clearParameters();
				if (!program.next()) {
					IllegalArgumentException e = new IllegalArgumentException(
							"No such program available: namespace = "
									+ namespace + " , simple name = "
									+ simple_name);
					debug("", e);
					throw e;
				}
				program_id = sql_translation.sqlProgramInstReadId(program);
				bufferMaxNumberOfStreamBounds = sql_translation
						.sqlProgramInstReadBufferMaxNumberOfMinTimes(program);
				queryMaxNumberOfOutputStreamBounds = sql_translation
						.sqlProgramInstReadQueryMaxNumberOfOutputMinTimes(program);
				queryMaxNumberOfInputStreamBounds = sql_translation
						.sqlProgramInstReadQueryMaxNumberOfInputMinTimes(program);
				schemas = sql_translation.sqlProgramInstReadSchemas(program);
			} catch (SQLException e) {
				if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
					debug("Connection failure. Trying again.", e);
					reconnect(connection);
				} else if (SQL_EXCEPTIONS.isRollback(e)) {
					debug("Statement rolled back. Trying again.", e);
				} else if (SQL_EXCEPTIONS
						.isPreparedStatementUnknownHandleFailure(e)) {
					debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
								e);
					initStatements();
				} else {
					error("", e);
					throw new RuntimeException(e);
				}
				// Every handled failure re-runs the row lookup from the start.
				continue;
			}
			String meta_schema = schemas[0];
			String input_schema = schemas[1];
			String working_schema = schemas[2];
			String output_schema = schemas[3];
			String log_schema = schemas[4];
			while (true) {
				try {
					SQL_ExecutableProgram executable_program = new SQL_ExecutableProgram(
							program_id, namespace, simple_name, instance,
							meta_schema, input_schema, working_schema,
							output_schema, log_schema, this);
					ResultSet buffers = statement
							.executeQuery(sql_translation
									.sqlGetBufferMetaEntries(meta_schema,
											bufferMaxNumberOfStreamBounds));
					while (buffers.next()) {
						int buffer_id = sql_translation
								.sqlReadBufferMetaEntryId(buffers);
						String buffer_prog_package = sql_translation
								.sqlReadBufferMetaEntryProgPackage(buffers);
						String buffer_simple_name = sql_translation
								.sqlReadBufferMetaEntrySimpleName(buffers);
						DTSA_BufferType buffer_type = sql_translation
								.sqlReadBufferMetaEntryType(buffers);
						String buffer_table_name = sql_translation
								.sqlReadBufferMetaEntryTable(buffers);
						FixedArrayNavigableSet<String> buffer_minTimes = sql_translation
								.sqlReadBufferMetaEntryMinTimes(buffers);
						// A statement is prepared and closed per buffer to read that buffer's
						// attribute types, keyed by the buffer's type and full name.
						PreparedStatement getAttributeEntries = sql_translation
								.prepareStatement(
										connection,
										sql_translation
												.sqlGetAttributeMetaEntries(meta_schema),
										usePreparedStatements);
						sql_translation.sqlSetGetAttributeMetaEntries(
								getAttributeEntries, buffer_type,
								TSA_SyntaxPatterns.bufferFullName(
										buffer_prog_package, buffer_simple_name));
						ResultSet attributes = getAttributeEntries
								.executeQuery();
						new SQL_StreamBuffer(
								executable_program,
								buffer_id,
								buffer_prog_package,
								buffer_simple_name,
								sql_translation
										.sqlReadAttributeMetaEntriesSQLTypeMapping(attributes),
								buffer_minTimes, buffer_type,
								buffer_table_name);
						try {
							attributes.close();
						} catch (SQLException e) {
						}
						try {
							getAttributeEntries.close();
						} catch (SQLException e) {
						}
					}
					try {
						buffers.close();
					} catch (SQLException e) {
					}
					ResultSet queries = statement
							.executeQuery(sql_translation
									.sqlGetQueryMetaEntries(
											meta_schema,
											queryMaxNumberOfOutputStreamBounds,
											queryMaxNumberOfInputStreamBounds));
					while (queries.next()) {
						int query_id = sql_translation
								.sqlReadQueryMetaEntryId(queries);
						String query_prog_package = sql_translation
								.sqlReadQueryMetaEntryProgPackage(queries);
						DTSA_QueryType query_type = sql_translation
								.sqlReadQueryMetaEntryType(queries);
						boolean isMonotonic = sql_translation
								.sqlReadQueryMetaEntryIsMonotonic(queries);
						DTSA_BufferType query_input_type = sql_translation
								.sqlReadQueryMetaEntryInputType(queries);
						FixedArrayNavigableSet<String> query_inputs = sql_translation
								.sqlReadQueryMetaEntryInputs(queries);
						String query_output = sql_translation
								.sqlReadQueryMetaEntryOutput(queries);
						String query_sql_eval_statement = sql_translation
								.sqlReadQueryMetaEntrySQL_Eval_Statement(queries);
						FixedArrayNavigableSet<String> query_referencedClocks = sql_translation
								.sqlReadQueryMetaEntryReferencedClocks(queries);
						TimeFunction query_stream_bound_function = sql_translation
								.sqlReadQueryMetaEntryMinTimesComputation(queries);
						TimeFunction query_stream_bound_clock_increase_function = sql_translation
								.sqlReadQueryMetaEntryMinTimeClockIncreasesComputation(queries);
						// lastRound and the input stream-bound values are read back from the query
						// meta row, so the query continues from its stored progress.
						long lastRound = sql_translation
								.sqlReadQueryMetaEntryLastRound(queries);
						long[] inputStreamBoundValues = sql_translation
								.sqlReadQueryMetaEntryInputMinTimes(queries);
						new SQL_ExecutableQuery(executable_program, query_id,
								query_type, query_prog_package, isMonotonic,
								query_sql_eval_statement,
								query_referencedClocks,
								query_stream_bound_function,
								query_stream_bound_clock_increase_function,
								query_input_type, query_inputs,
								query_output, lastRound, inputStreamBoundValues);
					}
					try {
						queries.close();
					} catch (SQLException e) {
					}
					return executable_program;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("Connection failure. Trying again.", e);
						reconnect(connection);
					} else if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("Statement rolled back. Trying again.", e);
					} else if (SQL_EXCEPTIONS
							.isPreparedStatementUnknownHandleFailure(e)) {
						debug("Handle of set state statement is invalid. Repreparing statement and trying again.",
									e);
						initStatements();
						// Every handled failure repeats the second phase, with or without this
						// continue, because the loop has no other exit.
						continue;
					} else {
						error("", e);
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	@Override
	public void close() {
		try {
			disconnect();
		} catch (Exception e) {
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			disconnect();
		} catch (Exception e) {
		}
	}

}
