/*
 * PostgreSQL-specific settings and SQL text for the SQL_DatabaseDriver base class. It maps log
 * levels onto the JDBC "loglevel" connection property and declines the create-database property.
 * It escapes string literals and maps each BasicTypeID to a PostgreSQL column type. It also builds
 * sequence statements: the parameter methods produce a quoted, schema-qualified sequence name that
 * the function methods wrap in NEXTVAL or pg_sequence_last_value.
 */
package org.postgresql.event_mill;

import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.util.Properties;

public class PostGreDriver extends SQL_DatabaseDriver {

    protected boolean isSetLogging(Properties connectionConfiguration) {
        return connectionConfiguration.containsKey("loglevel");
    }

    // The driver's "loglevel" property uses 2 for debug and 1 for info output
    protected void setLoggingProperty(Properties connectionConfiguration, LogLevel logLevel, String fileMatch) {
        // The comparison uses enum order, so any level declared at or before DEBUG maps to 2. Any
        // level declared after INFO sets nothing, and the property keeps whatever value it already
        // had.
        if (logLevel.ordinal() <= LogLevel.DEBUG.ordinal()) {
            connectionConfiguration.setProperty("loglevel", "2");
        }
        else if (logLevel.ordinal() <= LogLevel.INFO.ordinal()) {
            connectionConfiguration.setProperty("loglevel", "1");
        }
    }

    protected boolean supportsDatabaseCreateProperty() {
        return false;
    }

    /**
     * supportsDatabaseCreateProperty returns false, so this method and the setter below throw if
     * they are called anyway.
     */
    protected boolean isSetDatabaseCreateProperty(Properties connectionConfiguration) {
        throw new UnsupportedOperationException();
    }

    protected void setDatabaseCreateProperty(Properties connectionConfiguration, boolean setCreateDatabase) {
        throw new UnsupportedOperationException();
    }

	@Override
	public String escape(String string) {
		// Only single quotes are doubled, so O'Neil becomes O''Neil and can sit inside a '...' SQL
		// literal.
		return string.replaceAll("[']", "''");
	}

	@Override
	public boolean supportsExceptCorresponding() {
		return false;
	}

	@Override
	public String SQLType(BasicTypeID basicType, boolean autoincrement) {
		// Only INT and LONG have serial forms. Every other type throws IllegalArgumentException,
		// and an enum constant not listed here throws Error.
		if (autoincrement) {
			switch (basicType) {
			case BOOLEAN:
				throw new IllegalArgumentException();
			case DOUBLE:
				throw new IllegalArgumentException();
			case DURATION:
				throw new IllegalArgumentException();
			case FLOAT:
				throw new IllegalArgumentException();
			case IDENTIFIER:
				throw new IllegalArgumentException();
			case INT:
				return "SERIAL";
			case LONG:
				return "BIGSERIAL";
			case REFERENCE:
				throw new IllegalArgumentException();
			case STRING:
				throw new IllegalArgumentException();
			case TIMESTAMP:
				throw new IllegalArgumentException();
			default:
				throw new Error();
			}
		}
		else {
			return SQLType(basicType);
		}
    }

	@Override
	public String SQLType(BasicTypeID basicType) {
		// DURATION, IDENTIFIER, LONG, REFERENCE and TIMESTAMP all become BIGINT, so time values
		// are stored as plain 64-bit numbers.
		switch (basicType) {
		case BOOLEAN:
			return "BOOLEAN";
		case DOUBLE:
			return "DOUBLE PRECISION";
		case DURATION:
			return "BIGINT";
		case FLOAT:
			return "REAL";
		case IDENTIFIER:
			return "BIGINT";
		case INT:
			return "INT";
		case LONG:
			return "BIGINT";
		case REFERENCE:
			return "BIGINT";
		case STRING:
			return "TEXT";
		case TIMESTAMP:
			return "BIGINT";
		default:
			throw new Error();
		}
	}

	@Override
	public String sqlCreateSequence(String program_meta_schema, String sequenceName) {
		// With schema meta and sequence ids this yields CREATE SEQUENCE "meta"."ids" MINVALUE 0
		// START WITH 0; so the first NEXTVAL returns 0.
		return "CREATE SEQUENCE \"" + program_meta_schema + "\".\"" + sequenceName + "\" MINVALUE 0 START WITH 0;";
	}

	@Override
	public String sqlInitSequence(String program_meta_schema, String sequenceName) {
		// The sequence is drawn once right after creation, because PostgreSQL reports no last value
		// for a sequence until NEXTVAL has run for it.
		return "SELECT " + sqlGetSequenceNextValueFunction(program_meta_schema, sequenceName) + ";";
	}

	@Override
	public String sqlGetSequenceNextValueFunction(String sequenceValueParameter) {
		return "NEXTVAL(" + sequenceValueParameter + ")";
	}

	@Override
	public String sqlGetSequenceNextValueParameter(String program_meta_schema, String sequenceName) {
		// For meta and ids this yields '"meta"."ids"'. It is a text literal that PostgreSQL
		// resolves to the sequence, and the double quotes keep the names' case.
		return "'\"" + program_meta_schema + "\".\"" + sequenceName + "\"'";
	}

	// pg_sequence_last_value yields the last value handed out in any session, so one is added to it
	@Override
	public String sqlGetSequenceCurrentValueFunction(String sequenceValueParameter) {
		// If the last value handed out was 4, this expression yields 5.
		return "(pg_sequence_last_value(" + sequenceValueParameter + ") + 1)";
	}

	@Override
	public String sqlGetSequenceCurrentValueParameter(String program_meta_schema, String sequenceName) {
		return "'\"" + program_meta_schema + "\".\"" + sequenceName + "\"'";
	}

    public PostGreDriver() throws ClassNotFoundException {
        // The base class receives the JDBC driver class name and the "postgresql" string.
        super("org.postgresql.Driver", "postgresql");
    }

}
