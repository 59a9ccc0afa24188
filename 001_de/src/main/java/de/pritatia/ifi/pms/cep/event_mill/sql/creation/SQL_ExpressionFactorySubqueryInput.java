/*
 * Wraps a whole SQL_ExpressionFactory so it can serve as a parenthesised subquery input of another
 * expression. The schema, the direct-input count and the alias mapping come from the wrapped
 * query; only the subquery count grows by one when this subquery itself gets an alias. writeTo
 * writes the nested query indented inside parentheses and then, if asked, an alias made from the
 * subquery number.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.creation;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public class SQL_ExpressionFactorySubqueryInput extends SQL_ExpressionFactoryInput {
	
	public final SQL_ExpressionFactory subQuery;
	
	public SQL_ExpressionFactorySubqueryInput(SQL_ExpressionFactory subQuery) {
		this.subQuery = subQuery;
	}
	
	
	@Override
	public FixedArrayNavigableSet<String> schema(){
		return subQuery.schema();
	}
	
	@Override
	public int numberOfDirectInputs(boolean writeAlias) {
		// writeAlias is ignored here: the wrapped query's own direct inputs are counted either
		// way.
		return subQuery.numberOfDirectInputs();
	}
	@Override
	public int numberOfSubqueries(boolean writeAlias) {
		//the query itself might also count as a subquery! so this formatting dependence has to hold for all query-objects that are used as inputs
		return writeAlias ? subQuery.numberOfSubqueries() + 1 : subQuery.numberOfSubqueries();
	}
	
	
	protected String alias(int directInputNumber, int formatingLength) {
		// Number 4 with width 3 gives subquery004 before SQL_BasicTableName is applied.
		return SQL_Translation.SQL_BasicTableName(String.format("subquery%0"+Integer.toString(formatingLength)+"d", directInputNumber));
	}
	
	@Override
	public FixedArrayNavigableMap<String, String> aliasMapping(int directInputNumber, int formatingLength) {
		return subQuery.aliasMapping(directInputNumber, formatingLength);
	}

	@Override
	public void writeTo(StringBuilder sqlQuery, int directInputNumber, int subqueryNumber, int formatingLength, int indentDepth, boolean writeAlias) {
		//SQL code writer
		SQL_QueryBuildHelper.indentTab(sqlQuery, indentDepth);
		
		sqlQuery.append("(\n");
		// When aliased, this subquery takes subqueryNumber for its own alias, so the nested query
		// is handed the next number to count from.
		subQuery.writeTo(sqlQuery, directInputNumber, writeAlias ? subqueryNumber+1 : subqueryNumber, formatingLength, indentDepth);
		SQL_QueryBuildHelper.indentTab(sqlQuery, indentDepth);
		sqlQuery.append(")");
		
		if(writeAlias) {
				sqlQuery.append(" AS ");
				sqlQuery.append("\"");
				sqlQuery.append(alias(subqueryNumber, formatingLength));
				sqlQuery.append("\"");
		}
	}
	
}
