/*
 * Builds the SQL text that an event-processing engine runs against its database, and binds
 * parameters and reads columns for those statements. Most statement builders come in pairs: an
 * sqlX method returns SQL with '?' placeholders and a matching sqlSetX method binds values in
 * placeholder order, while sqlRead methods pull named columns back out of a ResultSet.
 * Dialect-specific pieces such as column types, sequences and schema deletion go through the
 * SQL_DatabaseDriver held in the one instance field. Tables live in an engine meta schema
 * (properties, program specs and instances) and in per-program meta tables (buffers, attributes,
 * queries, inputs), whose variable column counts are sized by the program's maximum numbers of min
 * times, so builders and setters must be called with the same maxima. The later methods turn a
 * query spec into executable form by substituting schema and table markers in its stored SQL and
 * compiling its min-time terms into TimeFunction trees.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgramState;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Greatest;
import de.pritatia.ifi.pms.cep.tsa.conditions.Least;
import de.pritatia.ifi.pms.cep.tsa.conditions.Minus;
import de.pritatia.ifi.pms.cep.tsa.conditions.Plus;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBound;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.time.functions.AddDuration;
import de.pritatia.ifi.pms.cep.tsa.time.functions.ConstantTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.IdentityTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.MapTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.Max;
import de.pritatia.ifi.pms.cep.tsa.time.functions.Min;
import de.pritatia.ifi.pms.cep.tsa.time.functions.ParallelCompositeTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.SequencialCompositeTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.TimeFunction;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.core.Persister;

/**
 * Holds no mutable state of its own: each method builds a fresh string or works only on the
 * statement or result set passed in.
 */
public class SQL_Translation {
	/**
	 * Starting value written into the block_counter column when a buffer meta entry is added;
	 * sqlIncrementBlockCounter raises it by one per call and sqlInsertStatement reads the current
	 * value into inserted rows.
	 */
	public static final long block_counter_initial_value = 0;
	
	//Regular Expressions for SQL Identifiers
	public static final String schema_name_RegEx 		= "[a-zA-Z_][a-zA-Z0-9_]*";
	public static final String table_name_RegEx 		= "[a-zA-Z_][a-zA-Z0-9_]*"; 
	public static final String attribute_name_RegEx 	= "[a-zA-Z_][a-zA-Z0-9_]*";
	/**
	 * Used for the sequence part of the sequence markers that instanciateSQLStatement replaces.
	 */
	public static final String sequence_name_RegEx 	= "[a-zA-Z_][a-zA-Z0-9_]*";
	
	//Regular Expressions for the meta information schema in the correlated database
	public static final String engine_meta_schema_name_RegEx 	= "[a-zA-Z_][a-zA-Z0-9_]*";
	/**
	 * Program meta schema names are checked against this in the per-program meta table builders.
	 */
	public static final String program_schema_name_RegEx 		= "[a-zA-Z_][a-zA-Z0-9_]*";
	
	//Regular Expressions for parameters
	public static final String input_last_minTime_parameter_qualified_regEx = "(input[.]last):(((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))";
	/**
	 * Same group layout as the input.last pattern, with the prefix input.now.
	 */
	public static final String input_now_minTime_parameter_qualified_regEx = "(input[.]now):(((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))";
	/**
	 * Same group layout again for output.last, and in the next pattern for output.now.
	 */
	public static final String output_last_minTime_parameter_qualified_regEx = "(output[.]last):(((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))";
	public static final String output_now_minTime_parameter_qualified_regEx = "(output[.]now):(((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))";
	/**
	 * Matches clock.now:<clock name>; group 1 is the prefix and group 2 the clock name, which may
	 * consist of dot-separated parts.
	 */
	public static final String clock_now_parameter_regEx = "(clock[.]now):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))";
	/**
	 * Matches a bare clock parameter, without the comment wrapper used inside SQL.
	 */
	public static final Pattern clock_parameter_Pattern = Pattern.compile(clock_now_parameter_regEx);
	public static final Pattern clock_parameter_inSQL_Pattern = Pattern.compile("/[*]'(?:"+clock_now_parameter_regEx+")'[*]/[?]");
	
	/**
	 * Alternation of every parameter kind, including query.id and query.round; each alternative
	 * brings its own groups, so group numbers depend on which alternative matched.
	 */
	public static final String parameter_qualified_regEx = 
				input_last_minTime_parameter_qualified_regEx + "|" + 
				input_now_minTime_parameter_qualified_regEx + "|" + 
				output_last_minTime_parameter_qualified_regEx + "|" + 
				output_now_minTime_parameter_qualified_regEx + "|" +
				clock_now_parameter_regEx + "|" + 
				"(query).((?:id)|(?:round))";
	public static final Pattern parameter_qualified_Pattern = Pattern.compile(parameter_qualified_regEx);
	
	public static final String parameter_inSQL_qualified_regEx = 
			"/[*]'(" +
				input_last_minTime_parameter_qualified_regEx + "|" + 
				input_now_minTime_parameter_qualified_regEx + "|" + 
				output_last_minTime_parameter_qualified_regEx + "|" + 
				output_now_minTime_parameter_qualified_regEx + "|" + 
				clock_now_parameter_regEx + "|" + 
				"(query).((?:id)|(?:round))" + 
			")'[*]/[?]";
	public static final Pattern parameter_inSQL_qualified_Pattern = Pattern.compile(parameter_inSQL_qualified_regEx);
	
	
	//Public Attributes
	public final SQL_DatabaseDriver driver;
	
	
	//Table name definition of the meta information schema
	public static final 		String 	propertiesTableName	= "properties";
	public static final 		String 	programSpecsTableName	= "program_specs";
	public static final 		String 	programInstsTableName	= "program_insts";
	public static final 		String 	programBufferMetaTableName	= "buffers";
	public static final 		String 	programBufferAttributeMetaTableName	= "attributes";
	public static final 		String 	programQueryMetaTableName	= "queries";
	public static final 		String 	programInputStreamsMetaTableName	= "inputs";
	/**
	 * Sequence that supplies default values for IDENTIFIER columns; it is created per program meta
	 * schema by sqlCreateTupleIdSequence.
	 */
	public static final 		String 	tupleIdSeqenceName	= "tuple_id_seq";
	static {
		assert programSpecsTableName.matches(table_name_RegEx);
		assert programInstsTableName.matches(table_name_RegEx);
		assert programBufferMetaTableName.matches(table_name_RegEx);
		assert programQueryMetaTableName.matches(table_name_RegEx);
	}
	
	
	//Constructors
		public SQL_Translation(SQL_DatabaseDriver driver) {
			// The driver is kept for the object's lifetime and fixes the dialect of every
			// statement built here.
			this.driver = driver;
		}
	//End Constructors
	
	
	//Schema Statements
			
	public String sqlCreateSchema(String schema_name) {
		// Unlike most builders here, the schema name is checked with a real exception rather than
		// an assert, so a bad name is rejected even with assertions disabled.
		if(schema_name.matches(schema_name_RegEx)) {
			return String.format("CREATE SCHEMA \"%1$s\";", schema_name);
		}
		else {
			throw new IllegalArgumentException(String.format("Illegal SQL schema name: %1$s", schema_name));
		}
	}
			
	public String sqlDeleteSchema(String schema_name) {
		if(schema_name.matches(schema_name_RegEx)) {
			// The deletion syntax comes from the driver, which is called with true as its second
			// argument.
			return driver.sqlDeleteSchema(schema_name, true);
		}
		else {
			throw new IllegalArgumentException(String.format("Illegal SQL schema name: %1$s", schema_name));
		}
	}
	
	/**
	 * Asks the JDBC metadata for schemas matching the name and reports whether at least one row
	 * came back. schema_name is passed as a JDBC schema pattern, so '_' and '%' in it act as
	 * wildcards in the lookup.
	 */
	public boolean existsSchema(DatabaseMetaData databaseMetaData, String catalog, String schema_name) throws SQLException {
		boolean exists;
		LOOP: while(true) {
			try {
				// When SQL_EXCEPTIONS.isRollback accepts the exception the lookup is simply
				// repeated; there is no retry count, so the loop ends only on a completed lookup
				// or on an exception it does not accept.
				ResultSet schemas = databaseMetaData.getSchemas(catalog, schema_name);
				exists = schemas.next();
				break LOOP;
	        } catch(SQLException e) {
	        	if(SQL_EXCEPTIONS.isRollback(e)) {
	        		continue LOOP;
	        	}
	        	else {
	        		throw e;
	        	}
	        }
		}
	    return exists;
	}
	
	/**
	 * Same retry scheme as existsSchema; getTables is limited to the type TABLE, so a view of the
	 * same name does not count, and table_name is again a JDBC name pattern.
	 */
	public boolean existsTable(DatabaseMetaData databaseMetaData, String catalog, String schema_name, String table_name) throws SQLException {
		boolean exists;
		LOOP: while(true) {
			try {
				ResultSet table = databaseMetaData.getTables(catalog, schema_name, table_name, new String[] {"TABLE"});
				exists = table.next();
				break LOOP;
	        } catch(SQLException e) {
	        	if(SQL_EXCEPTIONS.isRollback(e)) {
	        		continue LOOP;
	        	}
	        	else {
	        		throw e;
	        	}
	        }
		}
	    return exists;
	}
	
	//END Schema Statements
	
	
	//Table Insert Statement
	
	public String sqlInsertStatement(String program_meta_schema, String table_schema, String table, int buffer_id, int bulkSize, String block_attribute, String... attributes) {
		assert table_schema.matches(schema_name_RegEx);
		assert table.matches(table_name_RegEx);
		String getBlockCounterStatement = sqlGetBufferBlockCounter(program_meta_schema, buffer_id);
		//Strip the statement end to use the statement as a sub query
		getBlockCounterStatement = getBlockCounterStatement.substring(0, getBlockCounterStatement.length()-1);
		StringBuilder statement = new StringBuilder();
		statement.append("INSERT INTO \"");
			statement.append(table_schema);
		statement.append("\".\"");
			statement.append(table);
		statement.append("\"");
		
		if(( block_attribute != null ) | ( attributes.length >= 0 )) {
			
			statement.append(" ");
			statement.append("\n");
			statement.append("\t"); statement.append("("); 
			if(block_attribute != null ) {
				statement.append("\""); statement.append(block_attribute); statement.append("\"");
				statement.append(", ");
			}
			for(int a=0; a<attributes.length; a++) {
				statement.append("\""); assert attributes[a].matches(attribute_name_RegEx); statement.append(attributes[a]);	statement.append("\"");
				statement.append(", ");
			}
			// Drops the separator after the last column name; this assumes at least one column was
			// written, otherwise it would cut into the opening parenthesis.
			statement.setLength(statement.length() - ", ".length());
			statement.append("\t"); statement.append(")"); statement.append(" ");
			statement.append("\n");
			
			statement.append("VALUES "); statement.append("\n");
			for(int r=0; r<bulkSize; r++) {
				statement.append("\t"); statement.append("("); 
				if(block_attribute != null ) {
					// The counter is read by the database when the statement runs rather than
					// passed as a parameter, so no placeholder is spent on it and parameter
					// numbering covers the attributes only.
					statement.append("("); statement.append(getBlockCounterStatement); statement.append(")");
					statement.append(", ");
				}
				for(int a=0; a<attributes.length; a++) {
					statement.append("?");
					statement.append(", ");
				}
				statement.setLength(statement.length() - ", ".length());
				statement.append("\t"); statement.append("),"); statement.append(" ");
				statement.append("\n");
			}
			// Each row ended with "\t), \n"; removing the last three characters strips the comma,
			// space and newline after the final row so the list ends with ")". This relies on
			// bulkSize being at least 1.
			statement.setLength(statement.length() - (", "+"\n").length());
			statement.append(" ");
			statement.append("\n");
		}

		statement.append(";"); 		
		return statement.toString();
	}
	
	
	
	//END Table Insert Statement
	
	
	//Table Select Statements
	
	public String sqlReadRangeStatement(String schema, String table, String rangeAttribute, boolean startInclusive, boolean endInclusive, String...  attributes) {
		assert schema.matches(schema_name_RegEx);
		assert table.matches(table_name_RegEx);
		StringBuilder statement = new StringBuilder();
		statement.append("SELECT"); statement.append(" ");
		for(int a=0; a<attributes.length; a++) {
			statement.append("\""); assert attributes[a].matches(attribute_name_RegEx); statement.append(attributes[a]);	statement.append("\"");
			statement.append(", ");
		}
		statement.setLength(statement.length() - ", ".length());
		statement.append(" ");
		statement.append("\n");
		statement.append("FROM"); statement.append(" \""+schema+"\".\""+table+"\" "); statement.append("\n");
		// The lower bound is written on the left, so both comparisons run in the same direction:
		// low value, column, high value.
		statement.append("WHERE"); statement.append(" "+ "?" +" "); 
		if(startInclusive) {
			statement.append("<=");
		}
		else {
			statement.append("<");
		}
		statement.append(" \""+rangeAttribute+"\"");
		statement.append(" ");
		statement.append("AND");
		statement.append(" \""+rangeAttribute+"\" ");
		if(endInclusive) {
			statement.append("<=");
		}
		else {
			statement.append("<");
		}
		statement.append(" ");
		statement.append("?");
		statement.append(" ");
		statement.append("\n");

		statement.append(";"); 
		return statement.toString();
	}
	
	
	//END Table Select Statements
	
	
	//Prepared Statement Generator
	public PreparedStatement prepareStatement(Connection connection, String sql, boolean usePreparedStatements) throws SQLException {
		// Chooses between a real JDBC prepared statement and SimulatedPreparedStatement, which
		// also receives the driver; both come back typed as PreparedStatement, so either can be
		// handed to the sqlSet methods, which only use that interface.
		if(usePreparedStatements) {
			return connection.prepareStatement(sql);
		} else {
			return new SimulatedPreparedStatement(this.driver, connection, sql);
		}
	}
	//END Prepared Statement Generator

	
	
	//SQL_Program_Spec Store Statements
	
	//Table Definition Statements

		
	public String sqlPropertiesTableDefinition(String engine_meta_schema_name){
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		String tableDefinition;
		
		// Column names are local literals in each builder; the definition, add and get methods
		// repeat the same strings, so renaming a column means changing every one of them.
		String PROPERTY_KEY = 		"key";
		String PROPERTY_VALUE = 	"value";
		
		tableDefinition	 = "CREATE TABLE \""+engine_meta_schema_name+"\".\""+propertiesTableName+"\" (";
			tableDefinition += "\n";
			tableDefinition += "\t\""+PROPERTY_KEY+"\" " + SQLType(BasicTypeID.STRING) + " PRIMARY KEY,";
			tableDefinition += "\n";
			tableDefinition += "\t\""+PROPERTY_VALUE+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL";
		tableDefinition	+= ");";
		
		return tableDefinition;
	}
	
	public String sqlPropertiesTableDeletion(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		return "DROP TABLE \""+engine_meta_schema_name+"\".\""+propertiesTableName+"\";";
	}
	
	
	//END Table Definition Statements
	
	//Property Add Statements	
	public String sqlPropertyAdd(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		
		String PROPERTY_KEY = 		"\"key\"";
		String PROPERTY_VALUE = 	"\"value\"";
		
		String sqlQueryAdd;
		sqlQueryAdd	 = "INSERT INTO \""+engine_meta_schema_name+"\".\""+propertiesTableName+"\" ";
					sqlQueryAdd += "\n";
		sqlQueryAdd	+= "\t("+PROPERTY_KEY+", "+PROPERTY_VALUE+")";
					sqlQueryAdd += "\n";
		sqlQueryAdd += "VALUES ";
					sqlQueryAdd += "\n";
		sqlQueryAdd	+= "\t( ";
					sqlQueryAdd += "?";
					sqlQueryAdd += ", ";
					sqlQueryAdd += "?";
					sqlQueryAdd += ")";
					sqlQueryAdd += "\n";
		sqlQueryAdd	+= ";";
		return sqlQueryAdd;
	}
	
	public void sqlSetPropertyAdd(PreparedStatement statement, String key, String value) throws SQLException {
		statement.setString(1, key);
		statement.setString(2, value);
	}
	
	//END Property Add Statements
	
	//Get Property Statements
	public String sqlGetProperty(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		
		String PROPERTY_KEY = 		"\"key\"";
		String PROPERTY_VALUE = 	"\"value\"";
		
		String sqlInstWhere;
		sqlInstWhere	 = "SELECT "+PROPERTY_VALUE+" FROM \""+engine_meta_schema_name+"\".\""+propertiesTableName+"\" "; 
						sqlInstWhere += 	"\n";
		sqlInstWhere += "WHERE ";
						sqlInstWhere += 	"\n";
		sqlInstWhere += "   "+PROPERTY_KEY+" = ? ";
						sqlInstWhere += 	"\n";
						sqlInstWhere += ";";
		return sqlInstWhere;
	}
	
	public void sqlSetGetProperty(PreparedStatement statement, String key) throws SQLException {
		statement.setString(1, key);
	}
	
	//Table Definition Statements

	
	public String sqlProgramSpecsTableDefinition(String engine_meta_schema_name){
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		String tableDefinition;
		
		String PROGRAM_ID = 		"id";
		String PROGRAM_NAMESPACE = 	"namespace";
		String PROGRAM_NAME = 		"simple_name";
		String PROGRAM_DESCRIPTION = "description";
		String PROGRAM_SPEC = 		"xml_spec";
		String PROGRAM_UNIQUE_NAME = "program_spec_unique_name";
		
		tableDefinition	 = "CREATE TABLE \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" (";
			tableDefinition += "\n";
			tableDefinition += "\t\""+PROGRAM_ID+"\" " + SQLType(BasicTypeID.INT, true) + " PRIMARY KEY,";
			tableDefinition += "\n";
			tableDefinition += "\t\""+PROGRAM_NAMESPACE+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
			tableDefinition += "\n";
			tableDefinition += "\t\""+PROGRAM_NAME+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
			tableDefinition += "\n";
			// The description defaults to the empty string when an insert leaves the column out.
			tableDefinition += "\t\""+PROGRAM_DESCRIPTION+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL DEFAULT '',";
			tableDefinition += "\n";
			tableDefinition += "\t\""+PROGRAM_SPEC+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
			tableDefinition += "\n";
			tableDefinition += "\tCONSTRAINT \""+PROGRAM_UNIQUE_NAME+"\" UNIQUE (\""+PROGRAM_NAMESPACE+"\", \""+PROGRAM_NAME+"\")";
			tableDefinition += "\n";
		tableDefinition	+= ");";
		
		return tableDefinition;
	}
	
	public String sqlProgramSpecsTableDeletion(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		return "DROP TABLE \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\";";
	}
	
	
	//END Table Definition Statements
	
	//Program Add Statements	
	public String sqlProgramSpecsAdd(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		
		String PROGRAM_NAMESPACE = 	"\"namespace\"";
		String PROGRAM_NAME = 		"\"simple_name\"";
		String PROGRAM_DESCRIPTION =	"\"description\"";
		String PROGRAM_SPEC = 		"\"xml_spec\"";
		
		String sqlProgramSpecsAdd;
		sqlProgramSpecsAdd	 = "INSERT INTO \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" ";
		sqlProgramSpecsAdd += "\n";
		sqlProgramSpecsAdd	+= "\t("+PROGRAM_NAMESPACE+", "+PROGRAM_NAME+", "+PROGRAM_DESCRIPTION+", "+PROGRAM_SPEC+")";
		sqlProgramSpecsAdd += "\n";
		sqlProgramSpecsAdd += "VALUES ";
		sqlProgramSpecsAdd += "\n";
		sqlProgramSpecsAdd	+= "\t( ?, ?, ?, ?)";
		sqlProgramSpecsAdd += "\n";
		sqlProgramSpecsAdd	+= ";";
		return sqlProgramSpecsAdd;
	}
	
	public void sqlSetProgramSpecsAdd(PreparedStatement statement, SQL_Program_Spec program_spec) throws SQLException {
		statement.setString(1, program_spec.namespace);
		statement.setString(2, program_spec.simple_name);
		statement.setString(3, program_spec.description);
		// The whole spec is stored as text produced by SQL_Program_Spec.serialize and is what
		// sqlGetProgramSpec later returns.
		statement.setString(4, SQL_Program_Spec.serialize(program_spec));
	}
	
	//END Program Add Statements
	
	//Get Program Spec Statements
	public String sqlGetProgramSpec(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		
		String PROGRAM_NAMESPACE = 	"\"namespace\"";
		String PROGRAM_NAME = 		"\"simple_name\"";
		String PROGRAM_SPEC = 		"\"xml_spec\"";
		
		String sqlGetProgramSpec;
		sqlGetProgramSpec	 = "SELECT "+PROGRAM_SPEC+" FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" "; 
		sqlGetProgramSpec += 	"\n";
		sqlGetProgramSpec += "WHERE ";
		sqlGetProgramSpec += 	"\n";
		sqlGetProgramSpec += "   "+PROGRAM_NAMESPACE+" = ? ";
		sqlGetProgramSpec += 	"\n";
		sqlGetProgramSpec += "AND ";
		sqlGetProgramSpec += 	"\n";
		sqlGetProgramSpec += "   "+PROGRAM_NAME+" = ? ";
		sqlGetProgramSpec += 	"\n";
		sqlGetProgramSpec += ";";
		return sqlGetProgramSpec;
	}
	
	public void sqlSetGetProgramSpec(PreparedStatement statement, String namespace, String simple_name) throws SQLException {
		statement.setString(1, namespace);
		statement.setString(2, simple_name);
	}
	
	//Get Program Specs Statements
	public String sqlGetProgramSpecs(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		
		String PROGRAM_NAMESPACE = 	"\"namespace\"";
		String PROGRAM_NAME = 		"\"simple_name\"";
		String PROGRAM_DESCRIPTION = "\"description\"";
		
		String sqlGetProgramSpecs;
		sqlGetProgramSpecs	 = "SELECT "+PROGRAM_NAMESPACE+", "+PROGRAM_NAME+", "+PROGRAM_DESCRIPTION+" FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" "; 
		sqlGetProgramSpecs += 	"\n";
		sqlGetProgramSpecs += "ORDER BY "+PROGRAM_NAMESPACE+" ASC, "+PROGRAM_NAME+" ASC;";
		return sqlGetProgramSpecs;
	}
	
	/**
	 * Combines the two name columns through TSA_SyntaxPatterns into the program's full name.
	 */
	public String sqlProgramSpecsReadFullName(ResultSet programSpecs) throws SQLException {
		String namespace = programSpecs.getString("namespace");
		String simple_name = programSpecs.getString("simple_name");
		return TSA_SyntaxPatterns.programFullName(namespace, simple_name);
	}
	
	//Remove Program Statements
	public String sqlProgramSpecsRemove(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
		
		String PROGRAM_NAMESPACE = 	"\"namespace\"";
		String PROGRAM_NAME = 		"\"simple_name\"";
		
		String sqlDeleteProgram;
		sqlDeleteProgram	 = "DELETE FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" "; 
		sqlDeleteProgram += 	"\n";
		sqlDeleteProgram += "WHERE ";
		sqlDeleteProgram += 	"\n";
		sqlDeleteProgram += "\t"+PROGRAM_NAMESPACE+" = ? ";
		sqlDeleteProgram += 	"\n";
		sqlDeleteProgram += "\tAND ";
		sqlDeleteProgram += 	"\n";
		sqlDeleteProgram += "\t"+PROGRAM_NAME+" = ? ";
		sqlDeleteProgram += 	"\n";
		sqlDeleteProgram += ";";
		return sqlDeleteProgram;
	}

	
	public void sqlSetProgramSpecsRemove(PreparedStatement statement, String namespace, String simple_name) throws SQLException {
		assert(namespace != null);
		statement.setString(1, namespace);
		statement.setString(2, simple_name);
	}
	
	//END Remove Program Statements
	
	//END Get Program Specs Statements
	
	//END SQL_Program_Spec Store Statements
	
	
	//SQL_Program_Inst Store Statements
	
	//Table Definition Statements

	
		public String sqlProgramInstsTableDefinition(String engine_meta_schema_name){
			assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
			String tableDefinition;
			
			String PROGRAM_ID =			"id";
			String PROGRAM_SPEC_REFERENCE = 	"spec_ref";
			String INSTANCE = 		"instance";
			String BUFFER_MAX_NUMBER_OF_TIMES = 			"buffer_max_number_of_min_times";
			String QUERY_MAX_NUMBER_OF_OUTPUT_MIN_TIMES = 			"query_max_number_of_output_min_times";
			String QUERY_MAX_NUMBER_OF_INPUT_MIN_TIMES = 			"query_max_number_of_input_min_times";
			String META_SCHEMA = 	"meta_schema";
			String INPUT_SCHEMA = 	"input_schema";
			String WORKING_SCHEMA = 	"working_schema";
			String OUTPUT_SCHEMA = 	"output_schema";
			String LOG_SCHEMA = 	"log_schema";
			String STATE = 			"state";
			String LOCK = 			"lock";
			String UNIQUE_NAME = 	"program_unique_name";
			
			tableDefinition	 = "CREATE TABLE \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\" (";
				tableDefinition += "\n";
				tableDefinition += "\t\""+PROGRAM_ID+"\" " + SQLType(BasicTypeID.INT, true) + " PRIMARY KEY,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+PROGRAM_SPEC_REFERENCE+"\" " + SQLType(BasicTypeID.INT) + " REFERENCES \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" ON UPDATE CASCADE ON DELETE CASCADE,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+INSTANCE+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL DEFAULT '',";
				tableDefinition += "\n";
				// These three maxima size the variable-width meta tables of the program and must
				// be read back before building statements against those tables.
				tableDefinition += "\t\""+BUFFER_MAX_NUMBER_OF_TIMES+"\" " + SQLType(BasicTypeID.INT) + ", ";
				tableDefinition += "\n";
				tableDefinition += "\t\""+QUERY_MAX_NUMBER_OF_OUTPUT_MIN_TIMES+"\" " + SQLType(BasicTypeID.INT) + ", ";
				tableDefinition += "\n";
				tableDefinition += "\t\""+QUERY_MAX_NUMBER_OF_INPUT_MIN_TIMES+"\" " + SQLType(BasicTypeID.INT) + ", ";
				tableDefinition += "\n";
				tableDefinition += "\t\""+META_SCHEMA+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+INPUT_SCHEMA+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+WORKING_SCHEMA+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+OUTPUT_SCHEMA+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+LOG_SCHEMA+"\"  " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+STATE+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL, ";
				tableDefinition += "\n";
				tableDefinition += "\t\""+LOCK+"\" " + SQLType(BasicTypeID.STRING) + ", ";
				tableDefinition += "\n";
				tableDefinition += "\tCONSTRAINT \""+UNIQUE_NAME+"\" UNIQUE (\""+PROGRAM_SPEC_REFERENCE+"\", \""+INSTANCE+"\")";
				tableDefinition += "\n";
			tableDefinition	+= ");";
			return tableDefinition;
		}
		
		public String sqlProgramInstsTableDeletion(String engine_meta_schema_name) {
			assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
			return "DROP TABLE \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\";";
		}
	
	
	//END Table Definition Statements
	
	//Program Add Statements	
	public String sqlProgramInstsAdd(String engine_meta_schema_name) {
		assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
			
			String PROGRAM_NAME = "\"simple_name\"";
			String PROGRAM_NAMESPACE = "\"namespace\"";
			String PROGRAM_SPEC_REFERENCE =		"\"spec_ref\"";
			String PROGRAM_SPECS_ID =	"\"id\"";
			String INSTANCE = 			"\"instance\"";
			String BUFFER_MAX_NUMBER_OF_TIMES = 	"\"buffer_max_number_of_min_times\"";
			String QUERY_MAX_NUMBER_OF_OUTPUT_MIN_TIMES = 	"\"query_max_number_of_output_min_times\"";
			String QUERY_MAX_NUMBER_OF_INPUT_MIN_TIMES = 	"\"query_max_number_of_input_min_times\"";
			String META_SCHEMA = 		"\"meta_schema\"";
			String INPUT_SCHEMA = 		"\"input_schema\"";
			String WORKING_SCHEMA = 	"\"working_schema\"";
			String OUTPUT_SCHEMA = 		"\"output_schema\"";
			String LOG_SCHEMA = 		"\"log_schema\"";
			String STATE = 				"\"state\"";
			String LOCK = 				"\"lock\"";
					
			String sqlProgramInstsAdd;
			sqlProgramInstsAdd	 = "INSERT INTO \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\" ";
			sqlProgramInstsAdd += "\n";
			sqlProgramInstsAdd	+= "\t("+PROGRAM_SPEC_REFERENCE+", "+INSTANCE+", "+BUFFER_MAX_NUMBER_OF_TIMES+", "+QUERY_MAX_NUMBER_OF_OUTPUT_MIN_TIMES+", "+QUERY_MAX_NUMBER_OF_INPUT_MIN_TIMES+", "+META_SCHEMA+", "+INPUT_SCHEMA+", "+WORKING_SCHEMA+", "+OUTPUT_SCHEMA+", "+LOG_SCHEMA+", "+STATE+", "+LOCK+")";
			sqlProgramInstsAdd += "\n";
			sqlProgramInstsAdd += "VALUES ";
			sqlProgramInstsAdd += "\n";
			sqlProgramInstsAdd	+= "\t( "+"("+"SELECT "+PROGRAM_SPECS_ID+" FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\""+" "; 
															sqlProgramInstsAdd += "\n";
			sqlProgramInstsAdd	+= "WHERE "; 		
										sqlProgramInstsAdd += 	"\n";
			sqlProgramInstsAdd += "   "+PROGRAM_NAMESPACE+" = ? ";
										sqlProgramInstsAdd += 	"\n";
			sqlProgramInstsAdd += "AND ";
										sqlProgramInstsAdd += 	"\n";
			sqlProgramInstsAdd += "   "+PROGRAM_NAME+" = ? ";
										sqlProgramInstsAdd += 	"\n";
			sqlProgramInstsAdd += ")";
			// CREATING and the lock value are literals in the SQL, not bound values, so they do
			// not count among the eleven placeholders.
			sqlProgramInstsAdd += "       , ?, ?, ?, ?, ?, ?, ?, ?, ?, '"+ExecutableProgramState.CREATING.name()+"', 'LOCKED')";
	    												sqlProgramInstsAdd += "\n";
			sqlProgramInstsAdd	+= ";";
			return sqlProgramInstsAdd;
		}
		
		/**
		 * The schema arguments arrive as meta, working, input, output, log but are bound in column
		 * order meta, input, working, output, log; values are matched by variable name, so call
		 * sites must follow this method's parameter order, not the column order.
		 */
		public void sqlSetProgramInstsAdd(PreparedStatement statement, SQL_Program_Spec program_spec, String instance, 
				int bufferMaxNumberOfMinTimes, int queryMaxNumberOfOutputMinTimes, int queryMaxNumberOfInputMinTimes, 
				String meta_schema, String working_schema, String input_schema, String output_schema, String log_schema) throws SQLException {
			int param=0;
			param++; statement.setString(param, program_spec.namespace); 
			param++; statement.setString(param, program_spec.simple_name); 
			param++; statement.setString(param, instance);
			param++; statement.setInt(param, bufferMaxNumberOfMinTimes); 
			param++; statement.setInt(param, queryMaxNumberOfOutputMinTimes); 
			param++; statement.setInt(param, queryMaxNumberOfInputMinTimes); 
			param++; statement.setString(param, meta_schema); 
			param++; statement.setString(param, input_schema); 
			param++; statement.setString(param, working_schema); 
			param++; statement.setString(param, output_schema); 
			param++; statement.setString(param, log_schema);
		}		
		//END Program Add Statements

		//Get Program Inst Statements
		
		public String sqlGetProgramInst(String engine_meta_schema_name, String program_full_name) {
			String[] names = TSA_SyntaxPatterns.programInstFullName(program_full_name);
			return sqlGetProgramInst(engine_meta_schema_name, names[0], names[1], names[2]);
		}
		/**
		 * Embeds the three names as SQL string literals with single quotes doubled instead of
		 * using placeholders; the asserts describe the expected names as letters, digits, '_', '-'
		 * and dots. Rows in CREATING or DELETING state are excluded, so an instance that is being
		 * set up or torn down looks absent.
		 */
		public String sqlGetProgramInst(String engine_meta_schema_name, String namespace, String simple_name, String instance) {
			assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
			assert namespace.matches("(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?");
			assert simple_name.matches("[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?");
			assert instance.matches("(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?");
			
			String sqlGetProgramInst;
			// Most selected columns carry aliases equal to their own names, which is how the
			// sqlProgramInstRead methods find them by label.
			sqlGetProgramInst	 = "SELECT \"insts\".\"id\" AS \"id\", \"insts\".\"buffer_max_number_of_min_times\", \"query_max_number_of_output_min_times\", \"query_max_number_of_input_min_times\", \"insts\".\"meta_schema\" AS \"meta_schema\", \"insts\".\"input_schema\" AS \"input_schema\", \"insts\".\"working_schema\" AS \"working_schema\", \"insts\".\"output_schema\" AS \"output_schema\", \"insts\".\"log_schema\" AS \"log_schema\", \"insts\".\"state\" AS \"state\" FROM "; 
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst	+= "   \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" AS \"specs\", "; 		
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\" AS \"insts\""; 		
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst	+= "WHERE "; 		
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"specs\".\"namespace\" = '"+namespace.replace("'", "''")+"' ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"specs\".\"simple_name\" = '"+simple_name.replace("'", "''")+"' ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"insts\".\"instance\" = '"+instance.replace("'", "''")+"' ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"insts\".\"state\" <> '"+ExecutableProgramState.CREATING.name()+"'";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"insts\".\"state\" <> '"+ExecutableProgramState.DELETING.name()+"'";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"specs\".\"id\" = \"insts\".\"spec_ref\" ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += ";";
			return sqlGetProgramInst;
		}
		
		/**
		 * Placeholder variant of the query above: the three parameters are namespace, simple name
		 * and instance, bound by sqlSetGetProgramInst.
		 */
		public String sqlGetProgramInst(String engine_meta_schema_name) {
			assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
			
			String sqlGetProgramInst;
			sqlGetProgramInst	 = "SELECT \"insts\".\"id\" AS \"id\", \"insts\".\"buffer_max_number_of_min_times\", \"query_max_number_of_output_min_times\", \"query_max_number_of_input_min_times\", \"insts\".\"meta_schema\" AS \"meta_schema\", \"insts\".\"input_schema\" AS \"input_schema\", \"insts\".\"working_schema\" AS \"working_schema\", \"insts\".\"output_schema\" AS \"output_schema\", \"insts\".\"log_schema\" AS \"log_schema\", \"insts\".\"state\" AS \"state\" FROM "; 
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst	+= "   \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" AS \"specs\", "; 		
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\" AS \"insts\""; 		
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst	+= "WHERE "; 		
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"specs\".\"namespace\" = ? ";
							sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"specs\".\"simple_name\" = ? ";
							sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"insts\".\"instance\" = ? ";
							sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"insts\".\"state\" <> '"+ExecutableProgramState.CREATING.name()+"'";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"insts\".\"state\" <> '"+ExecutableProgramState.DELETING.name()+"'";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "AND ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += "   \"specs\".\"id\" = \"insts\".\"spec_ref\" ";
								sqlGetProgramInst += 	"\n";
			sqlGetProgramInst += ";";
			return sqlGetProgramInst;
		}
		
		/**
		 * Uses the same split into namespace, simple name and instance as the string-based
		 * sqlGetProgramInst.
		 */
		public void sqlSetGetProgramInst(PreparedStatement statement, String full_name) throws SQLException {
			String[] names = TSA_SyntaxPatterns.programInstFullName(full_name);
			sqlSetGetProgramInst(statement, names[0], names[1], names[2]);
		}
		
		public void sqlSetGetProgramInst(PreparedStatement statement, String namespace, String simple_name, String instance) throws SQLException {
			assert namespace.matches("(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?");
			assert simple_name.matches("[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?");
			assert instance.matches("(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?");
			statement.setString(1, namespace);
			statement.setString(2, simple_name);
			statement.setString(3, instance);
		}
		
		public int sqlProgramInstReadId(ResultSet resultSet) throws SQLException {
			return resultSet.getInt("id");
		}
			
		public int sqlProgramInstReadBufferMaxNumberOfMinTimes(ResultSet resultSet) throws SQLException {
			return resultSet.getInt("buffer_max_number_of_min_times");
		}
			
		public int sqlProgramInstReadQueryMaxNumberOfOutputMinTimes(ResultSet resultSet) throws SQLException {
			return resultSet.getInt("query_max_number_of_output_min_times");
		}
			
		public int sqlProgramInstReadQueryMaxNumberOfInputMinTimes(ResultSet resultSet) throws SQLException {
			return resultSet.getInt("query_max_number_of_input_min_times");
		}
			
		/**
		 * Returns the five schema names in a fixed order, meta, input, working, output, log;
		 * callers index the array by that order.
		 */
		public String[] sqlProgramInstReadSchemas(ResultSet schemas) throws SQLException {
			return new String[] {
					schemas.getString("meta_schema"), 
					schemas.getString("input_schema"), 
					schemas.getString("working_schema"), 
					schemas.getString("output_schema"), 
					schemas.getString("log_schema")
			};
		}
		
		/**
		 * The stored text must be exactly an enum constant name, otherwise valueOf throws.
		 */
		public ExecutableProgramState sqlProgramInstReadState(ResultSet resultSet) throws SQLException {
			return ExecutableProgramState.valueOf(resultSet.getString("state"));
		}

		//Lock Program Statements
			public String sqlLockProgramInst(String engine_meta_schema_name, String namespace, String simple_name, String instance) {
				assert engine_meta_schema_name.matches(table_name_RegEx);
				assert TSA_SyntaxPatterns.isValidNamespace(namespace);
				assert TSA_SyntaxPatterns.isValidProgramSimpleName(simple_name);
				assert TSA_SyntaxPatterns.isValidProgramInstanceName(instance);
				String PROGRAM_NAMESPACE = 		"\"namespace\"";
				String PROGRAM_NAME = 			"\"simple_name\"";
				String PROGRAM_SPECS_REFERENCE = 			"\"spec_ref\"";
				String PROGRAM_INSTANCE_INST = 			"\"instance\"";
				String PROGRAM_LOCK = 			"\"lock\"";
						
				String sqlLockProgramInst;
				sqlLockProgramInst	 = "UPDATE "; 
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\""; 		
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "SET "+PROGRAM_LOCK+" = 'LOCKED' ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "WHERE "; 		
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_INSTANCE_INST+" = '"+instance.replace("'", "''")+"'";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += " AND ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "   "+PROGRAM_SPECS_REFERENCE+" = \t"+"("; 		
				sqlLockProgramInst += "SELECT \"id\" FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "WHERE ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_NAMESPACE+" = '"+namespace.replace("'", "''")+"'";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "AND ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_NAME+" = '"+simple_name.replace("'", "''")+"'";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += ") "; 										sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += " AND ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_LOCK+" IS NULL";
				sqlLockProgramInst += ";";
				return sqlLockProgramInst;
			}
			
			/**
			 * Reverse of sqlLockProgramInst: clears the lock only while one is set, so an update
			 * count of 0 means the instance was not locked or does not exist.
			 */
			public String sqlUnlockProgramInst(String engine_meta_schema_name, String namespace, String simple_name, String instance) {
				assert engine_meta_schema_name.matches(table_name_RegEx);
				assert TSA_SyntaxPatterns.isValidNamespace(namespace);
				assert TSA_SyntaxPatterns.isValidProgramSimpleName(simple_name);
				assert TSA_SyntaxPatterns.isValidProgramInstanceName(instance);
				String PROGRAM_NAMESPACE = 		"\"namespace\"";
				String PROGRAM_NAME = 			"\"simple_name\"";
				String PROGRAM_SPECS_REFERENCE = 			"\"spec_ref\"";
				String PROGRAM_INSTANCE_INST = 				"\"instance\"";
				String PROGRAM_LOCK = 			"\"lock\"";
						
				String sqlLockProgramInst;
				sqlLockProgramInst	 = "UPDATE "; 
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\""; 		
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "SET "+PROGRAM_LOCK+" = NULL ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "WHERE "; 		
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_INSTANCE_INST+" = '"+instance.replace("'", "''")+"'";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += " AND ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "   "+PROGRAM_SPECS_REFERENCE+" = \t"+"("; 		
				sqlLockProgramInst += "SELECT \"id\" FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "WHERE ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_NAMESPACE+" = '"+namespace.replace("'", "''")+"'";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "AND ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_NAME+" = '"+simple_name.replace("'", "''")+"'";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += ") "; 										sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += " AND ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_LOCK+" IS NOT NULL";
				sqlLockProgramInst += ";";
				return sqlLockProgramInst;
			}
			
			/**
			 * Same test-and-set as the name-based lock, addressed by instance id; the id is
			 * written inside quotes, as in '42'.
			 */
			public String sqlLockProgramInst(String engine_meta_schema_name, int id) {
				assert engine_meta_schema_name.matches(table_name_RegEx);
				String PROGRAM_ID = 			"\"id\"";
				String PROGRAM_LOCK = 			"\"lock\"";
						
				String sqlLockProgramInst;
				sqlLockProgramInst	 = "UPDATE "; 
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\""; 		
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "SET "+PROGRAM_LOCK+" = 'LOCKED' ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "WHERE "; 		
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_ID+" = '"+id+"'";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += " AND ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_LOCK+" IS NULL";
				sqlLockProgramInst += ";";
				return sqlLockProgramInst;
			}
			
			/**
			 * Id-based counterpart of the name-based unlock, again only touching a row whose lock
			 * is set.
			 */
			public String sqlUnlockProgramInst(String engine_meta_schema_name, int id) {
				assert engine_meta_schema_name.matches(table_name_RegEx);
				String PROGRAM_ID = 			"\"id\"";
				String PROGRAM_LOCK = 			"\"lock\"";
						
				String sqlLockProgramInst;
				sqlLockProgramInst	 = "UPDATE "; 
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\""; 		
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst	+= "SET "+PROGRAM_LOCK+" = NULL ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "WHERE "; 		
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_ID+" = '"+id+"'";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += " AND ";
									sqlLockProgramInst += 	"\n";
				sqlLockProgramInst += "   "+PROGRAM_LOCK+" IS NOT NULL";
				sqlLockProgramInst += ";";
				return sqlLockProgramInst;
			}
		//END Lock Program Statements
		
		//Program State Statements
			public String sqlGetProgramInstState(String engine_meta_schema_name, int id) {
			assert engine_meta_schema_name.matches(table_name_RegEx);
			String PROGRAM_ID = 			"\"id\"";
			String PROGRAM_STATE = 			"\"state\"";
			String sqlSetProgramInstState;
			sqlSetProgramInstState  = "SELECT "+PROGRAM_STATE+" ";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState	+= "FROM "; 
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\""; 		
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "WHERE "; 		
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "   "+PROGRAM_ID+" = '"+id+"' ";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += ";";
			return sqlSetProgramInstState;
		}

		/**
		 * Writes the state as a literal enum name, so the stored value is always one of
		 * ExecutableProgramState's names; the lock column is neither checked nor changed.
		 */
		public String sqlSetProgramInstState(String engine_meta_schema_name, String namespace, String simple_name, String instance, ExecutableProgramState state) {
			assert engine_meta_schema_name.matches(table_name_RegEx);
			assert TSA_SyntaxPatterns.isValidNamespace(namespace);
			assert TSA_SyntaxPatterns.isValidProgramSimpleName(simple_name);
			assert TSA_SyntaxPatterns.isValidProgramInstanceName(instance);
			String PROGRAM_NAMESPACE = 		"\"namespace\"";
			String PROGRAM_NAME = 			"\"simple_name\"";
			String PROGRAM_INSTANCE_INST = 			"\"instance\"";
			String PROGRAM_SPECS_REFERENCE = 			"\"spec_ref\"";
			String PROGRAM_STATE = 			"\"state\"";
					
			String sqlSetProgramInstState;
			sqlSetProgramInstState	 = "UPDATE "; 
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\""; 		
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState	+= "SET "+PROGRAM_STATE+" = '"+state.name()+"' ";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "WHERE "; 		
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "   "+PROGRAM_INSTANCE_INST+" = '"+instance.replace("'", "''")+"'";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += " AND ";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState	+= "   "+PROGRAM_SPECS_REFERENCE+" = \t"+"("; 		
			sqlSetProgramInstState += "SELECT \"id\" FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" ";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "WHERE ";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "   "+PROGRAM_NAMESPACE+" = '"+namespace.replace("'", "''")+"'";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "AND ";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += "   "+PROGRAM_NAME+" = '"+simple_name.replace("'", "''")+"'";
							sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += ") "; 										sqlSetProgramInstState += 	"\n";
			sqlSetProgramInstState += ";";
			return sqlSetProgramInstState;
		}

			/**
			 * Placeholder form of the named state update; bind it with the four-argument
			 * sqlSetSetProgramInstState.
			 */
			public String sqlSetProgramInstState(String engine_meta_schema_name) {
				assert engine_meta_schema_name.matches(table_name_RegEx);
						
				String PROGRAM_NAMESPACE = 		"\"namespace\"";
				String PROGRAM_NAME = 			"\"simple_name\"";
				String PROGRAM_INSTANCE_INST = 				"\"instance\"";
				String PROGRAM_SPEC_REFERENCE = 			"\"spec_ref\"";
				String PROGRAM_STATE = 			"\"state\"";
						
				String sqlSetProgramInstState;
				sqlSetProgramInstState	 = "UPDATE "; 
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\""; 		
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState	+= "SET "+PROGRAM_STATE+" = ? ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += "WHERE "; 		
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += "   "+PROGRAM_INSTANCE_INST+" = ?";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += " AND ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState	+= "   "+PROGRAM_SPEC_REFERENCE+" = \t"+"("; 		
				sqlSetProgramInstState += "SELECT \"id\" FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += "WHERE ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += "   "+PROGRAM_NAMESPACE+" = ? ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += "AND ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += "   "+PROGRAM_NAME+" = ? ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += ") "; 										sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += ";";
				return sqlSetProgramInstState;
			}
	
			public void sqlSetSetProgramInstState(PreparedStatement statement, String namespace, String simple_name, String instance, ExecutableProgramState state) throws SQLException {
				assert TSA_SyntaxPatterns.isValidNamespace(namespace);
				assert TSA_SyntaxPatterns.isValidProgramSimpleName(simple_name);
				assert TSA_SyntaxPatterns.isValidProgramInstanceName(instance);
				//Parameter order follows the placeholders: state, instance, namespace, simple_name
				int parameter=0;
				parameter++; statement.setString(parameter, state.name()); 
				parameter++; statement.setString(parameter, instance); 
				parameter++; statement.setString(parameter, namespace); 
				parameter++; statement.setString(parameter, simple_name);
			}

			/**
			 * Id-based state update whose only placeholder is the state, bound by the two-argument
			 * sqlSetSetProgramInstState.
			 */
			public String sqlSetProgramInstState(String engine_meta_schema_name, int id) {
				assert engine_meta_schema_name.matches(table_name_RegEx);
				
				String PROGRAM_ID = 			"\"id\"";
				String PROGRAM_STATE = 			"\"state\"";
						
				String sqlSetProgramInstState;
				sqlSetProgramInstState	 = "UPDATE "; 
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\""; 		
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState	+= "SET "+PROGRAM_STATE+" = ? ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += "WHERE "; 		
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += "   "+PROGRAM_ID+" = '"+id+"' ";
								sqlSetProgramInstState += 	"\n";
				sqlSetProgramInstState += ";";
				return sqlSetProgramInstState;
			}
			
			public void sqlSetSetProgramInstState(PreparedStatement statement, ExecutableProgramState state) throws SQLException {
				int parameter = 0;
				parameter++; statement.setString(parameter, state.name()); 
			}

		//END Program State Statements
			
		//Get Program Instances Statements
		public String sqlGetProgramInsts(String engine_meta_schema_name) {
			assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
			
			String sqlGetProgramInsts;
			sqlGetProgramInsts	 = "SELECT \"specs\".\"namespace\" AS \"namespace\", \"specs\".\"simple_name\" AS \"simple_name\", \"insts\".\"instance\" AS \"instance\" FROM "; 
								sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts	+= "   \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" AS \"specs\", ";
								sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts	+= "   \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\" AS \"insts\""; 		 
								sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts	+= "WHERE ";
								sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts	+= "   \"specs\".\"id\" = \"insts\".\"spec_ref\"";
			sqlGetProgramInsts += "AND ";
			sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts	+= "   \"insts\".\"state\" <> '"+ExecutableProgramState.CREATING.name()+"'";
								sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts += "AND ";
			sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts	+= "   \"insts\".\"state\" <> '"+ExecutableProgramState.DELETING.name()+"'";
								sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts += "ORDER BY \"namespace\" ASC, \"simple_name\" ASC, \"instance\" ASC "; 	
								sqlGetProgramInsts += 	"\n";
			sqlGetProgramInsts += ";";
			return sqlGetProgramInsts;
		}
		/**
		 * Rebuilds the full instance name from the three aliased columns of sqlGetProgramInsts.
		 */
		public String sqlProgramInstsReadFullName(ResultSet programInsts) throws SQLException {
			String namespace = programInsts.getString("namespace");
			String simple_name = programInsts.getString("simple_name");
			String instance = programInsts.getString("instance");
			return TSA_SyntaxPatterns.programInstFullName(namespace, simple_name, instance);
		}
		//Remove Program Instances Statements
		public String sqlProgramInstsRemove(String engine_meta_schema_name) {
			assert engine_meta_schema_name.matches(engine_meta_schema_name_RegEx);
			
			String PROGRAM_INSTANCE_INST = 		"\"instance\"";
			String PROGRAM_SPECS_REFERENCE = 			"\"spec_ref\"";
			String PROGRAM_SPECS_ID = 			"\"id\"";
			String PROGRAM_NAMESPACE = 		"\"namespace\"";
			String PROGRAM_NAME = 			"\"simple_name\"";
			
			String sqlDeleteProgramInst;
			sqlDeleteProgramInst	 = "DELETE FROM \""+engine_meta_schema_name+"\".\""+programInstsTableName+"\" "; 
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += "WHERE ";
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += "   "+PROGRAM_INSTANCE_INST+" = ? ";
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += " AND ";
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst	+= "   "+PROGRAM_SPECS_REFERENCE+" = (";																				sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += "                      SELECT "+PROGRAM_SPECS_ID+" FROM \""+engine_meta_schema_name+"\".\""+programSpecsTableName+"\" ";
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += "                      WHERE ";
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += "                         "+PROGRAM_NAMESPACE+" = ? ";
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += "                      AND ";
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += "                         "+PROGRAM_NAME+" = ? ";
							sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += "                    ) "; 																				sqlDeleteProgramInst += 	"\n";
			sqlDeleteProgramInst += ";";
			return sqlDeleteProgramInst;
		}	
		public void sqlSetProgramInstsRemove(PreparedStatement statement, String namespace, String simple_name, String instance) throws SQLException {
			statement.setString(1, instance);
			statement.setString(2, namespace);
			statement.setString(3, simple_name);
		}
		//END Remove Program Instances Statements
		
		//END Get Program Instances Statements
	
	//END End SQL_Program_Inst Store Statements
		
		
	//Buffer Store Statements
	
		
		
	//Table Name Definition
		
		public FixedArrayNavigableMap<String, String> sql_table_name_mapping(FixedArrayNavigableSet<String> tsa_buffer_names, int maxSQLNameLength) {
			int maxSQLLongNameSize=0;
			String[] sqlNames = new String[tsa_buffer_names.size()];
			for(int i=0; i<sqlNames.length; i++) {
				sqlNames[i] = SQL_Translation.SQL_BasicTableName(tsa_buffer_names.get(i));
				maxSQLLongNameSize = maxSQLLongNameSize < sqlNames[i].length() ? sqlNames[i].length() : maxSQLLongNameSize;
			}
			// The shortening pass runs only when some encoded name is too long; otherwise the
			// encoded names are used unchanged.
			if(maxSQLLongNameSize > maxSQLNameLength) {
				// Number of decimal digits of the name count, for example 2 for 15 names; a
				// shortened name needs room for one leading character plus this many digits, hence
				// the check against idLength+1.
				int idLength = String.valueOf(sqlNames.length).length();
				if(idLength+1 > maxSQLNameLength) {
					throw new RuntimeException("Encoding of type names to SQL table names is impossible. The maximum table name length is too short.");
				}
				for(int i=0; i<sqlNames.length; i++) {
					String longSqlName = sqlNames[i];
					//Shortened name: first letter, index of the name and as much of the name's tail as fits
					int startPostFix = longSqlName.length() - (maxSQLNameLength-1-idLength);
					startPostFix = startPostFix < 0 ? 0 : startPostFix;
					sqlNames[i] = longSqlName.substring(0, 1) + String.format("%" + idLength + "d", i) + longSqlName.substring(startPostFix, longSqlName.length());
					assert sqlNames[i].length() <= maxSQLNameLength;
					maxSQLLongNameSize = maxSQLLongNameSize < sqlNames[i].length() ? sqlNames[i].length() : maxSQLLongNameSize;
				}
			}
			// Keys and names are paired by position, so the set's iteration order decides which
			// index each name gets.
			return new FixedArrayNavigableMap<String, String>(tsa_buffer_names, new FixedArray<>(false, sqlNames));
		}
		
		/**
		 * Encodes a TSA buffer name into an identifier that passes table_name_RegEx. Underscores
		 * are doubled before the other replacements, so the underscores of the inserted markers
		 * are not doubled themselves; for example "pkg.my_buf-1$x" becomes
		 * "pkg_o_my__buf_d_1_D_x".
		 */
		public static String SQL_BasicTableName(String tsa_qualifiedBufferName) {
			assert tsa_qualifiedBufferName.matches("((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)");
			//Replace: _ -> __, . -> _o_, - -> _d_, $ -> _D_
			String sql_tableName = tsa_qualifiedBufferName.replaceAll("[_]","__").replaceAll("[.]","_o_").replaceAll("-","_d_").replaceAll("[$]","_D_");
			assert(sql_tableName.matches(table_name_RegEx));
			return sql_tableName;
		}
		
		/**
		 * Reverses SQL_BasicTableName in the opposite order, undoing the markers before collapsing
		 * double underscores, so "pkg_o_my__buf_d_1_D_x" yields "pkg.my_buf-1$x" again.
		 */
		public String TSA_BufferName(String sql_basicTableName) {
			assert sql_basicTableName.matches(table_name_RegEx);
			//Replace: _D_ -> $, _d_ -> -, _o_ -> ., __ -> _
			String tsa_bufferName = sql_basicTableName.replaceAll("_D_","\\$").replaceAll("_d_","-").replaceAll("_o_",".").replaceAll("__","_");
			assert(TSA_SyntaxPatterns.isValidBufferFullName(tsa_bufferName));
			return tsa_bufferName;
		}
		
	//END Table Name Definition
		
		
	//Attribute Name Definition
		
		public FixedArrayNavigableMap<String, String> sql_attribute_name_mapping(FixedArrayNavigableSet<String> tsa_attribute_names, int maxSQLNameLength) {
			int maxSQLLongNameSize=0;
			String[] sqlNames = new String[tsa_attribute_names.size()];
			for(int i=0; i<sqlNames.length; i++) {
				sqlNames[i] = SQL_Translation.SQL_BasicTableName(tsa_attribute_names.get(i));
				maxSQLLongNameSize = maxSQLLongNameSize < sqlNames[i].length() ? sqlNames[i].length() : maxSQLLongNameSize;
			}
			if(maxSQLLongNameSize > maxSQLNameLength) {
				// Same rule as for tables: at least one character plus the index digits must fit
				// into the maximum length.
				int idLength = String.valueOf(sqlNames.length).length();
				if(idLength+1 > maxSQLNameLength) {
					throw new RuntimeException("Encoding of type names to SQL table names is impossible. The maximum table name length is too short.");
				}
				for(int i=0; i<sqlNames.length; i++) {
					String longSqlName = sqlNames[i];
					//Shortened name: first letter, index of the name and as much of the name's tail as fits
					int startPostFix = longSqlName.length() - (maxSQLNameLength-1-idLength);
					startPostFix = startPostFix < 0 ? 0 : startPostFix;
					sqlNames[i] = longSqlName.substring(0, 1) + String.format("%" + idLength + "d", i) + longSqlName.substring(startPostFix, longSqlName.length());
					assert sqlNames[i].length() <= maxSQLNameLength;
					maxSQLLongNameSize = maxSQLLongNameSize < sqlNames[i].length() ? sqlNames[i].length() : maxSQLLongNameSize;
				}
			}
			return new FixedArrayNavigableMap<String, String>(tsa_attribute_names, new FixedArray<>(false, sqlNames));
		}
		
		/**
		 * Encodes an attribute path; '..' is replaced before single dots, so "a..b" becomes
		 * "a_oo_b" rather than "a_o__o_b". Unlike buffer names, '$' is not part of the accepted
		 * input.
		 */
		public static String SQL_BasicAttributeName(String tsa_attributeName) {
			assert tsa_attributeName.matches("(?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)");
			//Replace: _ -> __, .. -> _oo_, . -> _o_, - -> _d_
			String sql_attributeName = tsa_attributeName.replaceAll("[_]","__").replaceAll("[.][.]","_oo_").replaceAll("[.]","_o_").replaceAll("-","_d_");
			assert(sql_attributeName.matches(attribute_name_RegEx));
			return sql_attributeName;
		}
		
	//END Attribute Name Definition
		
		
	//Translation of Attribute Types
		
		public String SQLTypeSpec(BasicType basicType, String program_meta_schema) {
			return SQLTypeSpec(basicType.ID, program_meta_schema);
		}
		
		/**
		 * Every type is declared NOT NULL; IDENTIFIER columns also default to the next value of
		 * the tuple id sequence in the given program meta schema, so inserts may leave them out
		 * and still get a fresh id. An id not handled here ends in Error.
		 */
		public String SQLTypeSpec(BasicTypeID basicType, String program_meta_schema) {	
			switch(basicType) {
			case TIMESTAMP:
				return SQLType(basicType) + " NOT NULL";
			case DURATION:
				return SQLType(basicType) + " NOT NULL";
			case INT:
				return SQLType(basicType) + " NOT NULL";
			case LONG:
				return SQLType(basicType) + " NOT NULL";
			case FLOAT:
				return SQLType(basicType) + " NOT NULL";
			case DOUBLE:
				return SQLType(basicType) + " NOT NULL";
			case BOOLEAN:
				return SQLType(basicType) + " NOT NULL";
			case STRING:
				return SQLType(basicType) + " NOT NULL";
			case IDENTIFIER:
				return SQLType(basicType) + " NOT NULL DEFAULT "+driver.sqlGetSequenceNextValueFunction(program_meta_schema, tupleIdSeqenceName);
			case REFERENCE:
				return SQLType(basicType) + " NOT NULL";
			default:
				throw new Error();
			}
		}
		
		/**
		 * Returns the driver's column type for a basic type; the boolean asks for an
		 * auto-incrementing variant, which the meta tables use for their primary keys.
		 */
		public String SQLType(BasicTypeID basicType, boolean autoincrement) {
			return driver.SQLType(basicType, autoincrement);
		}
		
		public String SQLType(BasicTypeID basicType) {
			return driver.SQLType(basicType);
		}
		
	//END Translation of Attribute Types
	
	
	//TimeStamp Id Sequence Statements
		
		public String sqlTypeSpecification(String program_meta_schema, String sqlAttributeName, BasicType basicType) {
			return "\""+sqlAttributeName+"\" " + SQLTypeSpec(basicType, program_meta_schema);
		}
		
		/**
		 * Creates, initialises and reads the tuple id sequence through the driver; the sequence
		 * must exist in the program meta schema before rows go into any table with an IDENTIFIER
		 * column, since those columns default to its next value.
		 */
		public String sqlCreateTupleIdSequence(String program_meta_schema) {
			return driver.sqlCreateSequence(program_meta_schema, tupleIdSeqenceName);
		}
		
		public String sqlInitTupleIdSequence(String program_meta_schema) {
			return driver.sqlInitSequence(program_meta_schema, tupleIdSeqenceName);
		}
		
		public String sqlGetTupleIdSequenceValue(String program_meta_schema) {
			return driver.sqlGetSequenceCurrentValue(program_meta_schema, tupleIdSeqenceName);
		}
		
	//END TimeStamp Id Sequence Statements
		
	//Buffer Meta Entry Definition Statements
		
		public String sqlCreateBufferMetaTable(String program_meta_schema, SQL_Program_Spec program_spec){
			assert program_meta_schema.matches(program_schema_name_RegEx);
			String tableDefinition;
			
			String COLUMN_ID = 			"id";
			String COLUMN_PROGRAM = 	"prog_package";
			String COLUMN_NAME =		"simple_name";
			String COLUMN_MIN_TIME_NUMBER =	"min_times_number";
			String COLUMN_TYPE =		"type";
			String COLUMN_TABLE_NAME =	"table";
			String COLUMN_BLOCK_COUNTER = "block_counter";
			String COLUMN_UNIQUE_NAME =	"unique_names";
			String COLUMN_UNIQUE_TABLE_NAME = "unique_table";
			
			tableDefinition	 = "CREATE TABLE \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" (";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_ID+"\" " + SQLType(BasicTypeID.INT, true) + " PRIMARY KEY,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_PROGRAM+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_NAME+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_MIN_TIME_NUMBER+"\" " + SQLType(BasicTypeID.INT) + " NOT NULL, ";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_TYPE+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_TABLE_NAME+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_BLOCK_COUNTER+"\" " + SQLType(BasicTypeID.LONG) + " NOT NULL";
				// The loop starts at 1, so a maximum of 0 adds no min time columns at all.
				for(int i=1; i<=program_spec.bufferMaxNumberOfMinTimes; i++) {
					tableDefinition += ", ";
					tableDefinition += "\n";
					tableDefinition += "\t\"min_time_name_"+Integer.toString(i)+"\" " + SQLType(BasicTypeID.STRING);
				}
				tableDefinition += ", ";
				tableDefinition += "\n";
				tableDefinition += "\tCONSTRAINT \""+COLUMN_UNIQUE_NAME+"\" UNIQUE (\""+COLUMN_TYPE+"\", \""+COLUMN_PROGRAM+"\", \""+COLUMN_NAME+"\"), ";
				tableDefinition += "\n";
				tableDefinition += "\tCONSTRAINT \""+COLUMN_UNIQUE_TABLE_NAME+"\" UNIQUE (\""+COLUMN_TYPE+"\", \""+COLUMN_TABLE_NAME+"\") ";
				tableDefinition += "\n";
			tableDefinition	+= ");";
			return tableDefinition;
		}
	
	//END Buffer Meta Entry Definition Statements
		
	//Buffer Meta Add Statements
		
		public String sqlAddBufferMetaEntry(String program_meta_schema, int maxNumberOfMinTimes) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			//program_meta_schema qualified table and attribute names
			String program_Buffer_Meta_Table		= " \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ";
			
			String PROGRAM_PROGRAM =	"prog_package";
			String PROGRAM_NAME =	"simple_name";
			String PROGRAM_MIN_TIME_NAME =	"min_time_name_";
			String PROGRAM_MIN_TIME_NUMBER =	"min_times_number";
			String PROGRAM_TYPE =	"type";
			String PROGRAM_TABLE_NAME =	"table";
			String PROGRAM_BLOCK_COUNTER = "block_counter";
			
			//Insert Program Statement
			String sql_statement;
			sql_statement	 = "INSERT INTO" + program_Buffer_Meta_Table;
			sql_statement += "\n";
			sql_statement	+=  "   ( \""+PROGRAM_PROGRAM+"\", \""+PROGRAM_NAME+"\", \""+PROGRAM_MIN_TIME_NUMBER+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_TABLE_NAME+"\", \""+PROGRAM_BLOCK_COUNTER+"\" ";
			for(int i=1; i<=maxNumberOfMinTimes; i++) {
				sql_statement += ", \""+PROGRAM_MIN_TIME_NAME+Integer.toString(i)+"\"";
			}
			sql_statement += ") "; sql_statement += "\n";
			sql_statement += "VALUES"; sql_statement += " "; sql_statement += "\n";
			sql_statement += "   "; sql_statement += "( "; sql_statement += "?, ?, ?, ?, ?, ?";
			for(int i=1; i<=maxNumberOfMinTimes; i++) {
				sql_statement += ", ?";
			}
			sql_statement += ") "; sql_statement += "\n";
			sql_statement += ";"; 
			
			return sql_statement;
		}
				
		/**
		 * Binds the six fixed values, then the buffer's min time names in iteration order, then
		 * SQL NULLs for the unused slots. With max_buffer_min_times 3 and one min time, parameter
		 * 7 is that name and 8 and 9 are NULL, matching the nine placeholders of
		 * sqlAddBufferMetaEntry with a maximum of 3. A buffer with more min times than the maximum
		 * would bind past the last placeholder.
		 */
		public void sqlSetAddBufferMetaEntry(PreparedStatement statement, SQL_Buffer_Spec buffer_spec, String sql_name, int max_buffer_min_times) throws SQLException {
			int parameter=0;
			parameter++; statement.setString(parameter, buffer_spec.prog_package);
			parameter++; statement.setString(parameter, buffer_spec.simple_name);
			// min_times_number records the actual count, which the read methods use to tell filled
			// slots from the NULL padding.
			parameter++; statement.setInt(parameter, buffer_spec.min_times.size());
			parameter++; statement.setString(parameter, buffer_spec.type.name());//See DTSA_BufferType Type
			parameter++; statement.setString(parameter, sql_name);
			// The block counter always starts from the class constant, never from a value in the
			// spec.
			parameter++; statement.setLong(parameter, block_counter_initial_value);
			int left_min_times = max_buffer_min_times;
			for(String min_time: buffer_spec.min_times) {
				parameter++; statement.setString(parameter, min_time);
				left_min_times--;
			}
			while(left_min_times > 0) {
				// Padding NULLs are bound with the type CLOB for these text columns.
				parameter++; statement.setNull(parameter, Types.CLOB);
				left_min_times--;
			}
		}
		
	//END Buffer Meta Statements
		
	//Buffer Block Counter Statements
		
		public String sqlGetBufferId(String program_meta_schema, DTSA_BufferType type, String buffer_full_name) {
			String[] names = TSA_SyntaxPatterns.bufferFullName(buffer_full_name);
			return sqlGetBufferId(program_meta_schema, type, names[0], names[1]);
		}
		
		/**
		 * Looks up the id of one buffer by type, package and simple name, with the values written
		 * as literals and single quotes doubled; the unique (type, package, name) constraint keeps
		 * the result to at most one row. The package part keeps its trailing dot, for example
		 * "pkg.", and may be empty.
		 */
		public String sqlGetBufferId(String program_meta_schema, DTSA_BufferType type, String prog_package, String simple_name) {
			assert prog_package.matches("(?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*");
			assert simple_name.matches("[.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?");
			
			String PROGRAM_ID = "id";
			String PROGRAM_PROGRAM =	"prog_package";
			String PROGRAM_NAME =	"simple_name";
			String PROGRAM_TYPE =	"type";
			
			String query;
			query  = "SELECT \""+PROGRAM_ID+"\" ";
			query += "\n";
			query += "FROM \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ";
			query += "\n";
			query += "WHERE ";
			query += "\""+PROGRAM_TYPE+"\" = ";
			query += "'"+type.name()+"' ";
			query += "AND ";
			query += "\""+PROGRAM_PROGRAM+"\" = ";
			query += "'"+prog_package.replace("'", "''")+"' ";
			query += "AND ";
			query += "\""+PROGRAM_NAME+"\" = ";
			query += "'"+simple_name.replace("'", "''")+"' ";
			query += "\n";
			query += ";";
			
			return query;
		} 
		
		/**
		 * Selects the current block counter of one buffer id. sqlInsertStatement reuses this text
		 * as a sub-select, so it must stay a single SELECT ending in exactly one ';'.
		 */
		public String sqlGetBufferBlockCounter(String program_meta_schema, int buffer_id) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			String PROGRAM_ID = "id";
			String PROGRAM_BLOCK_COUNTER = "block_counter";
			
			String query;
			query  = "SELECT \""+PROGRAM_BLOCK_COUNTER+"\" ";
			query += "FROM \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ";
			query += "WHERE ";
			query += "\""+PROGRAM_ID+"\" = ";
			query += "'"+buffer_id+"'";
			query += 	";";
			
			return query;
		} 
		
		/**
		 * Increments in a single UPDATE that computes the new value in SQL instead of reading it
		 * first; rows inserted afterwards by sqlInsertStatement carry the new value.
		 */
		public String sqlIncrementBlockCounter(String program_meta_schema, int buffer_id) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			String PROGRAM_ID = "id";
			String PROGRAM_BLOCK_COUNTER = "block_counter";
			
			String increment;
			increment  = "UPDATE \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ";
			increment += "SET \""+PROGRAM_BLOCK_COUNTER+"\" = \""+PROGRAM_BLOCK_COUNTER+"\" + 1 ";
			increment += "WHERE \""+PROGRAM_ID+"\" = '"+buffer_id+"'";
			increment += 	";";
			
			return increment;
		} 
		
	//END Buffer Block Counter Statements
		
	//GET Simple Meta Buffer Statements
		
		public String sqlGetBufferMetaEntry(String program_meta_schema, int bufferMaxNumberOfMinTimes) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			//program_meta_schema qualified table and attribute names
			String PROGRAM_ID = 	"id";
			String PROGRAM_PROGRAM =	"prog_package";
			String PROGRAM_NAME =	"simple_name";
			String PROGRAM_MIN_TIME_NAME =	"min_time_name_";
			String PROGRAM_MIN_TIME_NUMBER =	"min_times_number";
			String PROGRAM_TYPE =	"type";
			String PROGRAM_TABLE_NAME =	"table";
			//Select Program
			String sql_statement	 = "SELECT " + "\""+PROGRAM_ID+"\", \""+PROGRAM_PROGRAM+"\", \""+PROGRAM_NAME+"\", \""+PROGRAM_MIN_TIME_NUMBER+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_TABLE_NAME+"\"";
			for(int i=1; i<=bufferMaxNumberOfMinTimes; i++) {
				sql_statement += ", \""+PROGRAM_MIN_TIME_NAME+Integer.toString(i)+"\"";
			}
					sql_statement += " "; sql_statement += "\n";
			sql_statement += "FROM \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" "; 
						sql_statement += "\n";
			sql_statement += "WHERE \""+PROGRAM_TYPE+"\" = ? ";
			sql_statement += "AND ";
			sql_statement += "\""+PROGRAM_PROGRAM+"\" = ? ";
			sql_statement += "AND ";
			sql_statement += "\""+PROGRAM_NAME+"\" = ?";
								sql_statement += "\n";
			sql_statement	+= ";";
			return sql_statement;
		}
		
		/**
		 * Same lookup without the min time columns, for callers that need only id, names, type and
		 * table.
		 */
		public String sqlGetBufferSimpleMetaEntry(String program_meta_schema) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			//program_meta_schema qualified table and attribute names
			String PROGRAM_ID = 	"id";
			String PROGRAM_PROGRAM =	"prog_package";
			String PROGRAM_NAME =	"simple_name";
			String PROGRAM_TYPE =	"type";
			String PROGRAM_TABLE_NAME =	"table";
			//Select Program
			String sql_statement	 = "SELECT " + "\""+PROGRAM_ID+"\", \""+PROGRAM_PROGRAM+"\", \""+PROGRAM_NAME+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_TABLE_NAME+"\"";
					sql_statement += " "; sql_statement += "\n";
			sql_statement += "FROM \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" "; 
						sql_statement += "\n";
			sql_statement += "WHERE \""+PROGRAM_TYPE+"\" = ? ";
			sql_statement += "AND ";
			sql_statement += "\""+PROGRAM_PROGRAM+"\" = ? ";
			sql_statement += "AND ";
			sql_statement += "\""+PROGRAM_NAME+"\" = ?";
								sql_statement += "\n";
			sql_statement	+= ";";
			return sql_statement;
		}
		
		/**
		 * Splits the full name and binds type, package and simple name in that order.
		 */
		public void sqlSetGetBufferMetaEntry(PreparedStatement statement, DTSA_BufferType type, String full_name) throws SQLException {
			String[] qualifiers = TSA_SyntaxPatterns.bufferFullName(full_name);
			sqlSetGetBufferMetaEntry(statement, type, qualifiers[0], qualifiers[1]);
		}
		
		public void sqlSetGetBufferMetaEntry(PreparedStatement statement, DTSA_BufferType type, String prog_package, String simple_name) throws SQLException {
			int parameter=0;
			parameter++; statement.setString(parameter, type.name());//See DTSA_BufferType Type
			parameter++; statement.setString(parameter, prog_package);
			parameter++; statement.setString(parameter, simple_name);
		}
		
		/**
		 * Every buffer of the program with its min time columns, grouped by type and sorted by
		 * package and name; it takes no parameters.
		 */
		public String sqlGetBufferMetaEntries(String program_meta_schema, int bufferMaxNumberOfMinTimes) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			//program_meta_schema qualified table and attribute names
			String PROGRAM_ID = 	"id";
			String PROGRAM_PROGRAM =	"prog_package";
			String PROGRAM_NAME =	"simple_name";
			String PROGRAM_MIN_TIME_NAME =	"min_time_name_";
			String PROGRAM_MIN_TIME_NUMBER =	"min_times_number";
			String PROGRAM_TYPE =	"type";
			String PROGRAM_TABLE_NAME =	"table";
			//Select Program
			String sql_statement	 = "SELECT " + "\""+PROGRAM_ID+"\", \""+PROGRAM_PROGRAM+"\", \""+PROGRAM_NAME+"\", \""+PROGRAM_MIN_TIME_NUMBER+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_TABLE_NAME+"\"";
			for(int i=1; i<=bufferMaxNumberOfMinTimes; i++) {
				sql_statement += ", \""+PROGRAM_MIN_TIME_NAME+Integer.toString(i)+"\"";
			}
					sql_statement += " "; sql_statement += "\n";
			sql_statement += "FROM \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ";
						sql_statement += 	"\n";
			sql_statement += "ORDER BY \""+PROGRAM_TYPE+"\", \""+PROGRAM_PROGRAM+"\" ASC, \""+PROGRAM_NAME+"\" ASC ";
								sql_statement += "\n";
			sql_statement	+= ";";
			return sql_statement;
		}
		
		/**
		 * Buffers of one type, bound by sqlSetGetBufferMetaEntriesOfType and sorted by package and
		 * name; this is the result that sqlReadBufferMetaEntriesNames and
		 * sqlReadBufferMetaEntriesSQLNameMapping consume.
		 */
		public String sqlGetBufferMetaSimpleEntriesOfType(String program_meta_schema) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			//program_meta_schema qualified table and attribute names
			String PROGRAM_ID = 	"id";
			String PROGRAM_PROGRAM =	"prog_package";
			String PROGRAM_NAME =	"simple_name";
			String PROGRAM_TYPE =	"type";
			String PROGRAM_TABLE_NAME =	"table";
			//Select Program
			String sql_statement	 = "SELECT " + "\""+PROGRAM_ID+"\", \""+PROGRAM_PROGRAM+"\", \""+PROGRAM_NAME+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_TABLE_NAME+"\"";
					sql_statement += " "; sql_statement += "\n";
			sql_statement += "FROM \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ";
						sql_statement += 	"\n";
			sql_statement += "WHERE \""+PROGRAM_TYPE+"\" = ? ";
								sql_statement += 	"\n";
			sql_statement += "ORDER BY \""+PROGRAM_PROGRAM+"\" ASC, \""+PROGRAM_NAME+"\" ASC ";
					sql_statement += "\n";
			sql_statement	+= ";";
			return sql_statement;
		}
		
		public void sqlSetGetBufferMetaEntriesOfType(PreparedStatement statement, DTSA_BufferType type) throws SQLException {
			int parameter=0;
			parameter++; statement.setString(parameter, type.name()); //See DTSA_BufferType Type
		}

		public int sqlReadBufferMetaEntryId(ResultSet resultSet) throws SQLException {
			return resultSet.getInt("id");
		}
		
		public String sqlReadBufferMetaEntryProgPackage(ResultSet resultSet) throws SQLException {
			return resultSet.getString("prog_package");
		}
		
		public String sqlReadBufferMetaEntrySimpleName(ResultSet resultSet) throws SQLException {
			return resultSet.getString("simple_name");
		}
		
		public int sqlReadBufferMetaEntryNumberOfMinTimes(ResultSet resultSet) throws SQLException {
			return resultSet.getInt("min_times_number");
		}
		
		/**
		 * The stored type text must be a DTSA_BufferType constant name for valueOf to succeed.
		 */
		public DTSA_BufferType sqlReadBufferMetaEntryType(ResultSet resultSet) throws SQLException {
			return DTSA_BufferType.valueOf(resultSet.getString("type"));//See DTSA_BufferType Type
		}
		
		public String sqlReadBufferMetaEntryTable(ResultSet resultSet) throws SQLException {
			return resultSet.getString("table");
		}
		
		/**
		 * Reads min_times_number first and then only that many name columns, so NULL padding
		 * columns are never read; with a count of 2 it reads min_time_name_1 and min_time_name_2.
		 */
		public FixedArrayNavigableSet<String> sqlReadBufferMetaEntryMinTimes(ResultSet resultSet) throws SQLException {
			String PROGRAM_MIN_TIME_NAME =	"min_time_name_";
			int numberOfMinTimes = sqlReadBufferMetaEntryNumberOfMinTimes(resultSet);
			String[] minTimes = new String[numberOfMinTimes];
			for(int minTime=1; minTime<=numberOfMinTimes; minTime++) {
				minTimes[minTime-1] = resultSet.getString(PROGRAM_MIN_TIME_NAME+Integer.toString(minTime));
			}
			return new FixedArrayNavigableSet<String>(false, minTimes);
		}
		
		/**
		 * Consumes the whole result set, building each full name from package and simple name, and
		 * returns the names ordered by bufferFullNameComparator.
		 */
		public FixedArrayNavigableSet<String> sqlReadBufferMetaEntriesNames(ResultSet resultSet) throws SQLException {
			ArrayList<String> tsa_names = new ArrayList<String>();
			while(resultSet.next()) {
				tsa_names.add(TSA_SyntaxPatterns.bufferFullName(this.sqlReadBufferMetaEntryProgPackage(resultSet), this.sqlReadBufferMetaEntrySimpleName(resultSet)));
			}
			// After the loop the cursor is past the last row; for scrollable result sets it is
			// moved to the first row, and a failure of that move is ignored because the collected
			// names are already complete.
			try {
			if(resultSet.getType() != ResultSet.TYPE_FORWARD_ONLY) {
				resultSet.first();
			}
			}catch(SQLFeatureNotSupportedException e) {
				//accept not to change the pointer if unsupported
			}catch(SQLException e){
				//accept not to change the pointer otherwise
			}
			return new FixedArrayNavigableSet<String>(TSA_SyntaxPatterns.bufferFullNameComparator, false, false, tsa_names.toArray(new String[0]));
		}
		
		/**
		 * Reads name and table in the same pass, so position i of both lists refers to the same
		 * row and the map pairs them by that position.
		 */
		public FixedArrayNavigableMap<String, String> sqlReadBufferMetaEntriesSQLNameMapping(ResultSet resultSet) throws SQLException {
			ArrayList<String> tsa_names = new ArrayList<String>();
			ArrayList<String> sql_names = new ArrayList<String>();
			while(resultSet.next()) {
				tsa_names.add(TSA_SyntaxPatterns.bufferFullName(this.sqlReadBufferMetaEntryProgPackage(resultSet), this.sqlReadBufferMetaEntrySimpleName(resultSet)));
				sql_names.add(this.sqlReadBufferMetaEntryTable(resultSet));
			}
			try {
			if(resultSet.getType() != ResultSet.TYPE_FORWARD_ONLY) {
				resultSet.first();
			}
			}catch(SQLFeatureNotSupportedException e) {
				//accept not to change the pointer if unsupported
			}catch(SQLException e){
				//accept not to change the pointer otherwise
			}
			return new FixedArrayNavigableMap<String, String>(new FixedArrayNavigableSet<String>(TSA_SyntaxPatterns.bufferFullNameComparator, false, false, tsa_names.toArray(new String[0])), new FixedArray<>(false, sql_names.toArray(new String[0])));
		}
		
	//END Simple Meta Buffer Statements
		

	//END Buffer Meta Entry Statements
		
	//Buffer Attribute Meta Entry Statements
		
	//Table Definition Statements
		
		public String sqlCreateAttributesMetaTable(String program_meta_schema){
			assert program_meta_schema.matches(program_schema_name_RegEx);
			String tableDefinition;
			
			String COLUMN_ID = 			"id";
			String COLUMN_BUFFER_ID =	"buffer_id";
			String COLUMN_NAME =		"name";
			String COLUMN_TYPE =		"type";
			String COLUMN_SQL_NAME =	"sql_name";
			String COLUMN_UNIQUE_NAME =	"unique_attribute_names";
			String COLUMN_UNIQUE_SQL_NAME =	"unique_sql_attribute_names";
			
			tableDefinition	 = "CREATE TABLE \""+program_meta_schema+"\".\""+programBufferAttributeMetaTableName+"\" (";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_ID+"\" " + SQLType(BasicTypeID.INT, true) + " PRIMARY KEY,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_BUFFER_ID+"\" " + SQLType(BasicTypeID.INT) + " REFERENCES \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ON UPDATE CASCADE ON DELETE CASCADE,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_NAME+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_TYPE+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_SQL_NAME+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL";
				tableDefinition += ", ";
				tableDefinition += "\n";
				tableDefinition += "\tCONSTRAINT \""+COLUMN_UNIQUE_NAME+"\" UNIQUE (\""+COLUMN_BUFFER_ID+"\", \""+COLUMN_NAME+"\"), ";
				tableDefinition += "\n";
				tableDefinition += "\tCONSTRAINT \""+COLUMN_UNIQUE_SQL_NAME+"\" UNIQUE (\""+COLUMN_BUFFER_ID+"\", \""+COLUMN_SQL_NAME+"\") ";
				tableDefinition += "\n";
			tableDefinition	+= ");";
			return tableDefinition;
		}
	
	//END Buffer Attribute Meta Entry Definition Statements
		
	//Buffer Attribute Meta Add Statements
		
		public String sqlAddBufferAttributeMetaEntry(String program_meta_schema) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			//program_meta_schema qualified table and attribute names
			String program_Buffer_Attribute_Meta_Table	= " \""+program_meta_schema+"\".\""+programBufferAttributeMetaTableName+"\" ";
			
			String PROGRAM_ID = 			"id";
			String PROGRAM_BUFFER_ID =		"buffer_id";
			String PROGRAM_PROGRAM =		"prog_package";
			String PROGRAM_SIMPLE_NAME =	"simple_name";
			String PROGRAM_NAME =			"name";
			String PROGRAM_TYPE =			"type";
			String PROGRAM_SQL_NAME =		"sql_name";
			
			//Insert Program Statement
			String sql_statement;
			sql_statement	 = "INSERT INTO" + program_Buffer_Attribute_Meta_Table;
			sql_statement += "\n";
			sql_statement += "   "+"( \""+PROGRAM_BUFFER_ID+"\", \""+PROGRAM_NAME+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_SQL_NAME+"\" ) ";
			sql_statement += "\n";
			sql_statement += "VALUES"; sql_statement += " "; sql_statement += "\n";
			sql_statement += "   "; sql_statement += "( "; sql_statement += "\n";
			sql_statement += "\t\t"+"( "; sql_statement += "\n";
			sql_statement += "\t\t\t"+"SELECT \""+PROGRAM_ID+"\" AS \""+PROGRAM_BUFFER_ID+"\" "; sql_statement += "\n";
			sql_statement += "\t\t\t"+"FROM \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ";  sql_statement += "\n";			
			sql_statement += "\t\t\t"+"WHERE \""+PROGRAM_TYPE+"\" = ? ";
			sql_statement += "AND ";
			sql_statement += "\""+PROGRAM_PROGRAM+"\" = ? ";
			sql_statement += "AND ";
			sql_statement += "\""+PROGRAM_SIMPLE_NAME+"\" = ?";
			sql_statement += "\t\t"+")"+" ";
			sql_statement += "\n";
			sql_statement += ", ?, ?, ?";
			sql_statement += ") "; sql_statement += "\n";
			sql_statement += ";"; 
			
			return sql_statement;
		}
			
		public void sqlSetAddBufferAttributeMetaEntry(PreparedStatement statement, DTSA_BufferType buffer_type, String buffer_package_name, String buffer_simple_name, String name, BasicTypeID type, String sql_name) throws SQLException {
			int parameter=0;
			parameter++; statement.setString(parameter, buffer_type.name()); //See DTSA_BufferType Type
			parameter++; statement.setString(parameter, buffer_package_name);
			parameter++; statement.setString(parameter, buffer_simple_name);
			parameter++; statement.setString(parameter, name);
			parameter++; statement.setString(parameter, type.name()); //See BasicTypeID Type
			parameter++; statement.setString(parameter, sql_name);
		}
		
	//END Buffer Attribute Meta Statements
		
	//Get Buffer Attribute Meta Statements
			
			public String sqlGetAttributeMetaEntry(String program_meta_schema) {
				assert program_meta_schema.matches(program_schema_name_RegEx);
				
				//program_meta_schema qualified table and attribute names
				String PROGRAM_ID = 			"id";
				String PROGRAM_BUFFER_ID =			"buffer_id";
				String PROGRAM_PROGRAM =			"prog_package";
				String PROGRAM_SIMPLE_NAME =			"simple_name";
				String PROGRAM_NAME =			"name";
				String PROGRAM_TYPE =			"type";
				String PROGRAM_SQL_NAME =			"sql_name";
				//Select Program
				String sql_statement	 = "SELECT \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_ID+"\" AS \""+PROGRAM_ID+"\", \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_NAME+"\" AS \""+PROGRAM_NAME+"\", \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_TYPE+"\" AS \""+PROGRAM_TYPE+"\", \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_SQL_NAME+"\" AS \""+PROGRAM_SQL_NAME+"\"";
								sql_statement += " "; sql_statement += "\n";
				sql_statement	+= "FROM "; 		sql_statement += "\n";
				sql_statement += "\t\""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" AS \""+programBufferMetaTableName+"\",";
								sql_statement += "\n";
				sql_statement	+= "\t\""+program_meta_schema+"\".\""+programBufferAttributeMetaTableName+"\" AS \""+programBufferAttributeMetaTableName+"\""; 		sql_statement += "\n";
				sql_statement	+= "WHERE ";
				sql_statement += "\""+programBufferMetaTableName+"\".\""+PROGRAM_ID+"\" = \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_BUFFER_ID+"\" ";
				sql_statement += "AND ";
				sql_statement += "\""+programBufferMetaTableName+"\".\""+PROGRAM_TYPE+"\" = ? ";
				sql_statement	+= "AND ";
				sql_statement	+= "\""+programBufferMetaTableName+"\".\""+PROGRAM_PROGRAM+"\" = ? ";
				sql_statement	+= "AND ";
				sql_statement	+= "\""+programBufferMetaTableName+"\".\""+PROGRAM_SIMPLE_NAME+"\" = ? ";
				sql_statement	+= " AND ";
				sql_statement	+= "\""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_NAME+"\" = ? ";
								sql_statement += "\n";
				sql_statement	+= ";";
				return sql_statement;
			}
			
			/**
			 * Splits the buffer's full name and delegates to the five-argument form.
			 */
			public void sqlSetGetAttributeMetaEntry(PreparedStatement statement, DTSA_BufferType buffer_type, String buffer_name, String name) throws SQLException {
				String[] buffer_names = TSA_SyntaxPatterns.bufferFullName(buffer_name);
				sqlSetGetAttributeMetaEntry(statement, buffer_type, buffer_names[0], buffer_names[1], name);
			}
			
			public void sqlSetGetAttributeMetaEntry(PreparedStatement statement, DTSA_BufferType buffer_type, String buffer_prog_package, String buffer_simple_name, String name) throws SQLException {
				int parameter=0;
				parameter++; statement.setString(parameter, buffer_type.name()); //See DTSA_BufferType Type
				parameter++; statement.setString(parameter, buffer_prog_package);
				parameter++; statement.setString(parameter, buffer_simple_name);
				parameter++; statement.setString(parameter, name);
			}
			
			/**
			 * All attributes of one buffer sorted by attribute name; three parameters, bound by
			 * sqlSetGetAttributeMetaEntries.
			 */
			public String sqlGetAttributeMetaEntries(String program_meta_schema) {
				assert program_meta_schema.matches(program_schema_name_RegEx);
				
				//program_meta_schema qualified table and attribute names
				String PROGRAM_ID = 			"id";
				String PROGRAM_BUFFER_ID =			"buffer_id";
				String PROGRAM_PROGRAM =			"prog_package";
				String PROGRAM_SIMPLE_NAME =			"simple_name";
				String PROGRAM_NAME =			"name";
				String PROGRAM_TYPE =			"type";
				String PROGRAM_SQL_NAME =			"sql_name";
				//Select Program
				String sql_statement	 = "SELECT \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_ID+"\" AS \""+PROGRAM_ID+"\", \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_NAME+"\" AS \""+PROGRAM_NAME+"\", \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_TYPE+"\" AS \""+PROGRAM_TYPE+"\", \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_SQL_NAME+"\" AS \""+PROGRAM_SQL_NAME+"\"";
					sql_statement += " "; sql_statement += "\n";
				sql_statement	+= "FROM "; 		sql_statement += "\n";
				sql_statement += "\t\""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" AS \""+programBufferMetaTableName+"\",";
					sql_statement += " "; sql_statement += "\n";
				sql_statement	+= "\t\""+program_meta_schema+"\".\""+programBufferAttributeMetaTableName+"\" AS \""+programBufferAttributeMetaTableName+"\" "; 		sql_statement += "\n";
				sql_statement	+= "WHERE \""+programBufferMetaTableName+"\".\""+PROGRAM_ID+"\" = \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_BUFFER_ID+"\" ";
				sql_statement	+= "AND ";
				sql_statement	+= "\""+programBufferMetaTableName+"\".\""+PROGRAM_TYPE+"\" = ? ";
				sql_statement	+= "AND ";
				sql_statement	+= "\""+programBufferMetaTableName+"\".\""+PROGRAM_PROGRAM+"\" = ? ";
				sql_statement	+= "AND ";
				sql_statement	+= "\""+programBufferMetaTableName+"\".\""+PROGRAM_SIMPLE_NAME+"\" = ?";
								sql_statement += "\n";
				sql_statement	+= "ORDER BY \""+programBufferAttributeMetaTableName+"\".\""+PROGRAM_NAME+"\" ASC ";
								sql_statement += 	"\n";
				sql_statement	+= ";";
				return sql_statement;
			}
			
			public void sqlSetGetAttributeMetaEntries(PreparedStatement statement, DTSA_BufferType buffer_type, String buffer_name) throws SQLException {
				String[] names = TSA_SyntaxPatterns.bufferFullName(buffer_name);
				sqlSetGetAttributeMetaEntries(statement, buffer_type, names[0], names[1]);
			}
			
			public void sqlSetGetAttributeMetaEntries(PreparedStatement statement, DTSA_BufferType buffer_type, String buffer_prog_package, String buffer_simple_name) throws SQLException {
				int parameter=0;
				parameter++; statement.setString(parameter, buffer_type.name()); //See DTSA_BufferType Type
				parameter++; statement.setString(parameter, buffer_prog_package);
				parameter++; statement.setString(parameter, buffer_simple_name);
			}
	
			public int sqlReadAttributeMetaEntryId(ResultSet resultSet) throws SQLException {
				return resultSet.getInt("id");
			}
			
			public String sqlReadAttributeMetaEntryName(ResultSet resultSet) throws SQLException {
				return resultSet.getString("name");
			}
			
			public BasicTypeID sqlReadAttributeMetaEntryType(ResultSet resultSet) throws SQLException {
				return BasicTypeID.valueOf(resultSet.getString("type"));//See BasicTypeID Type
			}
			
			public String sqlReadAttributeMetaEntrySQLName(ResultSet resultSet) throws SQLException {
				return resultSet.getString("sql_name");
			}
			
			/**
			 * Collects the name column of every row; unlike the buffer name variant, no comparator
			 * is passed to the set.
			 */
			public FixedArrayNavigableSet<String> sqlReadAttributeMetaEntriesNames(ResultSet resultSet) throws SQLException {
				ArrayList<String> tsa_names = new ArrayList<String>();
				while(resultSet.next()) {
					tsa_names.add(this.sqlReadAttributeMetaEntryName(resultSet));
				}
				try {
				if(resultSet.getType() != ResultSet.TYPE_FORWARD_ONLY) {
					resultSet.first();
				}
				}catch(SQLFeatureNotSupportedException e) {
					//accept not to change the pointer if unsupported
				}catch(SQLException e){
					//accept not to change the pointer otherwise
				}
				return new FixedArrayNavigableSet<String>(false, false, tsa_names.toArray(new String[0]));
			}
			
			/**
			 * Name and SQL name come from the same row in each pass, so the two arrays stay
			 * aligned by position.
			 */
			public FixedArrayNavigableMap<String, String> sqlReadAttributeMetaEntriesSQLNameMapping(ResultSet resultSet) throws SQLException {
				ArrayList<String> tsa_names = new ArrayList<String>();
				ArrayList<String> sql_names = new ArrayList<String>();
				while(resultSet.next()) {
					tsa_names.add(this.sqlReadAttributeMetaEntryName(resultSet));
					sql_names.add(this.sqlReadAttributeMetaEntrySQLName(resultSet));
				}
				try {
				if(resultSet.getType() != ResultSet.TYPE_FORWARD_ONLY) {
					resultSet.first();
				}
				}catch(SQLFeatureNotSupportedException e) {
					//accept not to change the pointer if unsupported
				}catch(SQLException e){
					//accept not to change the pointer otherwise
				}
				return new FixedArrayNavigableMap<String, String>(new FixedArrayNavigableSet<String>(false, false, tsa_names.toArray(new String[0])), new FixedArray<>(false, sql_names.toArray(new String[0])));
			}
			
			/**
			 * Same pairing for names and BasicTypeIDs; a stored type that is not a constant name
			 * makes valueOf throw part-way through the read.
			 */
			public FixedArrayNavigableMap<String, BasicTypeID> sqlReadAttributeMetaEntriesSQLTypeMapping(ResultSet resultSet) throws SQLException {
				ArrayList<String> tsa_names = new ArrayList<String>();
				ArrayList<BasicTypeID> types = new ArrayList<BasicTypeID>();
				while(resultSet.next()) {
					tsa_names.add(this.sqlReadAttributeMetaEntryName(resultSet));
					types.add(this.sqlReadAttributeMetaEntryType(resultSet));
				}
				try {
				if(resultSet.getType() != ResultSet.TYPE_FORWARD_ONLY) {
					resultSet.first();
				}
				}catch(SQLFeatureNotSupportedException e) {
					//accept not to change the pointer if unsupported
				}catch(SQLException e){
					//accept not to change the pointer otherwise
				}
				return new FixedArrayNavigableMap<String, BasicTypeID>(new FixedArrayNavigableSet<String>(false, false, tsa_names.toArray(new String[0])), new FixedArray<>(false, types.toArray(new BasicTypeID[0])));
			}
			
		//END Get Buffer Attribute Meta Statements

	//END Buffer Attribute Meta Entry Statements
		
	//Query Meta Entry Statements
	
	//Table Definition Statements

	
		public String sqlCreateQueryMetaTable(String program_meta_schema, SQL_Program_Spec program_spec){
			assert program_meta_schema.matches(program_schema_name_RegEx);
			String tableDefinition;
					
			String COLUMN_ID = 			"id";
			String COLUMN_PROGRAM =		"prog_package";
			String COLUMN_TYPE =		"type";
			String COLUMN_IS_MONOTONIC =		"is_monotonic";
			String COLUMN_NUMBER_OF_OUTPUT_MIN_TIMES =	"number_of_output_min_times";
			String COLUMN_NUMBER_OF_INPUT_MIN_TIMES = 	"number_of_input_min_times";
			String COLUMN_IS_ACTIVE = 	"is_active";
			String COLUMN_INPUT_TYPE =	"input_type";
			String COLUMN_INPUTS =		"inputs";
			String COLUMN_OUTPUT =		"output";
			String COLUMN_SQL_EVAL_STATEMENT =	"sql_eval_statement";
			String COLUMN_REFERENCED_CLOCKS =			"referenced_clocks";
			String COLUMN_MIN_TIMES_COMPUTATION =			"min_times_computation";
			String COLUMN_MIN_TIME_CLOCK_INCREASES_COMPUTATION =			"min_time_clock_increases_computation";
			String COLUMN_LAST_ROUND =	"last_round";
			
			tableDefinition	 = "CREATE TABLE \""+program_meta_schema+"\".\""+programQueryMetaTableName+"\" (";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_ID+"\" " + SQLType(BasicTypeID.INT, true) + " PRIMARY KEY,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_PROGRAM+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_TYPE+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";											
				// BOOLEAN is written literally here instead of being taken from the driver's type
				// mapping.
				tableDefinition += "\t\""+COLUMN_IS_MONOTONIC+"\" BOOLEAN NOT NULL DEFAULT FALSE,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_NUMBER_OF_OUTPUT_MIN_TIMES+"\" " + SQLType(BasicTypeID.INT) + " NOT NULL,";
				tableDefinition += "\n";	
				tableDefinition += "\t\""+COLUMN_NUMBER_OF_INPUT_MIN_TIMES+"\" " + SQLType(BasicTypeID.INT) + " NOT NULL,";
				tableDefinition += "\n";												
				tableDefinition += "\t\""+COLUMN_IS_ACTIVE+"\" BOOLEAN DEFAULT TRUE NOT NULL, ";
				tableDefinition += "\n";												
				tableDefinition += "\t\""+COLUMN_INPUT_TYPE+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";												
				tableDefinition += "\t\""+COLUMN_INPUTS+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_OUTPUT+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_SQL_EVAL_STATEMENT+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL, ";									
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_REFERENCED_CLOCKS+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_MIN_TIMES_COMPUTATION+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_MIN_TIME_CLOCK_INCREASES_COMPUTATION+"\" " + SQLType(BasicTypeID.STRING) + " NOT NULL,";
				tableDefinition += "\n";
				tableDefinition += "\t\""+COLUMN_LAST_ROUND+"\" " + SQLType(BasicTypeID.LONG) + " NOT NULL";
				// Output pairs come before input pairs in column order; the insert, select and
				// update builders list them in the same order.
				for(int i=1; i<=program_spec.queryMaxNumberOfOutputMinTimes; i++) {
					tableDefinition += ", ";
					tableDefinition += "\n";
					tableDefinition += "\t\"output_min_time_name_"+Integer.toString(i)+"\" " + SQLType(BasicTypeID.STRING) + ", ";
					tableDefinition += "\n";
					tableDefinition += "\t\"output_min_time_value_"+Integer.toString(i)+"\" " + SQLType(BasicTypeID.LONG);
				}
				for(int i=1; i<=program_spec.queryMaxNumberOfInputMinTimes; i++) {
					tableDefinition += ", ";
					tableDefinition += "\n";
					tableDefinition += "\t\"input_min_time_name_"+Integer.toString(i)+"\" " + SQLType(BasicTypeID.STRING) + ", ";
					tableDefinition += "\n";
					tableDefinition += "\t\"input_min_time_value_"+Integer.toString(i)+"\" " + SQLType(BasicTypeID.LONG);
				}
				tableDefinition += " ";
				tableDefinition += "\n";
			tableDefinition	+= ");";
			return tableDefinition;
		}
	
	//END Query Meta Table Definition Statements
		
	//Query Meta Add Statements
		
		public String sqlAddQueryMetaEntry(String program_meta_schema, SQL_Program_Spec program_spec) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			//program_meta_schema qualified table and attribute names
			String PROGRAM_PROGRAM =		"prog_package";
			String PROGRAM_TYPE =			"type";
			String PROGRAM_IS_MONOTONIC =		"is_monotonic";
			String PROGRAM_NUMBER_OF_OUTPUT_MIN_TIMES =			"number_of_output_min_times";
			String PROGRAM_NUMBER_OF_INPUT_MIN_TIMES =			"number_of_input_min_times";
			String PROGRAM_OUTPUT =			"output";
			String PROGRAM_INPUT_TYPE =		"input_type";
			String PROGRAM_INPUT =			"inputs";
			String PROGRAM_SQL_EVAL_STATEMENT =	"sql_eval_statement";
			String PROGRAM_REFERENCED_CLOCKS =			"referenced_clocks";
			String PROGRAM_MIN_TIMES_COMPUTATION =			"min_times_computation";
			String PROGRAM_MIN_TIME_CLOCK_INCREASES_COMPUTATION =			"min_time_clock_increases_computation";
			String PROGRAM_LAST_ROUND =		"last_round";
			
			//Insert Query Statement
			String sql_statement;
			sql_statement	 = "INSERT INTO \""+program_meta_schema+"\".\""+programQueryMetaTableName+"\" ";
			sql_statement += "\n";
			sql_statement	+= "   ( \""+PROGRAM_PROGRAM+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_IS_MONOTONIC+"\", \""+PROGRAM_NUMBER_OF_OUTPUT_MIN_TIMES+"\", \""+PROGRAM_NUMBER_OF_INPUT_MIN_TIMES+"\", \""+PROGRAM_INPUT_TYPE+"\", \""+PROGRAM_INPUT+"\", \""+PROGRAM_OUTPUT+"\", \""+PROGRAM_SQL_EVAL_STATEMENT+"\", \""+PROGRAM_REFERENCED_CLOCKS+"\", \""+PROGRAM_MIN_TIMES_COMPUTATION+"\", \""+PROGRAM_MIN_TIME_CLOCK_INCREASES_COMPUTATION+"\", \""+PROGRAM_LAST_ROUND+"\" ";
			for(int i=1; i<=program_spec.queryMaxNumberOfOutputMinTimes; i++) {
				sql_statement += ", \"output_min_time_name_"+Integer.toString(i)+"\"";
				sql_statement += ", \"output_min_time_value_"+Integer.toString(i)+"\"";
			}
			for(int i=1; i<=program_spec.queryMaxNumberOfInputMinTimes; i++) {
				sql_statement += ", \"input_min_time_name_"+Integer.toString(i)+"\"";
				sql_statement += ", \"input_min_time_value_"+Integer.toString(i)+"\"";
			}
			sql_statement += ") "; sql_statement += "\n";
			sql_statement += "VALUES"; sql_statement += " "; sql_statement += "\n";
			sql_statement += "   ( "; sql_statement += "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
			for(int i=1; i<=program_spec.queryMaxNumberOfOutputMinTimes; i++) {
				sql_statement += ", ?";
				sql_statement += ", ?";
			}
			for(int i=1; i<=program_spec.queryMaxNumberOfInputMinTimes; i++) {
				sql_statement += ", ?";
				sql_statement += ", ?";	
			}
			sql_statement += ") "; 												sql_statement += "\n";
			sql_statement += ";"; 								
			
			return sql_statement;
		}
		
		/**
		 * Derives every stored value from the query spec before binding: input buffers and
		 * referenced clocks become XML text through Simple XML's Persister, the prepared SQL is
		 * instantiated for the given schemas and name mappings, and the output min times and clock
		 * increases are compiled to TimeFunctions and serialized. Only buffer specs of the query's
		 * input buffer type are consulted.
		 */
		public void sqlSetAddQueryMetaEntry(PreparedStatement statement, SQL_Query_Spec query_spec, int max_output_min_times, int max_input_min_times, 
				FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String,SQL_Buffer_Spec>> buffer_specs, 
				FixedArrayNavigableMap<String,String> sql_table_name_mapping, FixedArrayNavigableMap<String,String> sql_attribute_name_mapping,
				String meta_schema, String working_schema, String input_schema, String output_schema, String log_schema) throws SQLException {
			
				Persister persister = new Persister();
				de.pritatia.ifi.pms.java.util.string.StringBuilder sb = new de.pritatia.ifi.pms.java.util.string.StringBuilder();				
				try {
					persister.write(query_spec.inputBuffers, sb);
				} catch (Exception e) {
					// Serialization failures are rethrown as Error, not SQLException, so callers
					// catching SQLException do not see them.
					throw new Error(e);
				}
				// XML text of the input buffer set, stored in the inputs column and read back by
				// sqlReadQueryMetaEntryInputs.
				String inputs = sb.toString(); sb.clear();
				try {
					persister.write(query_spec.referencedClocks, sb);
				} catch (Exception e) {
					throw new Error(e);
				}						
				String referencedClocks = sb.toString();
				String output = query_spec.output;
				String sql_eval_statement = this.instanciateSQLStatement(query_spec, sql_table_name_mapping, sql_attribute_name_mapping, meta_schema, working_schema, input_schema, output_schema, log_schema);
				String min_times_computation = this.instanciateOutputMinTimesFunction(query_spec, buffer_specs.get(query_spec.inputBuffersType)).serialize();
				String min_time_clock_increases_computation = this.instanciateOutputMinTimeClockIncreasesFunction(query_spec, buffer_specs.get(query_spec.inputBuffersType)).serialize();
				
				int param=0;
				param++; statement.setString(param, query_spec.prog_package); // 	PROGRAM
				param++; statement.setString(param, query_spec.type.name()); // 	TYPE
				param++; statement.setBoolean(param, query_spec.isMonotonic); //	PROGRAM_IS_MONOTONIC
				param++; statement.setInt(param, query_spec.numberOfOutputMinTimes); //	PROGRAM_NUMBER_OF_OUTPUT_MIN_TIMES
				// Counts the min times of all input buffers; for inputs A with 2 and B with 3 min
				// times this is 5, the number of input name and value pairs bound further down.
				int queryNumberOfInputMinTimes = 0;
				for(String inputBuffer : query_spec.inputBuffers) {
					queryNumberOfInputMinTimes += buffer_specs.get(query_spec.inputBuffersType).get(inputBuffer).min_times.size();
				}
				param++; statement.setInt(param, queryNumberOfInputMinTimes); //	PROGRAM_NUMBER_OF_INPUT_MIN_TIMES
				param++; statement.setString(param, query_spec.inputBuffersType.name()); //		PROGRAM_INPUT_TYPE
				param++; statement.setString(param, inputs);  //		PROGRAM_INPUT
				param++; statement.setString(param, output); //	PROGRAM_OUTPUT
				param++; statement.setString(param, sql_eval_statement); //	PROGRAM_SQL_EVAL_STATEMENT
				param++; statement.setString(param, referencedClocks); //	PROGRAM_REFERENCED_CLOCKS
				param++; statement.setString(param, min_times_computation); //	PROGRAM_MIN_TIMES_COMPUTATION
				param++; statement.setString(param, min_time_clock_increases_computation); //	PROGRAM_MIN_TIME_CLOCK_INCREASES_COMPUTATION
				// A newly added query starts at round 0.
				param++; statement.setLong(param, 0L); //	PROGRAM_LAST_ROUND
				// Output slots are filled in key order of outputMinTimes; with a maximum of 2 and
				// one key, that key takes the first pair and the second pair is bound to NULL.
				// Each filled value starts at SQL_CONSTANTS.BIGINT.MIN_VALUE.
				int left_output_min_times = max_output_min_times;
				for(String output_min_time : query_spec.outputMinTimes.keys()) {
					param++; statement.setString(param, output_min_time);
					param++; statement.setLong(param, SQL_CONSTANTS.BIGINT.MIN_VALUE);
					left_output_min_times--;
				}
				while(left_output_min_times > 0) {
					param++; statement.setNull(param, Types.CLOB);	
					param++; statement.setNull(param, Types.BIGINT);				
					left_output_min_times--;
				}
				int left_input_min_times = max_input_min_times;
				// Input min time names are stored qualified with their buffer via
				// attributeQualifiedName, buffer by buffer in inputBuffers order and each buffer's
				// min times in order; this is the same flat order
				// instanciateOutputMinTimesFunction uses for its indices.
				for(String inputBuffer : query_spec.inputBuffers) {
					for(String min_time : buffer_specs.get(query_spec.inputBuffersType).get(inputBuffer).min_times) {
						param++; statement.setString(param, TSA_SyntaxPatterns.attributeQualifiedName(inputBuffer, min_time));
						param++; statement.setLong(param, SQL_CONSTANTS.BIGINT.MIN_VALUE);
						left_input_min_times--;
					}
				}
				while(left_input_min_times > 0) {
					param++; statement.setNull(param, Types.CLOB);		
					param++; statement.setNull(param, Types.BIGINT);			
					left_input_min_times--;
				}
		}
		
	//END Query Meta Add Statements

	//GET Meta Query Entries Statements
	
	public String sqlGetQueryMetaEntries(String program_meta_schema, int maxNumberOfOutputMinTimes, int maxNumberOfInputMinTimes) {
		assert program_meta_schema.matches(program_schema_name_RegEx);
		
		//program_meta_schema qualified table and attribute names
		String PROGRAM_ID = 			"id";
		String PROGRAM_PROGRAM =		"prog_package";
		String PROGRAM_TYPE =			"type";
		String PROGRAM_IS_MONOTONIC =			"is_monotonic";
		String PROGRAM_NUMBER_OF_OUTPUT_MIN_TIMES =			"number_of_output_min_times";
		String PROGRAM_NUMBER_OF_INPUT_MIN_TIMES =			"number_of_input_min_times";
		String PROGRAM_INPUT =			"inputs";
		String PROGRAM_INPUT_TYPE =		"input_type";
		String PROGRAM_OUTPUT =			"output";
		String PROGRAM_SQL_EVAL_STATEMENT =	"sql_eval_statement";
		String PROGRAM_REFERENCED_CLOCKS =			"referenced_clocks";
		String PROGRAM_MIN_TIMES_COMPUTATION =			"min_times_computation";
		String PROGRAM_MIN_TIME_CLOCK_INCREASES_COMPUTATION =			"min_time_clock_increases_computation";
		String PROGRAM_LAST_ROUND =		"last_round";

		//Select Query
		String sql_statement	 = "SELECT \""+PROGRAM_ID+"\", \""+PROGRAM_PROGRAM+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_IS_MONOTONIC+"\", \""+PROGRAM_NUMBER_OF_OUTPUT_MIN_TIMES+"\", \""+PROGRAM_NUMBER_OF_INPUT_MIN_TIMES+"\", \""+PROGRAM_INPUT_TYPE+"\", \""+PROGRAM_INPUT+"\", \""+PROGRAM_OUTPUT+"\", \""+PROGRAM_SQL_EVAL_STATEMENT+"\", \""+PROGRAM_REFERENCED_CLOCKS+"\", \""+PROGRAM_MIN_TIMES_COMPUTATION+"\", \""+PROGRAM_MIN_TIME_CLOCK_INCREASES_COMPUTATION+"\", \""+PROGRAM_LAST_ROUND+"\"";
		for(int i=1; i<=maxNumberOfOutputMinTimes; i++) {
			sql_statement += ", \"output_min_time_name_"+Integer.toString(i)+"\"";
			sql_statement += ", \"output_min_time_value_"+Integer.toString(i)+"\"";
		}
		for(int i=1; i<=maxNumberOfInputMinTimes; i++) {
			sql_statement += ", \"input_min_time_name_"+Integer.toString(i)+"\"";
			sql_statement += ", \"input_min_time_value_"+Integer.toString(i)+"\"";
		}
				sql_statement += " "; sql_statement += "\n";
		sql_statement += "FROM \""+program_meta_schema+"\".\""+programQueryMetaTableName+"\" "; 
					sql_statement += "\n";
		sql_statement +=	"ORDER BY \""+PROGRAM_TYPE+"\" ASC, \""+PROGRAM_PROGRAM+"\" ASC, \""+PROGRAM_OUTPUT+"\" ASC ";
					sql_statement += "\n";
		sql_statement	+= ";";
		return sql_statement;
	}
	
	/**
	 * Fetches the OUTPUT-type query that writes the given buffer, with the buffer's full name as
	 * the only parameter.
	 */
	public String sqlGetOutputQueryMetaEntry(String program_meta_schema, int maxNumberOfOutputMinTimes, int maxNumberOfInputMinTimes) {
		assert program_meta_schema.matches(program_schema_name_RegEx);
		
		//program_meta_schema qualified table and attribute names
		String PROGRAM_ID = 			"id";
		String PROGRAM_PROGRAM =		"prog_package";
		String PROGRAM_TYPE =			"type";
		String PROGRAM_IS_MONOTONIC =			"is_monotonic";
		String PROGRAM_NUMBER_OF_OUTPUT_MIN_TIMES =			"number_of_output_min_times";
		String PROGRAM_NUMBER_OF_INPUT_MIN_TIMES =			"number_of_input_min_times";
		String PROGRAM_INPUT =			"inputs";
		String PROGRAM_OUTPUT =			"output";
		String PROGRAM_SQL_EVAL_STATEMENT =	"sql_eval_statement";
		String PROGRAM_REFERENCED_CLOCKS =			"referenced_clocks";
		String PROGRAM_MIN_TIMES_COMPUTATION =			"min_times_computation";
		String PROGRAM_MIN_TIME_CLOCK_INCREASES_COMPUTATION =			"min_time_clock_increases_computation";
		String PROGRAM_LAST_ROUND =		"last_round";

		//Select Query
		String sql_statement	 = "SELECT \""+PROGRAM_ID+"\", \""+PROGRAM_PROGRAM+"\", \""+PROGRAM_TYPE+"\", \""+PROGRAM_IS_MONOTONIC+"\", \""+PROGRAM_NUMBER_OF_OUTPUT_MIN_TIMES+"\", \""+PROGRAM_NUMBER_OF_INPUT_MIN_TIMES+"\", \""+PROGRAM_INPUT+"\", \""+PROGRAM_OUTPUT+"\", \""+PROGRAM_SQL_EVAL_STATEMENT+"\", \""+PROGRAM_REFERENCED_CLOCKS+"\", \""+PROGRAM_MIN_TIMES_COMPUTATION+"\", \""+PROGRAM_MIN_TIME_CLOCK_INCREASES_COMPUTATION+"\", \""+PROGRAM_LAST_ROUND+"\"";
		for(int i=1; i<=maxNumberOfOutputMinTimes; i++) {
			sql_statement += ", \"output_min_time_name_"+Integer.toString(i)+"\"";
			sql_statement += ", \"output_min_time_value_"+Integer.toString(i)+"\"";
		}
		for(int i=1; i<=maxNumberOfInputMinTimes; i++) {
			sql_statement += ", \"input_min_time_name_"+Integer.toString(i)+"\"";
			sql_statement += ", \"input_min_time_value_"+Integer.toString(i)+"\"";
		}
				sql_statement += " "; sql_statement += "\n";
		sql_statement += "FROM \""+program_meta_schema+"\".\""+programQueryMetaTableName+"\" "; 
					sql_statement += "\n";
		// The OUTPUT type is written as a literal, so the output buffer name is the only
		// placeholder.
		sql_statement += "WHERE \""+PROGRAM_TYPE+"\" = '"+DTSA_QueryType.OUTPUT.name()+"'";
					sql_statement += " AND ";
							sql_statement += "\""+PROGRAM_OUTPUT+"\" = ? ";
						sql_statement += "\n";
		sql_statement	+= ";";
		return sql_statement;
	}
	
	public void sqlSetGetOutputQueryMetaEntry(PreparedStatement statement, String buffer_name) throws SQLException {
		assert(TSA_SyntaxPatterns.isValidBufferFullName(buffer_name));
		int parameter=0;
		parameter++; statement.setString(parameter, buffer_name);
	}

	/**
	 * Maps each output min time name to the name of its value column, slot by slot: with two
	 * output min times the map is name1 to output_min_time_value_1 and name2 to
	 * output_min_time_value_2. The count comes from number_of_output_min_times, so only filled
	 * slots are read.
	 */
	public FixedArrayNavigableMap<String, String> sqlReadQueryMetaEntryOutputMinTimesValueSQLNameMapping(ResultSet resultSet) throws SQLException {
		String PROGRAM_OUTPUT_MIN_TIME_NAME =	"output_min_time_name_";
		String PROGRAM_OUTPUT_MIN_TIME_VALUE =	"output_min_time_value_";
		int numberOfMinTimes = this.sqlReadQueryMetaEntryNumberOfOutputMinTimes(resultSet);
		String[] minTimes = new String[numberOfMinTimes];
		String[] minTimesValueSQLNameMapping = new String[numberOfMinTimes];
		for(int minTime=1; minTime<=numberOfMinTimes; minTime++) {
			minTimes[minTime-1] = resultSet.getString(PROGRAM_OUTPUT_MIN_TIME_NAME+Integer.toString(minTime));
			minTimesValueSQLNameMapping[minTime-1] = PROGRAM_OUTPUT_MIN_TIME_VALUE+Integer.toString(minTime);
		}
		return new FixedArrayNavigableMap<String, String>(minTimes, minTimesValueSQLNameMapping);
	}
	
	public int sqlReadQueryMetaEntryId(ResultSet resultSet) throws SQLException {
		return resultSet.getInt("id");
	}
		
	public String sqlReadQueryMetaEntryProgPackage(ResultSet resultSet) throws SQLException {
		return resultSet.getString("prog_package");
	}

	public DTSA_QueryType sqlReadQueryMetaEntryType(ResultSet resultSet) throws SQLException {
		return DTSA_QueryType.valueOf(resultSet.getString("type"));//See DTSA_QueryType Type
	}
		
	public boolean sqlReadQueryMetaEntryIsMonotonic(ResultSet resultSet) throws SQLException {
		return resultSet.getBoolean("is_monotonic");
	}
		
	public int sqlReadQueryMetaEntryNumberOfOutputMinTimes(ResultSet resultSet) throws SQLException {
		return resultSet.getInt("number_of_output_min_times");
	}
	
	public int sqlReadQueryMetaEntryNumberOfInputMinTimes(ResultSet resultSet) throws SQLException {
		return resultSet.getInt("number_of_input_min_times");
	}
					
	/**
	 * Reads as many value columns as number_of_output_min_times says, slot 1 into index 0; getLong
	 * returns 0 for SQL NULL, but counted slots were filled when the entry was added.
	 */
	public long[] sqlReadQueryMetaEntryOutputMinTimes(ResultSet resultSet) throws SQLException {
		String PROGRAM_OUTPUT_MIN_TIME =	"output_min_time_value_";
		int numberOfOutputMinTimes = this.sqlReadQueryMetaEntryNumberOfOutputMinTimes(resultSet);
		long[] outputMinTimes = new long[numberOfOutputMinTimes];
		for(int minTime=1; minTime<=numberOfOutputMinTimes; minTime++) {
			outputMinTimes[minTime-1] = resultSet.getLong(PROGRAM_OUTPUT_MIN_TIME+Integer.toString(minTime));
		}
		return outputMinTimes;
	}
	
	/**
	 * Same for input min times, counted by number_of_input_min_times, which
	 * sqlSetAddQueryMetaEntry set to the sum of the input buffers' min times.
	 */
	public long[] sqlReadQueryMetaEntryInputMinTimes(ResultSet resultSet) throws SQLException {
		String PROGRAM_INPUT_MIN_TIME =	"input_min_time_value_";
		int numberOfInputMinTimes = this.sqlReadQueryMetaEntryNumberOfInputMinTimes(resultSet);
		long[] inputMinTimes = new long[numberOfInputMinTimes];
		for(int minTime=1; minTime<=numberOfInputMinTimes; minTime++) {
			inputMinTimes[minTime-1] = resultSet.getLong(PROGRAM_INPUT_MIN_TIME+Integer.toString(minTime));
		}
		return inputMinTimes;
	}
					
	public DTSA_BufferType sqlReadQueryMetaEntryInputType(ResultSet resultSet) throws SQLException {
		return DTSA_BufferType.valueOf(resultSet.getString("input_type"));//See DTSA_BufferType Type
	}
						
	/**
	 * Reads the XML written by sqlSetAddQueryMetaEntry back into a set with Simple XML's
	 * Persister; an SQLException from getString passes through and every other failure becomes
	 * Error.
	 */
	public FixedArrayNavigableSet<String> sqlReadQueryMetaEntryInputs(ResultSet resultSet) throws SQLException {
		Persister persister = new Persister();
		try {
			return persister.read(FixedArrayNavigableSet.class, resultSet.getString("inputs"));
		} catch (Exception e) {
			if(e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw new Error(e);
			}
		}
	}
				
	public String sqlReadQueryMetaEntryOutput(ResultSet resultSet) throws SQLException {
		return resultSet.getString("output");
	}
				
	public String sqlReadQueryMetaEntrySQL_Eval_Statement(ResultSet resultSet) throws SQLException {
		return resultSet.getString("sql_eval_statement");
	}
		
	public FixedArrayNavigableSet<String> sqlReadQueryMetaEntryReferencedClocks(ResultSet resultSet) throws SQLException {
		Persister persister = new Persister();
		try {
			return persister.read(FixedArrayNavigableSet.class, resultSet.getString("referenced_clocks"));
		} catch (Exception e) {
			if(e instanceof SQLException) {
				throw (SQLException) e;
			} else {
				throw new Error(e);
			}
		}
	}
			
	/**
	 * Rebuilds the TimeFunction serialized at insert time; its argument indices follow the flat
	 * input min time order of the stored entry.
	 */
	public TimeFunction sqlReadQueryMetaEntryMinTimesComputation(ResultSet resultSet) throws SQLException {
		return TimeFunction.deserialize(resultSet.getString("min_times_computation"));
	}
			
	/**
	 * The clock-increases function indexes its arguments by position in the query spec's
	 * referencedClocks.
	 */
	public TimeFunction sqlReadQueryMetaEntryMinTimeClockIncreasesComputation(ResultSet resultSet) throws SQLException {
		return TimeFunction.deserialize(resultSet.getString("min_time_clock_increases_computation"));
	}
			
	public long sqlReadQueryMetaEntryLastRound(ResultSet resultSet) throws SQLException {
		return resultSet.getLong("last_round");
	}
	
	//END GET Meta Query Entry Statements
	
	//Update Query Statements	
	
	public String sqlUpdateQueryMetaEntry(String program_meta_schema, int query_id, int numberOfOutputMinTimes, int numberOfInputMinTimes, int numberOfReferencedClocks) {
		assert program_meta_schema.matches(program_schema_name_RegEx);
		String sql_statement;
		//Update Query Statement
		sql_statement	 = "UPDATE \""+program_meta_schema+"\".\""+programQueryMetaTableName+"\" "; 
					sql_statement += "\n";
		sql_statement += "SET ";
		sql_statement += "\t\"last_round\" = ?, ";
					sql_statement += "\n";
			for(int i=1; i<=numberOfOutputMinTimes; i++) {
				sql_statement += "\t\"output_min_time_value_"+Integer.toString(i)+"\" = ?, "; 
								sql_statement += "\n";
			}
			for(int i=1; i<=numberOfInputMinTimes; i++) {
				sql_statement += "\t\"input_min_time_value_"+Integer.toString(i)+"\" = ?, "; 
								sql_statement += "\n";
			}
			// Removes the ", \n" after the last assignment; last_round always comes first, so the
			// list is never empty.
			sql_statement = sql_statement.substring(0, sql_statement.length() - (", "+"\n").length()); sql_statement += " ";
					sql_statement += "\n";
		sql_statement += "WHERE \"id\" = '"+query_id+"' ";
					sql_statement += "\n"; 
		sql_statement	+= ";";
		return sql_statement;
	}
	
	/**
	 * Binds in the same order as the SET list; the array lengths must equal the counts given to
	 * sqlUpdateQueryMetaEntry, or placeholders and values fall out of step.
	 */
	public void sqlSetUpdateQueryMetaEntry(PreparedStatement statement, long currentRound, long[] currentOutputMinTimes, long[] currentInputMinTimes) throws SQLException {
		int parameterMetaEntry = 1;
			statement.setLong(parameterMetaEntry, currentRound); parameterMetaEntry++;
			for(int outputMinTime=0; outputMinTime < currentOutputMinTimes.length; outputMinTime++) {
				statement.setLong(parameterMetaEntry, currentOutputMinTimes[outputMinTime]);
				parameterMetaEntry++;
			}
			for(int inputMinTime=0; inputMinTime < currentInputMinTimes.length; inputMinTime++) {
				statement.setLong(parameterMetaEntry, currentInputMinTimes[inputMinTime]);
				parameterMetaEntry++;
			}
	}
	
	//END Update Query Statements
		
	//END Query Meta Entry Definition Statements
		
	//Input Streams Meta Statements
	//Table Definition Statements
		public String sqlCreateInputStreamsMetaTable(String program_meta_schema, SQL_Program_Spec program_spec){
			assert program_meta_schema.matches(program_schema_name_RegEx);
			String tableDefinition;
					
			String COLUMN_ID = 			"id";
			String COLUMN_BUFFER_REF = "buffer_ref";
			String COLUMN_MIN_TIME_WRITE_VALUE =		"min_time_write_value_";
			String COLUMN_MIN_TIME_NAME = "min_time_name_";
			
			tableDefinition	 = "CREATE TABLE \""+program_meta_schema+"\".\""+programInputStreamsMetaTableName+"\" (";
				tableDefinition	+= "\n";
				tableDefinition	+= "\t\""+COLUMN_ID+"\" " + SQLType(BasicTypeID.INT, true) + " PRIMARY KEY,";
				tableDefinition	+= "\n";
				// The buffer reference follows updates and deletions of the referenced buffer
				// meta entry.
				tableDefinition	+= "\t\""+COLUMN_BUFFER_REF+"\" " + SQLType(BasicTypeID.INT) + " REFERENCES \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\" ON UPDATE CASCADE ON DELETE CASCADE";
				tableDefinition	+= "\n";
				for(int i=1; i<=program_spec.bufferMaxNumberOfMinTimes; i++) {
					tableDefinition	+= ", ";
					tableDefinition	+= "\n";
					tableDefinition	+= "\t\""+COLUMN_MIN_TIME_NAME+Integer.toString(i)+"\" " + SQLType(BasicTypeID.STRING);
					tableDefinition	+= ", ";
					tableDefinition	+= "\n";
					tableDefinition	+= "\t\""+COLUMN_MIN_TIME_WRITE_VALUE+Integer.toString(i)+"\" " + SQLType(BasicTypeID.LONG);
				}
				tableDefinition	+= "\n";
			tableDefinition	+= ");";
			return tableDefinition;
		}
	
	//END Input Streams Meta Table Definition Statements
		
	//Input Streams Meta Add Statements
	
		public String sqlAddInputStreamMetaEntry(String program_meta_schema, int maxNumberOfMinTimes) {
			assert program_meta_schema.matches(program_schema_name_RegEx);
			
			//program_meta_schema qualified table and attribute names
			String COLUMN_BUFFER_REF = "buffer_ref";
			String COLUMN_MIN_TIME_NAME = "min_time_name_";
			String COLUMN_MIN_TIME_WRITE_VALUE =		"min_time_write_value_";
			
			//Insert Input Streams Meta Statement
			String sql_statement;
			sql_statement	 = "INSERT INTO \""+program_meta_schema+"\".\""+programInputStreamsMetaTableName+"\" ";
			sql_statement += "\n";
			sql_statement	+= "   ( \""+COLUMN_BUFFER_REF+"\" ";
			for(int i=1; i<=maxNumberOfMinTimes; i++) {
				sql_statement	+= ", \""+COLUMN_MIN_TIME_NAME+Integer.toString(i)+"\", \""+COLUMN_MIN_TIME_WRITE_VALUE+Integer.toString(i)+"\"";
			}
			sql_statement += ") "; sql_statement += "\n";
			sql_statement += "VALUES"; sql_statement += " "; sql_statement += "\n";
			sql_statement += "   ( "; 
			sql_statement	+= "(";
			sql_statement += "\n";
			sql_statement += "   SELECT \"id\"";
				sql_statement += "\n";
			sql_statement += "   FROM";
				sql_statement += "\n";
			sql_statement += "       \""+program_meta_schema+"\".\""+programBufferMetaTableName+"\"";
			sql_statement += "   WHERE";
				sql_statement += "\n";
			// The type INPUT is fixed in the SQL, so only input buffers can be found for an input
			// stream entry.
			sql_statement += "       \"type\" = '"+DTSA_BufferType.INPUT.name()+"'";
			sql_statement += "   AND";
			sql_statement += "       \"prog_package\" = ?"; 
			sql_statement += "   AND";
			sql_statement += "       \"simple_name\" = ?"; 
				sql_statement += "\n";
			sql_statement += ")"; 
			for(int i=1; i<=maxNumberOfMinTimes; i++) {
				sql_statement += ", ?";
				sql_statement += ", ?";
			}
			sql_statement += ") "; sql_statement += "\n";
			sql_statement += ";"; 
			
			return sql_statement;
		}
		
		/**
		 * Each given min time gets its name and the start value SQL_CONSTANTS.BIGINT.MIN_VALUE,
		 * and the remaining slots up to max_buffer_min_times get NULLs. For a maximum of 3 and min
		 * times {t}, parameters 3 and 4 hold t and the start value and parameters 5 to 8 are NULL.
		 */
		public void sqlSetAddInputStreamMetaEntry(PreparedStatement statement, String prog_package, String simple_name, String[] min_times, int max_buffer_min_times) throws SQLException {
			assert max_buffer_min_times > min_times.length;
			int parameter=0;
			parameter++; statement.setString(parameter, prog_package); //buffer prog_package
			parameter++; statement.setString(parameter, simple_name); //buffer simple_name
			for(int min_time_index=0; min_time_index<min_times.length; min_time_index++) {
				parameter++; statement.setString(parameter, min_times[min_time_index]); //min_time name
				parameter++; statement.setLong(parameter, SQL_CONSTANTS.BIGINT.MIN_VALUE); //min time write value
			}
			for(int min_time_index=min_times.length; min_time_index < max_buffer_min_times; min_time_index++) {
				parameter++; statement.setNull(parameter, Types.CLOB); //null entry for min_time name
				parameter++; statement.setNull(parameter, Types.BIGINT); //null entry for min_time write value
			}
		}
		
		
	//END Input Streams Meta Statements
		
	//Buffer Definition
		
		public String sqlBufferDefinition(String sql_name, DTSA_BufferType type, 
							FixedArrayNavigableMap<String, BasicType> tsa_attributes, FixedArrayNavigableMap<String, String> tsa_sql_mapping, 
							String meta_schema, String working_schema, String input_schema, String output_schema, String log_schema) {

			// Translates each TSA attribute name to its SQL name through tsa_sql_mapping, keeping
			// each type at the same position, and then builds the table with the SQL-named
			// overload.
			String[] sql_attribute_names = new String[tsa_attributes.size()];
			BasicType[] attribute_types = new BasicType[sql_attribute_names.length];
			for(int attribute=0; attribute<sql_attribute_names.length; attribute++) {
				assert tsa_sql_mapping.keys().contains(tsa_attributes.keys().get(attribute));
				sql_attribute_names[attribute] = tsa_sql_mapping.get(tsa_attributes.keys().get(attribute));
				attribute_types[attribute] = tsa_attributes.values().get(attribute);
			}
			
			FixedArrayNavigableMap<String, BasicType> sql_attributes = new FixedArrayNavigableMap<String, BasicType>(sql_attribute_names, attribute_types);
			return sqlBufferDefinition(sql_name, type, sql_attributes, meta_schema, working_schema, input_schema, output_schema, log_schema);
		}
		
		/**
		 * Picks the schema by buffer type, INPUT to input_schema and so on, and delegates to
		 * sqlTableDefinition, which needs meta_schema for the IDENTIFIER sequence default.
		 */
		public String sqlBufferDefinition(String sql_name, DTSA_BufferType type, 
				FixedArrayNavigableMap<String, BasicType> sql_attributes, 
				String meta_schema, String working_schema, String input_schema, String output_schema, String log_schema) {
		
			//Schema of the buffer type
			String schema;
			switch(type) {
			case INPUT : {
				schema = input_schema;
			} break;
			case WORKING : {
				schema = working_schema;
			} break;
			case OUTPUT : {
				schema = output_schema;
			} break;
			case LOG : {
				schema = log_schema;
			} break;
			default: throw new Error();
			}
			
			return sqlTableDefinition(meta_schema, schema, sql_name, sql_attributes);
		}
				
	//END Buffer Definition
			
	//Buffer Table Definition	
		public String sqlTableDefinition(String program_meta_schema, String SQL_schema_name, String SQl_table_name, FixedArrayNavigableMap<String, BasicType> sql_attributes){
			assert SQL_schema_name.matches(schema_name_RegEx);
			assert SQl_table_name.matches(table_name_RegEx);
			String tableDefinition;
						
			tableDefinition	 = "CREATE TABLE \""+SQL_schema_name+"\".\""+SQl_table_name+"\" (";	tableDefinition = tableDefinition + "\n";
			for(int index=0; index<sql_attributes.size(); index++){
				tableDefinition = tableDefinition + "    "+sqlTypeSpecification(program_meta_schema, sql_attributes.keys().get(index), sql_attributes.values().get(index)) + "," + "\n";
			}
			tableDefinition = tableDefinition.substring(0,tableDefinition.length()-(","+"\n").length()) + "\n" + ");";
										
			return tableDefinition;
		}
	
	//END Buffer Store Statements
		
		
	//Program Computation Statements
			
			public FixedArrayNavigableSet<String> referencedClocks(String sql_statement){
				Matcher clockParameterMatcher = clock_parameter_inSQL_Pattern.matcher(sql_statement);
				ArrayList<String> referencedClocks = new ArrayList<>();
				while(clockParameterMatcher.find()) {
					if(clockParameterMatcher.group(1) == null) throw new Error();
					//Add the clock name
					referencedClocks.add(clockParameterMatcher.group(2));								
				}
				return new FixedArrayNavigableSet<>(referencedClocks);
			}
			
			public String instanciateSQLStatement(SQL_Query_Spec query_spec, FixedArrayNavigableMap<String, String> sql_table_name_mapping,
					FixedArrayNavigableMap<String, String> sql_attribute_name_mapping, 
					String meta_schema, String working_schema, String input_schema, String output_schema, String log_schema) {
				String instanciated_SQL_PreparedQuery = query_spec.SQL_PreparedQuery;
				//Replace sql table parameter
				Pattern schema = Pattern.compile("/[*]'[$]table'[*]/\"("+schema_name_RegEx+")\".\"("+table_name_RegEx+")\"/[*]'[$]'[*]/");
				Matcher schemaMatcher = schema.matcher(instanciated_SQL_PreparedQuery);		
				StringBuffer sb = new StringBuffer(instanciated_SQL_PreparedQuery.length() * 2);
				while ( schemaMatcher.find() ) { 
					// Group 1 must be one of the five schema variables such as working_schema; any
					// other word is rejected with IllegalArgumentException.
					String schema_var = schemaMatcher.group(1); //e.g. meta_schema
					String schema_name;
					if(schema_var.equals("meta_schema")) {
						schema_name = meta_schema;
					} else if (schema_var.equals("input_schema")) {
						schema_name = input_schema;
					} else if (schema_var.equals("working_schema")) {
						schema_name = working_schema;
					} else if (schema_var.equals("output_schema")) {
						schema_name = output_schema;
					} else if (schema_var.equals("log_schema")) {
						schema_name = log_schema;
					} else {
						throw new IllegalArgumentException();
					}
					// For example "a_o_b" decodes to the buffer a.b, which then has to be a key of
					// sql_table_name_mapping.
					String buffer_name = TSA_BufferName(schemaMatcher.group(2)); //TSA name of the referenced buffer
					int buffer_spec_index = sql_table_name_mapping.keys().indexOf(buffer_name); 
					if(buffer_spec_index < 0) {
						throw new RuntimeException("Query refers buffer that has no sql mapping: "+buffer_name);
					}
					String table_name = sql_table_name_mapping.get(buffer_name);
					// quoteReplacement keeps any '$' or '\' in the inserted text from being read
					// as group references by appendReplacement.
					schemaMatcher.appendReplacement(sb, Matcher.quoteReplacement("\""+schema_name+"\".\""+table_name+"\""));
					}
					schemaMatcher.appendTail(sb);
					instanciated_SQL_PreparedQuery = sb.toString();
								
					//Replace sql sequence parameter
					Pattern sequence = Pattern.compile("/[*]'[$]seq'[*]/\"("+schema_name_RegEx+")\".\"("+sequence_name_RegEx+")\"/[*]'[$]'[*]/");
					Matcher sequenceMatcher = sequence.matcher(instanciated_SQL_PreparedQuery);	
					// The same buffer is reused for the second pass after its length is reset.
					sb.setLength(0);
					while ( sequenceMatcher.find() ) { 
						String schema_var = sequenceMatcher.group(1); //e.g. meta_schema
						String schema_name;
						if(schema_var.equals("meta_schema")) {
							schema_name = meta_schema;
						} else if (schema_var.equals("input_schema")) {
							schema_name = input_schema;
						} else if (schema_var.equals("working_schema")) {
							schema_name = working_schema;
						} else if (schema_var.equals("output_schema")) {
							schema_name = output_schema;
						} else if (schema_var.equals("log_schema")) {
							schema_name = log_schema;
						} else {
							throw new IllegalArgumentException();
						}
						// The sequence name is taken from the marker unchanged and does not go
						// through any name mapping.
						String sequence_name = sequenceMatcher.group(2); //Returns e.g. tupleSequence
						sequenceMatcher.appendReplacement(sb, driver.sqlGetSequenceNextValueParameter(schema_name, sequence_name));
					}
					sequenceMatcher.appendTail(sb);
					instanciated_SQL_PreparedQuery = sb.toString();
					
				return instanciated_SQL_PreparedQuery;
			}
			
			/**
			 * Returns the full text of each parameter marker in order, such as "query.id" or
			 * "input.last:pkg.buf:t"; entry i belongs to the gap after piece i of
			 * parameterSplitedInstanciatedSQLStatement.
			 */
			public String[] parametersOfInstanciatedSQLStatement(String SQL_PreparedQuery) {
				//Collect parameters
				Matcher parameterMatcher = parameter_inSQL_qualified_Pattern.matcher(SQL_PreparedQuery);
				ArrayList<String> parameters = new ArrayList<>();
				while(parameterMatcher.find()) {
					parameters.add(parameterMatcher.group(1));
				}
				return parameters.toArray(new String[parameters.size()]);
			}
			
			public String[] parameterSplitedInstanciatedSQLStatement(String SQL_PreparedQuery) {
				//Split at parameters, dropping each trailing '?' placeholder
				Matcher parameterMatcher = parameter_inSQL_qualified_Pattern.matcher(SQL_PreparedQuery);
				ArrayList<String> parameterSplitedInstanciatedSQLStatement = new ArrayList<>();
				int startIndex = 0;
				while(parameterMatcher.find()) {
					assert(parameterMatcher.end() >= startIndex);
					parameterSplitedInstanciatedSQLStatement.add(SQL_PreparedQuery.substring(startIndex, parameterMatcher.end() - 1));
					startIndex = parameterMatcher.end();
				}
				parameterSplitedInstanciatedSQLStatement.add(SQL_PreparedQuery.substring(startIndex, SQL_PreparedQuery.length()));
				return parameterSplitedInstanciatedSQLStatement.toArray(new String[parameterSplitedInstanciatedSQLStatement.size()]);
			}

			
			//Parameter Statements
			
			public FixedArrayNavigableSet<String> referencedClocks(FixedArrayNavigableMap<String, Term<?>> outputMinTimes){
				ArrayList<String> referencedClocks = new ArrayList<>();
				for(Term<?> time : outputMinTimes.values()){
					referencedClocks(time, referencedClocks);
				}
				return new FixedArrayNavigableSet<>(referencedClocks);
			}
			
			/**
			 * Walks a term tree: clock functions contribute their name; stream bounds, durations
			 * and the BOTTOM and TOP formulas contribute nothing; tuple functions are searched
			 * through their arguments; any other term kind is rejected. A clock used twice is
			 * added to the list twice.
			 */
			protected static void referencedClocks(Term<?> time, ArrayList<String> referencedClocks){
				if(time instanceof ClockFunction){
					ClockFunction clock = (ClockFunction) time;
					referencedClocks.add(clock.name);
				}
				else if(time instanceof StreamBound){
					//Do nothing
				}
				else if(time instanceof DurationValue){
					//Do nothing
				}
				else if(time instanceof ConditionFormula && ((ConditionFormula) time).ID == ConditionFormulaID.BOTTOM){
					//Do nothing
				}
				else if(time instanceof ConditionFormula && ((ConditionFormula) time).ID == ConditionFormulaID.TOP){
					//Do nothing
				}
				else if(time instanceof TupleFunction<?>){
					TupleFunction<?> function = (TupleFunction<?>) time;
					for (Term<?> argument : function.arguments()) {
						referencedClocks(argument, referencedClocks);
					}
				}
				else throw new IllegalArgumentException();
			}
			
			/**
			 * Builds the function that computes a query's output min times from the flat list of
			 * its input min times. Leaves are collected into inputMapping in visiting order, and
			 * each stream bound is turned into its index in the flat list, which takes input
			 * buffers in inputBuffers order and each buffer's min times in order.
			 */
			public TimeFunction instanciateOutputMinTimesFunction(SQL_Query_Spec query_spec, FixedArrayNavigableMap<String, SQL_Buffer_Spec> buffer_specs){
				ArrayList<Term<?>> inputMapping = new ArrayList<>();
				TimeFunction minTimes = this.instanciateTimeFunction(query_spec.outputMinTimes, query_spec.inputs, inputMapping);
				
				int queryNumberOfMinTimes = 0;
				
				// Prefix sums of min time counts: for buffers A with 2 and B with 3 min times the
				// offsets are 0 and 2 and the total is 5, so B's second min time has flat index 2
				// + 1 = 3.
				int[] numberOfPreceedingMinTimes = new int[query_spec.inputBuffers.size()];
				for(int index=0; index < numberOfPreceedingMinTimes.length; index++){
					numberOfPreceedingMinTimes[index] = queryNumberOfMinTimes;
					queryNumberOfMinTimes += buffer_specs.get(query_spec.inputBuffers.get(index)).min_times.size();
				}
				int[] mapping = new int[minTimes.argumentArity()];
				for(int index=0; index<mapping.length; index++){
					Term<?> parameter = inputMapping.get(index); 
					// Only stream bounds may be leaves here; a clock among the output min time
					// terms ends in Error.
					if(!(parameter instanceof StreamBound)) throw new Error();
					StreamBound minTime = (StreamBound) parameter;
					int bufferIndex = query_spec.inputBuffers.indexOf(minTime.buffer_name);
					assert bufferIndex >= 0;
					assert buffer_specs.has(minTime.buffer_name);
					SQL_Buffer_Spec buffer_spec = buffer_specs.get(minTime.buffer_name);
					assert buffer_spec.min_times.contains(minTime.name);
					int minTimeIndex = buffer_spec.min_times.indexOf(minTime.name);
					mapping[index] = numberOfPreceedingMinTimes[bufferIndex] + minTimeIndex;
				}
				// The map function gets the total queryNumberOfMinTimes and one source index per
				// argument of minTimes, so one input min time may feed several leaves.
				return new SequencialCompositeTimeFunction(minTimes, new MapTimeFunction(queryNumberOfMinTimes, mapping));
			}
			
			/**
			 * Counterpart for clock increases: every leaf must be a clock function, and each is
			 * mapped to the clock's position in referencedClocks, so the function's inputs are one
			 * value per referenced clock. A clock absent from referencedClocks is rejected with
			 * IllegalArgumentException.
			 */
			public TimeFunction instanciateOutputMinTimeClockIncreasesFunction(SQL_Query_Spec query_spec, FixedArrayNavigableMap<String, SQL_Buffer_Spec> buffer_specs){
				ArrayList<Term<?>> inputMapping = new ArrayList<>();
				TimeFunction minTimes = this.instanciateTimeFunction(query_spec.outputMinTimeClockIncreases, query_spec.inputs, inputMapping);
				
				int queryNumberOfClockMinTimes = query_spec.referencedClocks.size();
				
				int[] mapping = new int[minTimes.argumentArity()];
				for(int index=0; index<mapping.length; index++){
					Term<?> parameter = inputMapping.get(index); 
					if(!(parameter instanceof ClockFunction)) throw new Error("Parameter \n"+parameter+"\nis not a clock function.");
					ClockFunction clock = (ClockFunction) parameter;
					int clock_index = query_spec.referencedClocks.indexOf(clock.name);
					if(clock_index < 0) throw new IllegalArgumentException();
					mapping[index] = clock_index;
				}
				return new SequencialCompositeTimeFunction(minTimes, new MapTimeFunction(queryNumberOfClockMinTimes, mapping));
			}
			
			/**
			 * Compiles each output min time term into its own function and combines them in a
			 * ParallelCompositeTimeFunction, one per key of outputMinTimes. inputMapping must
			 * start empty, because leaf positions are counted across all terms together.
			 */
			public TimeFunction instanciateTimeFunction(FixedArrayNavigableMap<String, Term<?>> outputMinTimes, FixedArrayNavigableMap<String, String> inputs, ArrayList<Term<?>> inputMapping){
				assert inputMapping.isEmpty();
				TimeFunction[] minTimes = new TimeFunction[outputMinTimes.size()];
				for(int index=0; index<minTimes.length; index++){
					minTimes[index] = instanciateTimeFunction(outputMinTimes.values().get(index), inputs, inputMapping);						
				}
				return new ParallelCompositeTimeFunction(minTimes);
			}
			
			/**
			 * Recursive compiler from a time term to a TimeFunction. Stream bounds and clocks
			 * become identity leaves and are appended to inputMapping, which records what each
			 * leaf reads; BOTTOM and TOP become constants; Plus and Minus need a duration as
			 * second argument; Least and Greatest wrap their compiled arguments with Min or Max.
			 * For Least(s, Plus(c, 5)) the result is Min(2) over (identity, AddDuration(5)), and
			 * inputMapping gains s and then c.
			 */
			protected static TimeFunction instanciateTimeFunction(Term<?> time, FixedArrayNavigableMap<String, String> inputs, ArrayList<Term<?>> inputMapping){
				if(time instanceof StreamBound){
					StreamBound minTime = (StreamBound) time;
					inputMapping.add(minTime);
					return IdentityTimeFunction.instance;
				}
				else if(time instanceof ClockFunction){
					ClockFunction clock = (ClockFunction) time;
					assert TSA_SyntaxPatterns.isValidClockName(clock.name);
					inputMapping.add(clock);
					return IdentityTimeFunction.instance;
				}
				else if(time instanceof ConditionFormula && ((ConditionFormula) time).ID == ConditionFormulaID.BOTTOM){
					// BOTTOM becomes the larger of -Long.MAX_VALUE and
					// SQL_CONSTANTS.BIGINT.MIN_VALUE, so the constant can be negated within long
					// and still fits the BIGINT constants.
					return new ConstantTimeFunction(-Long.MAX_VALUE > SQL_CONSTANTS.BIGINT.MIN_VALUE ? -Long.MAX_VALUE : SQL_CONSTANTS.BIGINT.MIN_VALUE);
				}
				else if(time instanceof ConditionFormula && ((ConditionFormula) time).ID == ConditionFormulaID.TOP){
					// TOP likewise takes the smaller of Long.MAX_VALUE and the BIGINT maximum.
					return new ConstantTimeFunction(Long.MAX_VALUE < SQL_CONSTANTS.BIGINT.MAX_VALUE ? Long.MAX_VALUE : SQL_CONSTANTS.BIGINT.MAX_VALUE);
				}
				else if(time instanceof Plus<?>){
					Plus<?> plus = (Plus<?>) time; 
					if(!(plus.arg(1) instanceof DurationValue)) throw new IllegalArgumentException();
					DurationValue arg1 = (DurationValue) plus.arg(1);
					TimeFunction arg0 = instanciateTimeFunction(plus.arg(0), inputs, inputMapping);	
					// A bare identity argument is replaced by the AddDuration itself, saving one
					// composition level; otherwise the AddDuration is composed over the compiled
					// argument.
					if(arg0 == IdentityTimeFunction.instance){
						return new AddDuration(arg1.value);
					}
					else {
						return new SequencialCompositeTimeFunction(new AddDuration(arg1.value), arg0);
					}
				}
				else if(time instanceof Minus<?>){
					Minus<?> minus = (Minus<?>) time; 
					if(!(minus.arg(1) instanceof DurationValue)) throw new IllegalArgumentException();
					DurationValue arg1 = (DurationValue) minus.arg(1);
					TimeFunction arg0 = instanciateTimeFunction(minus.arg(0), inputs, inputMapping);	
					if(arg0 == IdentityTimeFunction.instance){
						// Minus is handled as adding the negated duration, with the same identity
						// shortcut as Plus.
						return new AddDuration(-arg1.value);
					}
					else {
						return new SequencialCompositeTimeFunction(new AddDuration(-arg1.value), arg0);
					}
				}
				else if(time instanceof Least<?>){
					Least<?> min = (Least<?>) time;
					TimeFunction[] subFunctions = new TimeFunction[min.arity()];
					for(int index=0; index<subFunctions.length; index++){
						subFunctions[index] = instanciateTimeFunction(min.arg(index), inputs, inputMapping);
					}
					return new SequencialCompositeTimeFunction(new Min(min.arity()), new ParallelCompositeTimeFunction(subFunctions));
				}
				else if(time instanceof Greatest<?>){
					Greatest<?> max = (Greatest<?>) time;
					TimeFunction[] subFunctions = new TimeFunction[max.arity()];
					for(int index=0; index<subFunctions.length; index++){
						subFunctions[index] = instanciateTimeFunction(max.arg(index), inputs, inputMapping);
					}
					return new SequencialCompositeTimeFunction(new Max(max.arity()), new ParallelCompositeTimeFunction(subFunctions));
				}
				else throw new IllegalArgumentException();
			}
				
			/**
			 * Lists which buffer type a query type may read: STATIC and INIT read INPUT or
			 * WORKING, INPUT and INPUT_GARBAGE read INPUT, and WORKING, OUTPUT and LOG read
			 * WORKING buffers. The single '|' evaluates both comparisons, which gives the same
			 * result as '||' here.
			 */
			public static boolean isPossibleInputBuffersType(DTSA_QueryType query_type, DTSA_BufferType buffer_type) {
				switch(query_type) {
				case STATIC: 			return buffer_type == DTSA_BufferType.INPUT | buffer_type == DTSA_BufferType.WORKING;
				case INIT: 				return buffer_type == DTSA_BufferType.INPUT | buffer_type == DTSA_BufferType.WORKING;
				case INPUT: 			return buffer_type == DTSA_BufferType.INPUT;
				case WORKING: 			return buffer_type == DTSA_BufferType.WORKING;
				case OUTPUT: 			return buffer_type == DTSA_BufferType.WORKING;
				case LOG: 				return buffer_type == DTSA_BufferType.WORKING;
				case INPUT_GARBAGE: 	return buffer_type == DTSA_BufferType.INPUT;
				default: throw new Error();
				}
			}
			
			/**
			 * Buffer type a query writes: OUTPUT and LOG write their own types, the other kinds
			 * write WORKING buffers, and INPUT_GARBAGE returns null, so callers must handle a null
			 * result for it.
			 */
			public static DTSA_BufferType outputBufferType(DTSA_QueryType type) {
				switch(type) {
				case STATIC: return DTSA_BufferType.WORKING;
				case INIT: return DTSA_BufferType.WORKING;
				case INPUT: return DTSA_BufferType.WORKING;
				case WORKING: return DTSA_BufferType.WORKING;
				case OUTPUT: return DTSA_BufferType.OUTPUT;
				case LOG: return DTSA_BufferType.LOG;
				case INPUT_GARBAGE: return null;
				default: throw new Error();
				}
			}
			
			//END Parameter Statements
			
		//End Program Computation Statements
					
	//Util Statements
			
		public String escape(String s) {
			// String escaping follows the driver's dialect.
			return this.driver.escape(s);
		}
		
	//End Util Statements
		
	//Table retrieval Statements			
		public String sqlReadBufferContent(String schema, String table_name) {
			assert schema.matches(schema_name_RegEx);
			assert table_name.matches(table_name_RegEx);
			return "SELECT * FROM \""+schema+"\".\""+table_name+"\""+";";
		}
		/**
		 * The query id is written as a number literal, so the statement needs no parameters.
		 */
		public String sqlReadBufferContent(String schema, String table_name, String query_id_attribute, int query_id) {
			assert schema.matches(schema_name_RegEx);
			assert table_name.matches(table_name_RegEx);
			assert query_id_attribute.matches(attribute_name_RegEx);
			return "SELECT * FROM \""+schema+"\".\""+table_name+"\" WHERE \""+query_id_attribute+"\" = "+query_id+";";
		}

		/**
		 * Narrows the read to rows of one query and one round, both written as number literals.
		 */
		public String sqlReadBufferContent(String schema, String table_name, String query_id_attribute, String round_attribute, int query_id, long round) {
			assert schema.matches(schema_name_RegEx);
			assert table_name.matches(table_name_RegEx);
			assert query_id_attribute.matches(attribute_name_RegEx);
			assert round_attribute.matches(attribute_name_RegEx);
			return "SELECT * FROM \""+schema+"\".\""+table_name+"\" WHERE \""+query_id_attribute+"\" = "+query_id+" AND \""+round_attribute+"\" = "+round+";";
		}
	//End table retrieval Statements
		
	//Query recovery Statements
	
	public String sqlRecoverQuery(String schema, String table_name, String query_id_attribute, String round_attribute, int query_id, long last_successful_round) {
		assert schema.matches(schema_name_RegEx);
		assert table_name.matches(table_name_RegEx);
		assert query_id_attribute.matches(attribute_name_RegEx);
		assert round_attribute.matches(attribute_name_RegEx);
		return "DELETE FROM \""+schema+"\".\""+table_name+"\" WHERE \""+query_id_attribute+"\" = "+query_id+" AND \""+round_attribute+"\" > "+last_successful_round+";";
	}
	//End query recovery Statements
}
