/*
 * Adapts the generic SQL driver base to H2. The constructor hands the JDBC driver class and the
 * name h2 to the base class, while the overridden hooks fill connection properties (file trace
 * level, IFEXISTS) and emit H2 SQL for table options, column types and sequences. Sequence SQL
 * comes from paired function and parameter methods: the next-value pair wraps a quoted,
 * schema-qualified name in NEXTVAL, and the current-value pair looks up the sequence in
 * INFORMATION_SCHEMA.SEQUENCES.
 */
package org.h2.event_mill;

import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.util.Properties;

/**
 *  The driver for the H2 database.
 * 
 */
public class H2Driver extends SQL_DatabaseDriver
{
	/**
	 * The throws clause is needed only because the base constructor called here declares
	 * ClassNotFoundException.
	 */
	public H2Driver() throws ClassNotFoundException
	{
		super("org.h2.Driver","h2");
	}

	protected boolean isSetLogging(Properties properties) {
		return (properties.containsKey("TRACE_LEVEL_FILE"));
	}
	
	protected void setLoggingProperty(Properties properties, LogLevel logLevel, String logDestination) {
		// Relies on the enum order DEBUG, INFO, ERROR, OFF: each level maps to the first threshold
		// it does not pass, so a level between DEBUG and INFO gets "2". A level ordered after OFF
		// sets nothing.
		if (logLevel.ordinal() <= LogLevel.DEBUG.ordinal())
			properties.setProperty("TRACE_LEVEL_FILE", "3");
		else if (logLevel.ordinal() <= LogLevel.INFO.ordinal())
			properties.setProperty("TRACE_LEVEL_FILE", "2");
		else if (logLevel.ordinal() <= LogLevel.ERROR.ordinal())
			properties.setProperty("TRACE_LEVEL_FILE", "1");
		else if (logLevel.ordinal() <= LogLevel.OFF.ordinal())
			properties.setProperty("TRACE_LEVEL_FILE", "0");
	}
	
	protected boolean supportsDatabaseCreateProperty() {
		return(true);
	}
	
	protected boolean isSetDatabaseCreateProperty(Properties properties) {
		return(properties.containsKey("IFEXISTS"));
	}
	
	protected void setDatabaseCreateProperty(Properties properties, boolean createDatabase) {
		// The flag is inverted: createDatabase true gives IFEXISTS=FALSE, letting H2 create a
		// missing database, and false gives TRUE.
		properties.setProperty("IFEXISTS", Boolean.toString(!createDatabase).toUpperCase());
	}

	/**
	 * H2 names the database in the URL after "jdbc:h2:" without a leading "//", e.g.
	 * "mem:event_mill" or "tcp://localhost".
	 */
	@Override
	protected String urlServerExpansion(String serverUrl) {
		return(serverUrl);
	}

	public String escape(String s) {
		// Doubles each single quote for use inside an SQL string literal, e.g. O'Neil becomes
		// O''Neil.
		return(s.replaceAll("[']", "''"));
	}
	
	@Override
	public String sqlDeleteSchema(String schema_name, boolean cascade) {
		// H2 2.x refuses to drop a schema that still holds objects, so the cascade flag is kept.
		return(super.sqlDeleteSchema(schema_name, cascade));
	}
	
	protected void sqlCreateTableBeforeTable(boolean persist, boolean inMemoryIndex, StringBuilder sb) {
		// The persist flag is ignored here and handled after the column list.
		if (inMemoryIndex)
			sb.append("MEMORY ");
	}
	
	protected void sqlCreateTableAfterColums(boolean persist, boolean inMemoryIndex, StringBuilder sb) {
		// The in-memory flag is handled before the table name.
		if (!persist)
			sb.append(" NOT PERSISTENT");
	}
	
	public boolean supportsExceptCorresponding() {
		return(false);
	}

	public String SQLType(BasicTypeID basicType, boolean autoincrement)
	{
		if (autoincrement)
		{
			// Only INT and LONG can auto-increment, both as IDENTITY. Every other known type is
			// rejected with IllegalArgumentException, and an unlisted enum value raises Error.
			switch(basicType)
			{
				case TIMESTAMP: throw(new IllegalArgumentException());
				case DURATION: throw(new IllegalArgumentException());
				case INT: return("IDENTITY");
				case LONG: return("IDENTITY");
				case FLOAT: throw(new IllegalArgumentException());
				case DOUBLE: throw(new IllegalArgumentException());
				case BOOLEAN: throw(new IllegalArgumentException());
				case STRING: throw(new IllegalArgumentException());
				case IDENTIFIER: throw(new IllegalArgumentException());
				case REFERENCE: throw(new IllegalArgumentException());
				default: throw(new Error());
			}
		}
		return(SQLType(basicType));
	}

	public String SQLType(BasicTypeID basicType)
	{
		switch(basicType)
		{
			// Timestamps, durations, identifiers and references are all stored as 64-bit integers.
			case TIMESTAMP: return("BIGINT");
			case DURATION: return("BIGINT");
			case INT: return("INT");
			case LONG: return("BIGINT");
			case FLOAT: return("REAL");
			case DOUBLE: return("DOUBLE PRECISION");
			case BOOLEAN: return("BOOLEAN");
			case STRING: return("VARCHAR(1000000000)"); // the longest VARCHAR H2 2.x takes
			case IDENTIFIER: return("BIGINT");
			case REFERENCE: return("BIGINT");
			default: throw(new Error());
		}
	}

	public String sqlCreateSequence(String program_meta_schema, String sequenceName) {
		// Schema and name are double-quoted, so their case is kept as given.
		return("CREATE SEQUENCE \"" + program_meta_schema + "\".\"" + sequenceName + "\" START WITH 0" + ";");
	}

	public String sqlInitSequence(String program_meta_schema, String sequenceName) {
		return("SELECT " + sqlGetSequenceNextValueFunction(program_meta_schema, sequenceName) + ";");
	}

	public String sqlGetSequenceNextValueFunction(String parameter) {
		return("NEXTVAL(" + parameter + ")");
	}

	public String sqlGetSequenceNextValueParameter(String program_meta_schema, String sequenceName) {
		// Builds a string literal holding the quoted, qualified name, e.g. '"meta"."seq"', for
		// NEXTVAL to resolve.
		return("'\"" + program_meta_schema + "\".\"" + sequenceName + "\"'");
	}

	public String sqlGetSequenceCurrentValueFunction(String parameter) {
		// The sequence's base value is the value the next NEXTVAL will return, in any session
		// (CURRVAL only knows values drawn in its own session); found by the schema and name
		// from sqlGetSequenceCurrentValueParameter.
		return("(SELECT BASE_VALUE FROM INFORMATION_SCHEMA.SEQUENCES WHERE (SEQUENCE_SCHEMA, SEQUENCE_NAME) = (" + parameter + "))");
	}

	public String sqlGetSequenceCurrentValueParameter(String program_meta_schema, String sequenceName) {
		// Yields two string literals, e.g. 'meta', 'seq', matching the (SEQUENCE_SCHEMA,
		// SEQUENCE_NAME) row compared above. They are unquoted raw names, so they must match the
		// stored case exactly.
		return("'" + program_meta_schema + "', '" + sequenceName + "'");
	}
}
