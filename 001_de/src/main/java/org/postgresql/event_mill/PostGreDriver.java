/*
 * Provides the PostgreSQL dialect hooks of the shared SQL driver base. SQLType maps each
 * BasicTypeID to a column type, with an autoincrement variant for INT and LONG. The sequence
 * methods must be used in order: create the sequence, run sqlInitSequence once, and only then is
 * the current-value expression non-NULL. Both parameter methods return the same quoted-literal
 * form, so either expression accepts it.
 */
package org.postgresql.event_mill;

import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.util.Properties;

/**
 * PostgreSQL dialect: type mapping, quote escaping and sequence SQL based on NEXTVAL and
 * pg_sequence_last_value.
 */
public class PostGreDriver extends SQL_DatabaseDriver {

    public PostGreDriver() throws ClassNotFoundException {
        super("org.postgresql.Driver", "postgresql");
    }

    @Override
    protected boolean isSetLogging(Properties properties) {
        return properties.containsKey("loglevel");
    }

    @Override
    protected void setLoggingProperty(Properties properties, LogLevel loglevel, String loglocation) {
        // Enum position at or before DEBUG gives loglevel 2, at or before INFO gives 1, and any
        // later level leaves the property unset.
        if (loglevel.ordinal() <= LogLevel.DEBUG.ordinal()) {
            properties.setProperty("loglevel", "2");
        } else if (loglevel.ordinal() <= LogLevel.INFO.ordinal()) {
            properties.setProperty("loglevel", "1");
        }
    }

    @Override
    public String escape(String s) {
        // Doubles each single quote for use inside an SQL string literal; for example it's becomes
        // it''s.
        return s.replaceAll("[']", "''");
    }

    @Override
    public boolean supportsExceptCorresponding() {
        // Reports false because PostgreSQL does not accept the CORRESPONDING clause on EXCEPT.
        return false;
    }

    @Override
    public String SQLType(BasicTypeID basicType, boolean autoincrement) {
        // Only INT and LONG have serial forms; every other known type throws
        // IllegalArgumentException, and an unlisted enum constant reaches the Error.
        if (autoincrement) {
            switch (basicType) {
                case TIMESTAMP:
                    throw new IllegalArgumentException();
                case DURATION:
                    throw new IllegalArgumentException();
                case INT:
                    return "SERIAL";
                case LONG:
                    return "BIGSERIAL";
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
                default:
                    throw new Error();
            }
        } else {
            return SQLType(basicType);
        }
    }

    @Override
    public String SQLType(BasicTypeID basicType) {
        // TIMESTAMP, DURATION, IDENTIFIER and REFERENCE are all stored as BIGINT.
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
                return "DOUBLE PRECISION";
            case BOOLEAN:
                return "BOOLEAN";
            case STRING:
                return "TEXT";
            case IDENTIFIER:
                return "BIGINT";
            case REFERENCE:
                return "BIGINT";
            default:
                throw new Error();
        }
    }

    @Override
    public String sqlCreateSequence(String program_meta_schema, String sequenceName) {
        // MINVALUE 0 is required because an ascending PostgreSQL sequence defaults to a minimum of
        // 1, which would reject START WITH 0. In practice the init call takes 0, and the
        // current-value expression then yields 1.
        return "CREATE SEQUENCE \"" + program_meta_schema + "\".\"" + sequenceName + "\" MINVALUE 0 START WITH 0;";
    }

    @Override
    public String sqlInitSequence(String program_meta_schema, String sequenceName) {
        // Calls NEXTVAL once, so the sequence has a last value; before that call,
        // pg_sequence_last_value returns NULL.
        return "SELECT " + sqlGetSequenceNextValueFunction(program_meta_schema, sequenceName) + ";";
    }

    @Override
    public String sqlGetSequenceNextValueFunction(String parameter) {
        return "NEXTVAL(" + parameter + ")";
    }

    @Override
    public String sqlGetSequenceNextValueParameter(String program_meta_schema, String sequenceName) {
        // Returns the quoted identifier wrapped as a string literal, which NEXTVAL accepts and the
        // current-value function casts to regclass.
        return "'\"" + program_meta_schema + "\".\"" + sequenceName + "\"'";
    }

    @Override
    public String sqlGetSequenceCurrentValueFunction(String parameter) {
        // Adds 1 to the last value the sequence issued in any session (CURRVAL only knows its own
        // session's), so the result is the value the next NEXTVAL will return.
        return "(pg_sequence_last_value(" + parameter + "::regclass) + 1)";
    }

    @Override
    public String sqlGetSequenceCurrentValueParameter(String program_meta_schema, String sequenceName) {
        return "'\"" + program_meta_schema + "\".\"" + sequenceName + "\"'";
    }
}
