/*
 * Builds an INSERT statement that writes the result of an SQL_ExpressionFactory into a target
 * table. The constructor accepts a valid buffer full name, only the WORKING, OUTPUT or LOG buffer
 * type, and an expression whose schema lies within the given target schema. It also takes the
 * alias mapping from the expression once, at construction. writeTo emits INSERT INTO, the
 * schema-qualified quoted table name between metaquery comments, a parenthesised list of the
 * expression's attributes, a newline, the expression itself and a closing semicolon.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.creation;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public class SQL_QueryFactory {

	public final String full_name;
	public final DTSA_BufferType buffer_type;
	
	public final SQL_ExpressionFactory expression;
	
	public final FixedArrayNavigableMap<String, String> aliasMapping;
	
	protected final FixedArrayNavigableSet<String> schema;
	
	/**
	 * Our output needs a query schema
	 * @param full_name
	 * @param buffer_type
	 * @param schema
	 * @param expression
	 */
	public SQL_QueryFactory(String full_name, DTSA_BufferType buffer_type, FixedArrayNavigableSet<String> schema, SQL_ExpressionFactory expression) {
		if(TSA_SyntaxPatterns.isValidBufferFullName(full_name)) {
			this.full_name = full_name;
			if(buffer_type == DTSA_BufferType.WORKING | buffer_type == DTSA_BufferType.OUTPUT | buffer_type == DTSA_BufferType.LOG) {
				this.buffer_type = buffer_type;
				this.schema = schema;
				
				// Every attribute the expression derives must exist in the target schema. The
				// target may hold extra attributes, and the INSERT leaves them out because its
				// column list comes from the expression.
				if(schema.containsAll(expression.schema())) {
					this.expression = expression;
					this.aliasMapping = expression.aliasMapping();
				}
				else
					throw new IllegalArgumentException("Expression derives attributes that are not contained in the schema of the output buffer.");
			}
			else
				throw new IllegalArgumentException("Only tables in working, output and log schema may serve as input.");
		}
		else
			throw new IllegalArgumentException();
	}
	
	@Override
	public final String toString() {
		StringBuilder sqlQuery = new StringBuilder();
		
		writeTo(sqlQuery);
		
		return sqlQuery.toString();
	}
	
	
	public int numberOfDirectInputs() {
		return expression.numberOfDirectInputs();
	}
	public int numberOfSubqueries() {
		return expression.numberOfSubqueries();
	}
	
	public void writeTo(StringBuilder sqlQuery) {
		//INSERT INTO table1("a", "b", ...) followed by the query expression
		sqlQuery.append("INSERT INTO ");
		
		sqlQuery.append("/*'$table'*/"); //metaquery
		
		//first layer: all schemas
		sqlQuery.append("\"");
		// INPUT throws here in line with the constructor, which never accepts that type.
		switch(buffer_type) {
			case INPUT:
				throw new IllegalArgumentException("Tables in input schema may not serve as input.");
			case WORKING:
				sqlQuery.append("working_schema");
				break;
			case OUTPUT:
				sqlQuery.append("output_schema");
				break;
			case LOG:
				sqlQuery.append("log_schema");
				break;
		}
		
		sqlQuery.append("\".\"");
		
		//second layer: table name
		sqlQuery.append(SQL_Translation.SQL_BasicTableName(full_name));
		sqlQuery.append("\"");
		
		sqlQuery.append("/*'$'*/"); //metaquery
		
		//write attribute list
		sqlQuery.append("( ");
		FixedArrayNavigableSet<String> expressionSchema = expression.schema();
		// With an empty schema the separator cut below would remove the opening "( " instead of a
		// trailing ", ".
		assert expressionSchema.size() > 0;
		
		// Each quoted attribute is followed by ", ", and the last one is cut off afterwards, so
		// two attributes translating to a and b give ( "a", "b" ).
		for(String attribute : expressionSchema) {
			sqlQuery.append("\"");
			sqlQuery.append(SQL_Translation.SQL_BasicAttributeName(attribute));
			sqlQuery.append("\"");
			sqlQuery.append(", ");
		}
		sqlQuery.setLength(sqlQuery.length()-", ".length());
		sqlQuery.append(" )");
		
		//write potentially complex query expression
		sqlQuery.append("\n");
		expression.writeTo(sqlQuery);		
		sqlQuery.append(";");
	}
}
