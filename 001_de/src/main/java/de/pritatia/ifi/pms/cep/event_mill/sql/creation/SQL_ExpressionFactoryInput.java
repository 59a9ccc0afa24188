/*
 * Abstract source of rows for a generated SQL expression, implemented by a single table and by a
 * nested query. Callers pass a running number and a padding width to alias, aliasMapping and
 * writeTo; toString renders one source unaliased, numbered from zero.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.creation;

import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public abstract class SQL_ExpressionFactoryInput {
	
	public abstract FixedArrayNavigableSet<String> schema();
	
	protected int formatingLength() {
		// The width is the digit count of the larger aliased count: 12 direct inputs and 3
		// subqueries give max(2, 1) = 2.
		return de.pritatia.ifi.pms.java.math.Math.max(Integer.toString(numberOfDirectInputs(true)).length(), Integer.toString(numberOfSubqueries(true)).length());
	}
	
	
	public abstract int numberOfDirectInputs(boolean writeAlias);
	public abstract int numberOfSubqueries(boolean writeAlias);
	
	protected abstract String alias(int directInputNumber, int formatingLength);
	
	public abstract FixedArrayNavigableMap<String, String> aliasMapping(int directInputNumber, int formatingLength);
	
	
	public abstract void writeTo(StringBuilder sqlQuery, int directInputNumber, int subqueryNumber, int formatingLength, int indentDepth, boolean writeAlias);
	
	
	@Override
	public final String toString() {
		StringBuilder sqlQuery = new StringBuilder();
		
		writeTo(sqlQuery, 0, 0, formatingLength(), 0, false);
		
		return sqlQuery.toString();
	}
}
