/*
 * Abstract base for condition formulas built from an array of subformulas. It is parameterized by
 * its own concrete subtype, so rewrites return that type. focus, replaceAtomicFormula,
 * replaceAtomicTerm and replaceTerm each map every subformula and compare the results by identity.
 * They call the subclass's newFormula only when at least one subformula changed, and otherwise
 * return this. Collection walks the subformulas recursively. writeTo prints the ID followed by
 * braces that hold the indented children. XML reading and writing go through getSubFormulaList,
 * with one element name per formula class.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * SubType is the concrete class itself; the unchecked casts of this to SubType rely on every
 * subclass passing its own class here.
 */
abstract class CompositeConditionFormula<SubType extends CompositeConditionFormula<SubType>> extends ConditionFormula {
	protected final ConditionFormula[] subformulas;
	/**
	 * Maps each XML element name to a formula class; "condition" is the generic entry for
	 * ConditionFormula.
	 */
	@ElementListUnion({
		@ElementList(entry = "and", type = ConjunctiveConditionFormula.class, inline = true, required = false, empty = false),
		@ElementList(entry = "or", type = DisjunctiveConditionFormula.class, inline = true, required = false, empty = false),
		@ElementList(entry = "not", type = NegatedConditionFormula.class, inline = true, required = false, empty = false),
		@ElementList(entry = "top", type = TopC.class, inline = true, required = false, empty = false),
		@ElementList(entry = "bottom", type = BottomC.class, inline = true, required = false, empty = false),
		@ElementList(entry = "foreign-key", type = ForeignKeyConstraint.class, inline = true, required = false, empty = false),
		@ElementList(entry = "primary-key", type = PrimaryKeyConstraint.class, inline = true, required = false, empty = false),
		@ElementList(entry = "stream-bound", type = StreamBoundConstraint.class, inline = true, required = false, empty = false),
		@ElementList(entry = "compare", type = BinaryComparissonFormula.class, inline = true, required = false, empty = false),
		@ElementList(entry = "user-relation", type = UserRelationFormula.class, inline = true, required = false, empty = false),
		@ElementList(entry = "relation", type = RelationFormula.class, inline = true, required = false, empty = false),
		@ElementList(entry = "boolean-term", type = BooleanTerm.class, inline = true, required = false, empty = false),
		@ElementList(entry = "condition", type = ConditionFormula.class, inline = true, required = false, empty = false)
	})
	ArrayList<ConditionFormula> getSubFormulaList() { return new ArrayList<ConditionFormula>(Arrays.asList(subformulas)); }
	
	/**
	 * The subformula array is stored as given, without a copy, so the array passed in becomes part
	 * of this formula.
	 */
	CompositeConditionFormula(ConditionFormulaID ID, boolean isNormalized, boolean isFlatened, ConditionFormula ... subformulas) {
		super(ID, isNormalized, isFlatened);
		this.subformulas = subformulas;
	}
	
	public FixedArray<ConditionFormula> subformulas() { return new FixedArray<ConditionFormula>(false, subformulas); }
	
	// Transformation into DNF/CNF:
	@Override
	protected abstract AbstractCollection<ConditionFormula> DNFiteration(boolean polarity);
	@Override
	protected abstract AbstractCollection<ConditionFormula> CNFiteration(boolean polarity);

	// Narrowing operators:
	@Override
	public SubType focus(Filter<? super AtomicConditionFormula> topic) {
		// Starts the recursion with positive polarity.
		return focus(topic, true);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected SubType focus(Filter<? super AtomicConditionFormula> topic, boolean positivePolarity) {
		// A new array is allocated on every call and thrown away if no child changed.
		ConditionFormula[] subformulas = new ConditionFormula[this.subformulas.length];
		boolean changed = false;
		for(int index = 0; index < subformulas.length; index++) {
			// This class passes the polarity to each child unchanged.
			subformulas[index] = this.subformulas[index].focus(topic, positivePolarity);
			// Identity, not equals, decides whether a rebuild is needed; children that return
			// themselves keep this formula intact.
			if (subformulas[index] != this.subformulas[index]) {
				changed = true;
			}
		}
		if (changed) {
			return newFormula(subformulas);
		}
		else {
			// Returning the same instance tells callers further up that nothing changed.
			return (SubType) this;
		}
	}
	
	// Rewriting operators:
	@SuppressWarnings("unchecked")
	@Override
	public SubType replaceAtomicFormula(Adapter<AtomicConditionFormula, ? extends ConditionFormula> replacement) {
		ConditionFormula[] subformulas = new ConditionFormula[this.subformulas.length];
		boolean changed = false;	
		for (int index = 0; index < subformulas.length; index++) {
			// Each child performs its own replacement, recursively down to the atomic formulas.
			subformulas[index] = this.subformulas[index].replaceAtomicFormula(replacement);
			if (subformulas[index] != this.subformulas[index]) {
				changed = true;
			}
		}
		if (changed) {
			return newFormula(subformulas);
		}
		else {
			return (SubType) this;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public SubType replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		ConditionFormula[] subformulas = new ConditionFormula[this.subformulas.length];
		boolean changed = false;
		for(int index = 0; index < subformulas.length; index++) {
			// Term replacement goes down through every subformula to the terms inside the atomic
			// formulas.
			subformulas[index] = this.subformulas[index].replaceAtomicTerm(replacement);
			if (subformulas[index] != this.subformulas[index]) {
				changed = true;
			}
		}
		if (changed) {
			return newFormula(subformulas);
		}
		else {
			return (SubType) this;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public SubType replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
		ConditionFormula[] subformulas = new ConditionFormula[this.subformulas.length];
		boolean changed = false;
		for(int index = 0; index < subformulas.length; index++) {
			// The same identity check as above decides whether a new composite is built.
			subformulas[index] = this.subformulas[index].replaceTerm(replacement);
			if (subformulas[index] != this.subformulas[index]) {
				changed = true;
			}
		}
		if (changed) {
			return newFormula(subformulas);
		}
		else {
			return (SubType) this;
		}
	}
	
	/**
	 * Subclasses build a new formula of their own kind from the rewritten array. Each caller
	 * passes a freshly allocated array, so storing it without a copy is sound.
	 */
	protected abstract SubType newFormula(ConditionFormula[] subformulas);
	
	/* ***************************
	 * Formula Collection:
	 */
	@Override
	protected void collectFormulas(Filter<ConditionFormula> filter, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula> formulas) {
		// The superclass step runs for this formula before the children are visited, which gives
		// pre-order.
		super.collectFormulas(filter, formulas);
		
		for(ConditionFormula subFormula: subformulas) {
			subFormula.collectFormulas(filter, formulas);
		}
	}
	
		
	/* ***************************
	 * Attribute Collection:
	 */
	@Override
	protected void collect(Filter<Term<?>> filter, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Term<?>> terms) {
		// A composite has no terms of its own, so only the children's terms are collected.
		for(ConditionFormula subFormula: subformulas) {
			subFormula.collect(filter, terms);
		}
	}
	

	/* ***************************
	 * Object Serialiation:
	 */	
	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append(ID.toString());
		
		// Example: with two children A and B at depth 0, the output is ID, "{", a newline, A
		// indented, a comma, a newline, B indented, a newline and "}".
		if (subformulas.length > 0) {
			sb.append("{\n");
			for(ConditionFormula subFormula: subformulas) {
				subFormula.writeTo(sb, indentDepth + 1);
				sb.append(",\n");
			}
			// Removes the separator written after the last child.
			sb.setLength(sb.length() - ",\n".length());
			sb.append("\n");
			SQL_QueryBuildHelper.indentTab(sb, indentDepth);
			sb.append("}");
		}
		else {
			// A formula with no subformulas is written as "ID{}".
			sb.append("{}");
		}
	}
}
