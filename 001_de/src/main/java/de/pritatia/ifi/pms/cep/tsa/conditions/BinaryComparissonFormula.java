/*
 * Relation formula comparing two terms with one operator, whose token doubles as the relation
 * name. The XML constructor parses that name back with fromString and takes the first two tuple
 * entries. newFormula rebuilds the formula with the same operator when its terms are replaced.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import org.simpleframework.xml.Element;

public class BinaryComparissonFormula extends RelationFormula {

	public final BinaryComparissonOperatorID operator;
	
	protected BinaryComparissonFormula(
			@org.simpleframework.xml.Attribute(name = "name") String name,
			@Element(name = "terms")
			Tuple<NoType> terms) {
		this(BinaryComparissonOperatorID.fromString(name), terms.arg(0), terms.arg(1));
	}
	
	public BinaryComparissonFormula(
			BinaryComparissonOperatorID operator,
			Term<?> term1, Term<?> term2) {
		super(operator.toString(), term1, term2);
		this.operator = operator;
	}
	
	@Override
	protected RelationFormula newFormula(Term<?>... arguments) {
		assert(arguments.length == 2);
		return new BinaryComparissonFormula(operator, arguments[0], arguments[1]);
	}
	
	public Term<?> firstTerm() {
		return term(0);
	}
	
	public Term<?> secondTerm() {
		return term(1);
	}
	
	@Override
	public String toString() {
		return String.format("%s %s %s", firstTerm(), operator.toString(), secondTerm());
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		// Terms are appended through their toString, not their own writeTo, so two attributes a
		// and b give attr a < attr b on one line.
		sb.append(firstTerm());
		sb.append(" ");
		sb.append(operator.toString());
		sb.append(" ");
		sb.append(secondTerm());
	}
	
}
