/*
 * MonetDB driver layered on the base SQL driver: it maps a log level onto MonetDB's debug and
 * logfile connection properties, logs connection attempts, and builds the SQL text for sequences.
 * It also installs and removes the overloaded GREATEST and LEAST functions over BIGINT for arities
 * 1 to 20. The init and clear methods run the scripts from the static sql* builders through a
 * Statement the caller supplies, one arity at a time in ascending order. A clear method drops
 * exactly the signatures the matching init method created.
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

/**
 * {@link SQL_DatabaseDriver} for MonetDB.
 */
public class MonetDriver extends SQL_DatabaseDriver {
	
    /**
     * Creates a new instance.
     * 
     * @throws ClassNotFoundException If the MonetDB JDBC driver class cannot be found.
     */
    public MonetDriver() throws ClassNotFoundException {
    	super("nl.qualaria.monetdb.jdbc.MonetDriver", "monetdb");
    }
	
	
    /**
     * Either key alone counts as logging already configured, so a caller that set only "debug" is
     * treated the same as one that set both.
     */
    protected boolean isSetLogging(Properties properties) {
    	return (properties.containsKey("debug") || properties.containsKey("logfile"));
    }

    protected void setLoggingProperty(Properties properties, LogLevel level, String logDestination) {
    	// Levels declared at or before DEBUG in LogLevel switch on both properties together, and
    	// other levels leave the properties untouched; this relies on the declaration order of the
    	// enum.
    	if (level.ordinal() <= LogLevel.DEBUG.ordinal()) {
    		properties.put("debug", "true");
        	properties.put("logfile", logDestination);
    	}
    }

    /**
     * Reports false, and the two create-property methods that follow throw
     * UnsupportedOperationException if called.
     */
    protected boolean supportsDatabaseCreateProperty() {
    	return false;
    }
    
	protected boolean isSetDatabaseCreateProperty(Properties properties) {
    	throw new UnsupportedOperationException();
	}


	protected void setDatabaseCreateProperty(Properties properties, boolean createDatabase) {
    	throw new UnsupportedOperationException();
	}
	
	@Override
	public Connection connect(String jdbcUrl, Properties properties) throws SQLException {
		info("Connecting to database...");
		final Connection connection;
		try {
			// A failure is logged at debug level and rethrown unchanged, so callers still see the
			// original SQLException.
			connection = super.connect(jdbcUrl, properties);
		}
		catch (final SQLException e1) {
			debug("Failed to connect", e1);
			throw e1;
		}
		info("Connected to database.");
		return connection;
	}

	/**
	 * When a statement is rolled back, the same arity runs again before the loop moves on. Any
	 * other error is logged and rethrown, which stops the loop and leaves the lower arities
	 * already created.
	 */
	public void initGreatestFunctions(Statement statement) throws SQLException {
		for (int i=1; i<=20; i++) {
	    	boolean retry;
			do {
				// The flag is reset on every attempt, so only a rollback in the current attempt
				// repeats it.
				retry=false;
				try {
					statement.execute(sqlCreateGreatestFunction(i));
				}
				catch (SQLException e1) {
					if ((SQL_EXCEPTIONS.isConnectionFailure(e1))) {
						debug("Connection failure. Trying again.", e1);
						retry=true;
		    			throw e1;
					}
					else if (SQL_EXCEPTIONS.isRollback(e1)) {
						debug("Statement rolled back. Trying again.", e1);
						retry=true;
					}
					else
					{
						error("", e1);
	    				throw e1;
					}
		    	}
			} while (retry);
		}
	}


	/**
	 * Unlike init, an error that is neither a connection failure nor a rollback is only logged, so
	 * one failed drop does not stop the drops of the later arities.
	 */
	public void clearGreatestFunctions(Statement statement) throws SQLException {
		for (int i=1; i<=20; i++) {
	    	boolean retry;
			do {
				retry=false;
				try {
					statement.execute(sqlDropGreatestFunction(i));
				}
				catch (SQLException e1) {
					if ((SQL_EXCEPTIONS.isConnectionFailure(e1))) {
						debug("Connection failure. Trying again.", e1);
						retry=true;
		    			throw e1;
					}
					else if (SQL_EXCEPTIONS.isRollback(e1)) {
						debug("Statement rolled back. Trying again.", e1);
						retry=true;
					}
					else
					{
						error("", e1);
					}
		    	}
			} while (retry);
		}
	}


	/**
	 * Get the SQL Script for creating a new MonetDB function "greatest(...)".
	 * Calling the function after its generation returns the greatest parameter. Parameters are typed as BIGINT.
	 * @param arity Number of parameter for the function.
	 * @throws IllegalArgumentException If arity is less than 1.
	 */
	public static String sqlCreateGreatestFunction(int arity) {
		if (arity < 1) {
			throw new IllegalArgumentException("Greater Function has a minimum arity of 1.");
		}
		// For arity 2 this yields "CREATE FUNCTION GREATEST ( "n0" BIGINT, "n1" BIGINT ) RETURNS
		// BIGINT", then a body that sets n0 to n1 when n1 > n0 and returns n0.
		final StringBuilder functionStatement = new StringBuilder();
		functionStatement.append("CREATE FUNCTION GREATEST ");
		
		functionStatement.append("( ");
		for (int i=0; i<arity; i++) {
			functionStatement.append("\"n"+i+"\" BIGINT");
			functionStatement.append(", ");
		}
		// Remove last ", "
		functionStatement.setLength(functionStatement.length() - ", ".length());
		functionStatement.append(" ) ");

		functionStatement.append("RETURNS BIGINT \n");
		
		functionStatement.append("BEGIN \n");
		// n0 serves as the running maximum, and each later parameter is compared with it and
		// copied into it when larger. For arity 1 no IF lines are emitted and the body simply
		// returns n0.
		for (int i=1; i<arity; i++) {
			functionStatement.append("\t");
			functionStatement.append("IF ( ");
			functionStatement.append("\"n").append(i).append("\"");
			functionStatement.append(" > ");
			functionStatement.append("\"n0\" ) THEN SET \"n0\" = \"n").append(i).append("\";");
			functionStatement.append(" END IF;");
			functionStatement.append("\n");
		}
		functionStatement.append("\t");
		functionStatement.append("RETURN ");
		functionStatement.append("\"n0\";\n");
		functionStatement.append("END;");
		return functionStatement.toString();
	}
	
	

	/**
	 * Get the SQL Script for deleting a MonetDB function greatest(...) as defined by {@link #sqlCreateGreatestFunction(int)}.
	 * Parameters are typed as BIGINT.
	 * @param arity Number of parameter for the function.
	 * @throws IllegalArgumentException If arity is less than 1.
	 */
	public static String sqlDropGreatestFunction(int arity) {
		if (arity < 1) {
			throw new IllegalArgumentException("Greater Function has a minimum arity of 1.");
		}
		final StringBuilder functionStatement = new StringBuilder();
		// The signature lists only the parameter types because overloads are told apart by type
		// list; for arity 3 the result is "DROP FUNCTION GREATEST ( BIGINT, BIGINT, BIGINT );".
		functionStatement.append("DROP FUNCTION GREATEST ");
		
		functionStatement.append("( ");
		for (int i=0; i<arity; i++) {
			functionStatement.append("BIGINT");
			functionStatement.append(", ");
		}
		// Remove last ", "
		functionStatement.setLength(functionStatement.length() - ", ".length());
		functionStatement.append(" );");
		return functionStatement.toString();
	}


	/**
	 * Same retry and failure handling as initGreatestFunctions, applied to the LEAST overloads.
	 */
	public void initLeastFunctions(Statement statement) throws SQLException {
		for (int i=1; i<=20; i++) {
	    	boolean retry;
			do {
				retry=false;
				try {
					statement.execute(sqlCreateLeastFunction(i));
				}
				catch (SQLException e1) {
					if ((SQL_EXCEPTIONS.isConnectionFailure(e1))) {
						debug("Connection failure. Trying again.", e1);
						retry=true;
		    			throw e1;
					}
					else if (SQL_EXCEPTIONS.isRollback(e1)) {
						debug("Statement rolled back. Trying again.", e1);
						retry=true;
					}
					else
					{
						error("", e1);
	    				throw e1;
					}
		    	}
			} while (retry);
		}
	}


	/**
	 * Same handling as clearGreatestFunctions: errors other than connection failures and rollbacks
	 * are logged and the remaining drops continue.
	 */
	public void clearLeastFunctions(Statement statement) throws SQLException {
		for (int i=1; i<=20; i++) {
	    	boolean retry;
			do {
				retry=false;
				try {
					statement.execute(sqlDropLeastFunction(i));
				}
				catch (SQLException e1) {
					if ((SQL_EXCEPTIONS.isConnectionFailure(e1))) {
						debug("Connection failure. Trying again.", e1);
						retry=true;
		    			throw e1;
					}
					else if (SQL_EXCEPTIONS.isRollback(e1)) {
						debug("Statement rolled back. Trying again.", e1);
						retry=true;
					}
					else
					{
						error("", e1);
					}
		    	}
			} while (retry);
		}
	}




	/**
	 * @see #sqlCreateGreatestFunction(int)
	 */
	public static String sqlCreateLeastFunction(int arity) {
		if (arity < 1) {
			throw new IllegalArgumentException("Least Function has a minimum arity of 1.");
		}
		final StringBuilder functionStatement = new StringBuilder();
		functionStatement.append("CREATE FUNCTION LEAST ");
		
		functionStatement.append("( ");
		for (int i=0; i<arity; i++) {
			functionStatement.append("\"n"+i+"\" BIGINT");
			functionStatement.append(", ");
		}
		// Remove last ", "
		functionStatement.setLength(functionStatement.length() - ", ".length());
		functionStatement.append(" ) ");

		functionStatement.append("RETURNS BIGINT \n");
		
		functionStatement.append("BEGIN \n");
		// Mirrors GREATEST with "<", so n0 keeps the smallest value. For (5, 2, 7), n0 becomes 2
		// at n1 and stays 2 because 7 is not smaller.
		for (int i=1; i<arity; i++) {
			functionStatement.append("\t");
			functionStatement.append("IF ( ");
			functionStatement.append("\"n").append(i).append("\"");
			functionStatement.append(" < ");
			functionStatement.append("\"n0\" ) THEN SET \"n0\" = \"n").append(i).append("\";");
			functionStatement.append(" END IF;");
			functionStatement.append("\n");
		}
		functionStatement.append("\t");
		functionStatement.append("RETURN ");
		functionStatement.append("\"n0\";\n");
		functionStatement.append("END;");
		return functionStatement.toString();
	}


	/**
	 * @see #sqlDropGreatestFunction(int)
	 */
	public static String sqlDropLeastFunction(int arity) {
		if (arity < 1) {
			throw new IllegalArgumentException("Least Function has a minimum arity of 1.");
		}
		final StringBuilder functionStatement = new StringBuilder();
		// Produces the same type-only signature as the GREATEST drop, so each call removes exactly
		// one LEAST overload created above.
		functionStatement.append("DROP FUNCTION LEAST ");
		
		functionStatement.append("( ");
		for (int i=0; i<arity; i++) {
			functionStatement.append("BIGINT");
			functionStatement.append(", ");
		}
		// Remove last ", "
		functionStatement.setLength(functionStatement.length() - ", ".length());
		functionStatement.append(" );");
		return functionStatement.toString();
	}

	

	/**
	 * <pre>CREATE SEQUENCE "<i>program</i>_meta"."<i>sequenceName</i>" AS <i>SQL_LONGINT</i> START WITH 0;</pre>
	 * <code><i>SQL_LONGINT</i></code> is the SQL data type for Java Long integers.
	 * @param sequenceName Name of the sequence.
	 */
	public String sqlCreateSequence(String program_meta_schema, String sequenceName) {
		// The schema and sequence name are double-quoted as identifiers, and the type comes from
		// the driver's mapping for Java long values. For schema "s" and sequence "q" the result
		// begins with CREATE SEQUENCE "s"."q".
		return "CREATE SEQUENCE \""+program_meta_schema + "\".\"" + sequenceName + "\" AS " + SQLType(BasicTypeID.LONG) + " START WITH 0;";
	}


	public String sqlGetSequenceNextValueFunction(String parameter) {
		// Meant to take the output of sqlGetSequenceNextValueParameter: together they give NEXT
		// VALUE FOR "s"."q" for schema "s" and sequence "q".
		return "NEXT VALUE FOR "+parameter ;
	}
	
	public String sqlGetSequenceNextValueParameter(String program_meta_schema, String sequenceName) {
		return "\""+program_meta_schema + "\".\"" + sequenceName + "\"";
	}
	
	public String sqlGetSequenceCurrentValueFunction(String parameter) {
		// Unlike the next-value form, the names are passed as string literals, so with
		// sqlGetSequenceCurrentValueParameter("s","q") this yields get_value_for('s','q').
		return "get_value_for(" + parameter +")";
	}
	/** <code> 'program_meta', 'sequenceName'</code>. */
	public String sqlGetSequenceCurrentValueParameter(String program_meta_schema, String sequenceName) {
		return "'"+program_meta_schema + "'," + "'" + sequenceName + "'";
	}


    
	/** @see SQL_DatabaseDriver#logger() */
    protected final static Logger logger = LoggerFactory.getLogger(MonetDriver.class);
    /**
     * Returns the single static logger shared by every instance of this class.
     */
    protected Logger logger() {
    	return logger;
    }
    
	
}
