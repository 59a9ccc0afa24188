/*
 * Represents one existing table as an input of a generated SQL expression. The constructor accepts
 * only a name that TSA_SyntaxPatterns deems a valid buffer full name, and only the INPUT or
 * WORKING buffer type, and keeps the schema as given. writeTo emits the schema-qualified, quoted
 * table name between two metaquery comments and, when asked, an alias built from the running
 * direct-input number and a zero-padding width. aliasMapping pairs that same alias with the full
 * name, so both must be called with the same numbers to agree.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.creation;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public class SQL_ExpressionFactoryDirectInput extends SQL_ExpressionFactoryInput {
	
	public final String full_name;
	public final DTSA_BufferType buffer_type;
	
	protected final FixedArrayNavigableSet<String> schema;
	
	public SQL_ExpressionFactoryDirectInput(String full_name, DTSA_BufferType buffer_type, FixedArrayNavigableSet<String> schema) {
		if(TSA_SyntaxPatterns.isValidBufferFullName(full_name)) {
			this.full_name = full_name;
			// Any other type, OUTPUT or LOG, is rejected here, so the throwing cases in writeTo
			// are not reached for objects built through this constructor.
			if(buffer_type == DTSA_BufferType.INPUT | buffer_type == DTSA_BufferType.WORKING) {
				this.buffer_type = buffer_type;
				this.schema = schema;
			}
			else
				throw new IllegalArgumentException("Only tables in input and working schema may serve as input.");
		}
		else
			throw new IllegalArgumentException();
	}
	
	@Override
	public FixedArrayNavigableSet<String> schema(){
		return schema;
	}
	
	
	@Override
	public int numberOfDirectInputs(boolean writeAlias) {
		return writeAlias ? 1 : 0; //number of direct inputs should only contain those that get aliases, so those, that are see or selected by our expression 
	}
	@Override
	public int numberOfSubqueries(boolean writeAlias) {
		return 0;
	}
	
	protected String alias(int directInputNumber, int formatingLength) {
		// The number is zero-padded to formatingLength digits before the table name is appended:
		// number 3 with width 2 and name x gives input03.x, which then passes through
		// SQL_BasicTableName.
		return SQL_Translation.SQL_BasicTableName(String.format("input%0"+formatingLength+"d.%s", directInputNumber, full_name));
	}
	
	@Override
	public FixedArrayNavigableMap<String, String> aliasMapping(int directInputNumber, int formatingLength) {
		return new FixedArrayNavigableMap<String, String>(new String[] { alias(directInputNumber, formatingLength) }, new String[] { full_name });
	}
	
	@Override
	public void writeTo(StringBuilder sqlQuery, int directInputNumber, int subqueryNumber, int formatingLength, int indentDepth, boolean writeAlias) {
		SQL_QueryBuildHelper.indentTab(sqlQuery, indentDepth);

		// The table reference sits between two SQL block comments, so the markers do not change
		// what the statement does.
		sqlQuery.append("/*'$table'*/"); //metaquery
		
		sqlQuery.append("\"");
		switch(buffer_type) {
			case INPUT:
				sqlQuery.append("input_schema");
				break;
			case WORKING:
				sqlQuery.append("working_schema");
				break;
			case OUTPUT:
				throw new IllegalArgumentException("Tables in output schema may not serve as input.");
			case LOG:
				throw new IllegalArgumentException("Tables in log schema may not serve as input.");
		}
		sqlQuery.append("\".\"");
		sqlQuery.append(SQL_Translation.SQL_BasicTableName(full_name));
		sqlQuery.append("\"");
		
		sqlQuery.append("/*'$'*/"); //metaquery
		
		// The alias is written quoted, exactly as aliasMapping reports it for the same number and
		// width.
		if(writeAlias) {
				sqlQuery.append(" AS ");
				sqlQuery.append("\"");
				sqlQuery.append(alias(directInputNumber, formatingLength));
				sqlQuery.append("\"");
		}
	}
	
}
