/*
 * Holds the JDBC settings for one database dialect and turns a connection configuration into a
 * live Connection. The constructor registers the driver class through LiberiesLoader's class
 * loader and keeps a logger named after that class. connect() first adds logging properties unless
 * they are already set. It then builds the URL, opens the connection, and applies auto-commit and
 * catalog. The remaining methods return dialect-specific SQL text, and subclasses supply the
 * abstract sequence and logging hooks. The static section registers the log4jdbc spy driver once,
 * and url() uses its outcome to decide whether to add the log4jdbc prefix.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.event_mill.sql.compiler.DTSA_SQL_WriterFactory;
import de.pritatia.ifi.pms.cep.event_mill.sql.compiler.DTSA_SQL_WriterImplFactory;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.LoggingObject;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Collections;
import java.util.Properties;

import org.simpleframework.xml.Root;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Root(name = "driver")
public abstract class SQL_DatabaseDriver extends LoggingObject {

	public static enum LogLevel {
		TRACE, DEBUG, INFO, WARN, ERROR, OFF;

		/**
		 * Returns the most verbose level enabled on any of the named loggers, since lower ordinals
		 * are more verbose; for example, loggers at DEBUG and WARN give DEBUG, and an empty
		 * collection gives OFF.
		 */
		public static LogLevel level(de.pritatia.ifi.pms.java.util.collection.Collection<String> loggers) {
			LogLevel minLevel = OFF;
			for (String logger : loggers) {
				LogLevel level = level(logger);
				if (level.ordinal() < minLevel.ordinal()) {
					minLevel = level;
				}
			}
			return minLevel;
		}

		public static LogLevel level(String... loggers) {
			LogLevel minLevel = OFF;
			for (String logger : loggers) {
				LogLevel level = level(logger);
				if (level.ordinal() < minLevel.ordinal()) {
					minLevel = level;
				}
			}
			return minLevel;
		}

		public static LogLevel level(String logger) {
			return level(LoggerFactory.getLogger(logger));
		}

		/**
		 * Checks levels from the most to the least verbose, so the first enabled one wins; a
		 * logger that has TRACE enabled reports TRACE even though DEBUG is also enabled.
		 */
		public static LogLevel level(final Logger logger) {
			if (logger.isTraceEnabled())
				return TRACE;
			if (logger.isDebugEnabled())
				return DEBUG;
			if (logger.isInfoEnabled())
				return INFO;
			if (logger.isWarnEnabled())
				return WARN;
			if (logger.isErrorEnabled())
				return ERROR;
			return OFF;
		}
	}

	@Override
	protected Logger logger() {
		return logger;
	}

	public final String jdbcDriver;

	public SQL_DatabaseDriver(String driver, String subProtocol)
			throws ClassNotFoundException {
		this.jdbcDriver = driver;
		// registerDriver throws IllegalArgumentException when the class is missing, so the
		// Class.forName below runs only after a successful load.
		registerDriver(driver);
		this.subProtocol = subProtocol;
		Class<?> driverClass = Class.forName(driver, true,
				LiberiesLoader.classLoader);
		// Messages about the driver's own activity are read through this logger, and
		// internalLogLevel derives the level to pass to the driver from it.
		this.internalLogger = LoggerFactory.getLogger(driverClass);
	}

	public final String subProtocol;

	public final Logger internalLogger;

	public LogLevel internalLogLevel() {
		return LogLevel.level(internalLogger);
	}

	/**
	 * These are the logger names checked by externalLogLevel; if any of them is enabled, url()
	 * routes connections through the log4jdbc spy.
	 */
	public static final FixedArray<String> log4jdbcLoggers = new FixedArray<>(new String[] {
			"jdbc.sqlonly",
			"jdbc.sqltiming",
			"jdbc.audit",
			"jdbc.resultset",
			"jdbc.connection" });

	public LogLevel externalLogLevel() {
		return LogLevel.level(log4jdbcLoggers);
	}

	public String url(String serverUrl, String port, String database) {

		StringBuilder sb = new StringBuilder();
		sb.append("jdbc:");
		if (externalLogLevel() != LogLevel.OFF & log4jdbcIsAvailable) {
			sb.append("log4jdbc:");
		}
		sb.append(subProtocol);
		sb.append(":");
		sb.append(urlServerExpansion(serverUrl));
		if (port != null) {
			sb.append(urlPortExpansion(port));
		}
		if (database != null) {
			sb.append(urlDatabaseExpansion(database));
		}

		return sb.toString();
	}

	protected String urlServerExpansion(String serverUrl) {
		return "//" + serverUrl;
	}

	protected String urlPortExpansion(String port) {
		return ":" + port;
	}

	protected String urlDatabaseExpansion(String database) {
		return "/" + database;
	}

	protected abstract boolean isSetLogging(Properties properties);

	protected String logDestination() {
		return DEFAULTS.logFileDir + DEFAULTS.logTime + "-" + subProtocol
				+ ".log";
	}

	protected abstract void setLoggingProperty(Properties properties,
			LogLevel level, String destination);

	public Connection connect(SQL_ConnectionConfiguration connectionConfig)
			throws SQLException {
		Properties properties = connectionConfig.properties();
		// Logging settings already present in the configuration's properties are kept; only when
		// none are set does the driver get the internal log level and a per-subprotocol file under
		// DEFAULTS.logFileDir.
		if (!isSetLogging(properties)) {
			setLoggingProperty(properties, internalLogLevel(), logDestination());
		}
		final Connection result = connect(url(connectionConfig.serverUrl,
				connectionConfig.serverPort, connectionConfig.database),
				properties);
		try {
			result.setAutoCommit(connectionConfig.autoCommitMode);
		} catch (SQLException e) {
			error("Error on setting auto commit mode to true!", e);
			throw new RuntimeException(e);
		}
		try {
			// The catalog is applied only when the database reports catalog support in table
			// definitions and the configured name is neither null nor empty.
			if (result.getMetaData().supportsCatalogsInTableDefinitions()) {
				if (connectionConfig.catalog != null
						&& !connectionConfig.catalog.equals("")) {
					result.setCatalog(connectionConfig.catalog);
				}
			}
			return result;
		} catch (SQLException e) {
			error("Error on setting catalog!", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Subclasses can override this to open the connection another way; the default looks the
	 * driver up in DriverManager by URL.
	 */
	protected Connection connect(String jdbcUrl, Properties properties) throws SQLException {
		return DriverManager.getConnection(jdbcUrl, properties);
	}

	public String nameOfGreatestFunction() {
		return "GREATEST";
	}

	public void initGreatestFunctions(Statement statement) throws SQLException {

	}

	public void clearGreatestFunctions(Statement statement) throws SQLException {

	}

	public String nameOfLeastFunction() {
		return "LEAST";
	}

	public void initLeastFunctions(Statement statement) throws SQLException {

	}

	public void clearLeastFunctions(Statement statement) throws SQLException {

	}

	public boolean supportsExceptCorresponding() {
		return true;
	}

	/**
	 * Maps each basic type to a column type; timestamps, durations, identifiers and references are
	 * all stored as BIGINT. The trailing Error is reached only for a constant not listed in the
	 * switch.
	 */
	public String SQLType(BasicTypeID basicType) {
		switch (basicType) {
		case TIMESTAMP:
			return "BIGINT";
		case DURATION:
			return "BIGINT";
		case INT:
			return "INT";
		case LONG:
			return "BIGINT";
		case FLOAT:
			return "REAL";
		case DOUBLE:
			return "DOUBLE";
		case BOOLEAN:
			return "BOOLEAN";
		case STRING:
			return "CLOB";
		case IDENTIFIER:
			return "BIGINT";
		case REFERENCE:
			return "BIGINT";
		}
		throw new Error();
	}

	/**
	 * Only INT and LONG may be auto-incremented; every other type is rejected with
	 * IllegalArgumentException.
	 */
	public String SQLType(BasicTypeID basicType, boolean autoincrement) {
		if (autoincrement) {
			switch (basicType) {
			case TIMESTAMP:
				throw new IllegalArgumentException();
			case DURATION:
				throw new IllegalArgumentException();
			case INT:
				return "INT AUTO_INCREMENT";
			case LONG:
				return "BIGINT AUTO_INCREMENT";
			case FLOAT:
				throw new IllegalArgumentException();
			case DOUBLE:
				throw new IllegalArgumentException();
			case BOOLEAN:
				throw new IllegalArgumentException();
			case STRING:
				throw new IllegalArgumentException();
			case IDENTIFIER:
				throw new IllegalArgumentException();
			case REFERENCE:
				throw new IllegalArgumentException();
			}
			throw new Error();
		}
		return SQLType(basicType);
	}

	/**
	 * Puts a backslash before each single quote and backslash, so it's becomes it\'s.
	 */
	public String escape(String s) {
		return s.replaceAll("(['\\\\])", "\\\\$1");
	}

	public SQL_Translation translation() {
		return new SQL_Translation(this);
	}

	public DTSA_SQL_WriterFactory sqlWriter() {
		return new DTSA_SQL_WriterImplFactory(this);
	}

	/**
	 * Quotes the schema name, so ("s", true) yields DROP SCHEMA "s" CASCADE;
	 */
	public String sqlDeleteSchema(String schema_name, boolean cascade) {
		return "DROP SCHEMA \"" + schema_name + "\"" + (cascade ? " CASCADE" : "") + ";";
	}

	/**
	 * Creates a SQL statement to create a sequence.
	 * 
	 * @param sequenceName
	 *            A regular sequence name
	 */
	public String sqlCreateSequence(String meta_schema, String sequenceName) {
		return "CREATE SEQUENCE "
		+ "\"" + meta_schema + "\"" + "."
		+ "\"" + sequenceName + "\" START WITH 0;";
	}

	/**
	 * Creates a SQL statement to init a sequence. if not needed, a single ';'
	 * mark, creating a empty SQL statement must be done.
	 * 
	 * @param sequenceName
	 *            A regular sequence name
	 */
	public String sqlInitSequence(String meta_schema, String sequenceName) {
		return ";";
	}

	public abstract String sqlGetSequenceNextValueFunction(String sequenceName);

	/**
	 * Builds the argument through the subclass's parameter hook and wraps it with the subclass's
	 * function hook; sqlGetSequenceNextValue then turns the result into SELECT f(p);
	 */
	public String sqlGetSequenceNextValueFunction(String meta_schema,
			String sequenceName) {
		return sqlGetSequenceNextValueFunction(sqlGetSequenceNextValueParameter(
				meta_schema, sequenceName));
	}

	public abstract String sqlGetSequenceNextValueParameter(String meta_schema,
			String sequenceName);

	public String sqlGetSequenceNextValue(String meta_schema, String sequenceName) {
		return "SELECT " + sqlGetSequenceNextValueFunction(meta_schema, sequenceName) + ";";
	}

	public abstract String sqlGetSequenceCurrentValueFunction(String sequenceName);

	/**
	 * Works like the next-value pair: the parameter hook builds the argument, and the function
	 * hook wraps it into an expression that sqlGetSequenceCurrentValue selects.
	 */
	public String sqlGetSequenceCurrentValueFunction(String meta_schema,
			String sequenceName) {
		return sqlGetSequenceCurrentValueFunction(sqlGetSequenceCurrentValueParameter(
				meta_schema, sequenceName));
	}

	public abstract String sqlGetSequenceCurrentValueParameter(String meta_schema,
			String sequenceName);

	public String sqlGetSequenceCurrentValue(String meta_schema, String sequenceName) {
		return "SELECT " + sqlGetSequenceCurrentValueFunction(meta_schema, sequenceName) + ";";
	}

	/* -------------------------- Driver handling functionality. -------------------------- */

	protected final static Logger logger = LoggerFactory.getLogger(SQL_DatabaseDriver.class);

	protected static final boolean log4jdbcIsAvailable;

	static {
		boolean success;
		try {
			registerDriver("net.sf.log4jdbc.DriverSpy");
			success = true;
		} catch (Exception e) {
			logger.error("Driver net.sf.log4jdbc.DriverSpy could not be loaded!",
					e);
			success = false;
		}
		log4jdbcIsAvailable = success;
	}

	/**
	 * Loads and initialises the class through the shared loader. Each driver that the loader's
	 * driverReader holds, is not yet known to DriverManager and is not already a DriverWrapper is
	 * then wrapped and registered with DriverManager and removed from the reader. That makes it
	 * reachable from connect(). Per-driver SQL errors and other failures in this step only produce
	 * warnings. Synchronisation keeps concurrent calls from registering the same driver twice.
	 */
	public synchronized static void registerDriver(String driver) {
		final Class<?> c;
		try {
			c = Class.forName(driver, true,
					LiberiesLoader.classLoader);
			try {
				final Collection<Driver> usualDrivers = Collections
						.list(DriverManager.getDrivers());
				for (Driver regDriver : Collections
						.list(LiberiesLoader.classLoader.driverReader
								.getDrivers())) {
					if (!(regDriver instanceof DriverWrapper)
							&& !usualDrivers.contains(regDriver)) {
						try {
							DriverManager.registerDriver(new DriverWrapper(regDriver));
							LiberiesLoader.classLoader.driverReader
							.deregisterDriver(regDriver);
						} catch (SQLException e) {
							logger.warn("", e);
						}
					}
				}
			} catch (Exception e) {
				logger.warn("", e);
			}
			logger.debug("Loaded driver {}", c.getName());
		} catch (ClassNotFoundException e) {
			logger.error("Driver " + driver + "could not be loaded!", e);
			throw new IllegalArgumentException("Driver not available!", e);
		}
	}

	/**
	 * Turns checkDriver's exception into false; a missing driver is still logged as an error.
	 */
	public synchronized static boolean hasDriver(String url) {
		try {
			checkDriver(url);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public synchronized static void checkDriver(String url) {
		try {
			DriverManager.getDriver(url);
		} catch (SQLException e) {
			logger.error("No driver available for the url!", e);
			throw new IllegalArgumentException("No driver for that url \"" + url
					+ "\" available!", e);
		}
	}
}
