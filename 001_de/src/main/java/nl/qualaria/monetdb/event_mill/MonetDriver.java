/*
 * Supplies the MonetDB dialect to the shared SQL driver base: logging properties, connection
 * logging, sequence SQL, and helper functions GREATEST and LEAST overloaded on BIGINT for 1 to 20
 * arguments. The init methods send the static CREATE builders' text through a caller-supplied
 * Statement, and the clear methods send the matching DROP builders' text. Drops only succeed when
 * create and drop agree on the arity-keyed signature. The sequence methods come in pairs: a
 * parameter method formats the schema and sequence name, and the matching function method wraps
 * that text in the next-value or current-value expression.
 */
package nl.qualaria.monetdb.event_mill;

import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_EXCEPTIONS;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonetDriver extends SQL_DatabaseDriver {

    public MonetDriver() throws ClassNotFoundException {
        super("nl.qualaria.monetdb.jdbc.MonetDriver", "monetdb");
    }

    @Override
    protected boolean isSetLogging(Properties properties) {
        // Reports whether the caller has already set either of the two MonetDB JDBC logging keys.
        return properties.containsKey("debug") || properties.containsKey("logfile");
    }

    @Override
    protected void setLoggingProperty(Properties properties, LogLevel loglevel, String loglocation) {
        // Acts only for levels whose enum position is at or before DEBUG; for later levels nothing
        // is added.
        if (loglevel.ordinal() <= LogLevel.DEBUG.ordinal()) {
            properties.put("debug", "true");
            properties.put("logfile", loglocation);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        // Wraps the base connect with start and end log lines; a failure is logged at debug and
        // the same exception is rethrown unchanged.
        info("Connecting to database...");
        Connection result;
        try {
            result = super.connect(url, info);
        } catch (SQLException e) {
            debug("Failed to connect", e);
            throw e;
        }
        info("Connected to database.");

        return result;
    }

    @Override
    public void initGreatestFunctions(Statement statement) throws SQLException {
        // Creates one overload per arity from 1 to 20. A rollback repeats the same arity with no
        // limit on attempts, a connection failure is rethrown, and any other error is logged and
        // rethrown, so later arities are not created.
        for (int arity = 1; arity <= 20; arity++) {
            next_greatest_function:
            while (true) {
                try {
                    statement.execute(sqlCreateGreatestFunction(arity));
                    break next_greatest_function;
                } catch (SQLException e) {
                    if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                        debug("Connection failure. Trying again.", e);
                        throw e;
                    } else if (SQL_EXCEPTIONS.isRollback(e)) {
                        debug("Statement rolled back. Trying again.", e);
                    } else {
                        error("", e);
                        throw e;
                    }
                }
            }
        }
    }

    @Override
    public void clearGreatestFunctions(Statement statement) throws SQLException {
        // Mirrors initGreatestFunctions, except that an error which is neither a connection
        // failure nor a rollback is logged and that arity is skipped, so the remaining drops still
        // run.
        for (int arity = 1; arity <= 20; arity++) {
            next_greatest_function:
            while (true) {
                try {
                    statement.execute(sqlDropGreatestFunction(arity));
                    break next_greatest_function;
                } catch (SQLException e) {
                    if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                        debug("Connection failure. Trying again.", e);
                        throw e;
                    } else if (SQL_EXCEPTIONS.isRollback(e)) {
                        debug("Statement rolled back. Trying again.", e);
                    } else {
                        error("", e);
                        break next_greatest_function;
                    }
                }
            }
        }
    }

    /**
     * For 3 the result is CREATE FUNCTION GREATEST ( "n0" BIGINT, "n1" BIGINT, "n2" BIGINT )
     * RETURNS BIGINT, then a body of two IF steps that move a larger n1 or n2 into n0, and finally
     * RETURN "n0". For arity 1 there are no IF lines and n0 is returned as is.
     */
    public static String sqlCreateGreatestFunction(int numOfParameter) {
        // The trim below removes the last ", "; with zero parameters none was appended, and the
        // trim would cut into the "( " instead.
        if (numOfParameter < 1) {
            throw new IllegalArgumentException("Greater Function has a minimum arity of 1.");
        }

        StringBuilder builder = new StringBuilder();

        builder.append("CREATE FUNCTION GREATEST ");
        builder.append("( ");
        for (int i = 0; i < numOfParameter; i++) {
            builder.append("\"n" + i + "\" BIGINT");
            builder.append(", ");
        }

        builder.setLength(builder.length() - ", ".length());

        builder.append(" ) ");
        builder.append("RETURNS BIGINT \n");
        builder.append("BEGIN \n");

        // Starts at 1 because n0 holds the running maximum, and each later parameter is compared
        // against it.
        for (int i = 1; i < numOfParameter; i++) {
            builder.append("\t");
            builder.append("IF ( \"n");
            builder.append(i);
            builder.append("\" > \"n0\" ) THEN SET \"n0\" = \"n");
            builder.append(i);
            builder.append("\"; END IF;");
            builder.append("\n");
        }

        builder.append("\t");
        builder.append("RETURN \"n0\";\n");
        builder.append("END;");

        return builder.toString();
    }

    /**
     * DROP lists the parameter types because every overload shares one name; for 2 the result is
     * DROP FUNCTION GREATEST ( BIGINT, BIGINT );.
     */
    public static String sqlDropGreatestFunction(int numOfParameter) {
        if (numOfParameter < 1) {
            throw new IllegalArgumentException("Greater Function has a minimum arity of 1.");
        }

        StringBuilder builder = new StringBuilder();

        builder.append("DROP FUNCTION GREATEST ");
        builder.append("( ");
        for (int i = 0; i < numOfParameter; i++) {
            builder.append("BIGINT");
            builder.append(", ");
        }

        builder.setLength(builder.length() - ", ".length());

        builder.append(" );");

        return builder.toString();
    }

    @Override
    public void initLeastFunctions(Statement statement) throws SQLException {
        // Has the same retry and rethrow rules as initGreatestFunctions, for LEAST.
        for (int i = 1; i <= 20; i++) {
            next_least_function:
            while (true) {
                try {
                    statement.execute(sqlCreateLeastFunction(i));
                    break next_least_function;
                } catch (SQLException e) {
                    if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                        debug("Connection failure. Trying again.", e);
                        throw e;
                    } else if (SQL_EXCEPTIONS.isRollback(e)) {
                        debug("Statement rolled back. Trying again.", e);
                    } else {
                        error("", e);
                        throw e;
                    }
                }
            }
        }
    }

    @Override
    public void clearLeastFunctions(Statement statement) throws SQLException {
        // Skips and logs unexpected errors per arity, like clearGreatestFunctions.
        for (int arity = 1; arity <= 20; arity++) {
            next_least_function:
            while (true) {
                try {
                    statement.execute(sqlDropLeastFunction(arity));
                    break next_least_function;
                } catch (SQLException e) {
                    if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                        debug("Connection failure. Trying again.", e);
                        throw e;
                    } else if (SQL_EXCEPTIONS.isRollback(e)) {
                        debug("Statement rolled back. Trying again.", e);
                    } else {
                        error("", e);
                        break next_least_function;
                    }
                }
            }
        }
    }

    /**
     * Has the same shape as sqlCreateGreatestFunction, but the comparison is < so that n0 keeps
     * the running minimum.
     */
    public static String sqlCreateLeastFunction(int numOfParameter) {
        if (numOfParameter < 1) {
            throw new IllegalArgumentException("Least Function has a minimum arity of 1.");
        }

        StringBuilder builder = new StringBuilder();

        builder.append("CREATE FUNCTION LEAST ");
        builder.append("( ");
        for (int i = 0; i < numOfParameter; i++) {
            builder.append("\"n" + i + "\" BIGINT");
            builder.append(", ");
        }

        builder.setLength(builder.length() - ", ".length());

        builder.append(" ) ");
        builder.append("RETURNS BIGINT \n");
        builder.append("BEGIN \n");

        for (int i = 1; i < numOfParameter; i++) {
            builder.append("\t");
            builder.append("IF ( \"n");
            builder.append(i);
            builder.append("\" < \"n0\" ) THEN SET \"n0\" = \"n");
            builder.append(i);
            builder.append("\"; END IF;");
            builder.append("\n");
        }

        builder.append("\t");
        builder.append("RETURN \"n0\";\n");
        builder.append("END;");

        return builder.toString();
    }

    /**
     * Names each LEAST overload by its count of BIGINT parameters, matching
     * sqlCreateLeastFunction.
     */
    public static String sqlDropLeastFunction(int numOfParameter) {
        if (numOfParameter < 1) {
            throw new IllegalArgumentException("Least Function has a minimum arity of 1.");
        }

        StringBuilder builder = new StringBuilder();

        builder.append("DROP FUNCTION LEAST ");
        builder.append("( ");
        for (int i = 0; i < numOfParameter; i++) {
            builder.append("BIGINT");
            builder.append(", ");
        }

        builder.setLength(builder.length() - ", ".length());

        builder.append(" );");

        return builder.toString();
    }

    @Override
    public String sqlCreateSequence(String program_meta_schema, String sequenceName) {
        // The first value issued is 0; the column type comes from the base class mapping for LONG.
        return "CREATE SEQUENCE \"" + program_meta_schema + "\".\"" + sequenceName + "\"" +
                " AS " + SQLType(BasicTypeID.LONG) +
                " START WITH 0;";
    }

    @Override
    public String sqlGetSequenceNextValueFunction(String parameter) {
        // Expects the quoted identifier from sqlGetSequenceNextValueParameter, giving for example
        // NEXT VALUE FOR "s"."q".
        return "NEXT VALUE FOR " + parameter;
    }

    @Override
    public String sqlGetSequenceNextValueParameter(String program_meta_schema, String sequenceName) {
        return "\"" + program_meta_schema + "\".\"" + sequenceName + "\"";
    }

    @Override
    public String sqlGetSequenceCurrentValueFunction(String parameter) {
        // Pairs with sqlGetSequenceCurrentValueParameter, which supplies schema and sequence as
        // two separate string literals instead of an identifier.
        return "get_value_for(" + parameter + ")";
    }

    @Override
    public String sqlGetSequenceCurrentValueParameter(String program_meta_schema, String sequenceName) {
        return "'" + program_meta_schema + "','" + sequenceName + "'";
    }

    /**
     * Named after MonetDriver and returned by logger(), so this driver's messages log under its
     * own category.
     */
    protected static final Logger logger = LoggerFactory.getLogger(MonetDriver.class);

    @Override
    protected Logger logger() {
        return logger;
    }
}
