/*
 * Wraps one boolean-valued term (an attribute, a boolean-typed variable, a named constant, a
 * literal value or a nested condition formula) so that it can stand as an atomic condition. The
 * normalized and flattened flags given to the superclass are true only for attributes, boolean
 * variables and named constants. Normalizing or flattening turns a literal into Top or Bottom and
 * hands a nested formula to its own normalize or flaten. Both rewrite methods return this when the
 * term comes back as the same instance. Otherwise they check the new term with isValidTerm before
 * wrapping it.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Element;

public class BooleanTerm extends AtomicConditionFormula {
	@Element(name = "term")
	public final Term<?> term;
	
	/**
	 * Accepts any Term without checking it, and the XML reader uses it. The public constructors
	 * limit the argument type at compile time, and the replace methods call isValidTerm before
	 * they reach this.
	 */
	protected BooleanTerm(@Element(name = "term") Term<?> term) {
		// Both flags come from the same test, so a literal value or a nested formula is marked as
		// neither normalized nor flattened.
		super(BooleanTerm.isNormalizedOrFlatened(term), BooleanTerm.isNormalizedOrFlatened(term));
		this.term = term;
	}
	
	public BooleanTerm(BooleanAttribute attribute) {
		this((Term<?>) attribute);
	}
	
	public BooleanTerm(BooleanNamedConstant constant) {
		this((Term<?>) constant);
	}
	
	public BooleanTerm(BooleanValue value) {
		this((Term<?>) value);
	}
	
	public BooleanTerm(ConditionFormula condition) {
		this((Term<?>) condition);
	}
	
	@Override
	public boolean containsNegation() {
		// Only a nested formula can hold operators; an attribute, variable, constant or literal
		// reports false here and in the two methods below.
		if (term instanceof ConditionFormula) {
			return ((ConditionFormula) term).containsNegation();
		}
		else {
			return false;
		}
	}
	
	@Override
	public boolean containsConjunction() {
		if (term instanceof ConditionFormula) {
			return ((ConditionFormula) term).containsConjunction();
		}
		else {
			return false;
		}
	}
	
	@Override
	public boolean containsDisjunction() {
		if (term instanceof ConditionFormula) {
			return ((ConditionFormula) term).containsDisjunction();
		}
		else {
			return false;
		}
	}
	
	@Override
	protected ConditionFormula normalizeImpl() {
		if (term instanceof BooleanValue) {
			// A literal collapses to the constant formulas: true gives Top and false gives Bottom.
			return ((BooleanValue) term).value ? Top : Bottom;
		}
		else {
			// Any term other than a literal is assumed to be a formula here; the cast below
			// depends on that.
			assert (term instanceof ConditionFormula);
			return ((ConditionFormula) term).normalize();
		}
	}

	@Override
	protected ConditionFormula flatenImpl() {
		if (term instanceof BooleanValue) {
			return ((BooleanValue) term).value ? Top : Bottom;
		}
		else {
			assert (term instanceof ConditionFormula);
			return ((ConditionFormula) term).flaten();
		}
	}
	
	/**
	 * The operator | evaluates every operand, but the && inside still guards the cast, so a
	 * non-variable never reaches the ID check.
	 */
	protected static boolean isNormalizedOrFlatened(Term<?> term) {
		return (
				(term instanceof BooleanAttribute)      |
				((term instanceof BasicTypeVariable) && (((BasicTypeVariable) term).ID == BasicTypeID.BOOLEAN)) |
				(term instanceof BooleanNamedConstant));
	}
	
	/**
	 * Accepts everything isNormalizedOrFlatened accepts, and also literal values and nested
	 * formulas.
	 */
	protected static boolean isValidTerm(Term<?> term) {
		return (
			(term instanceof BooleanAttribute)      |
			((term instanceof BasicTypeVariable) && (((BasicTypeVariable) term).ID == BasicTypeID.BOOLEAN)) |
			(term instanceof BooleanNamedConstant) |
			(term instanceof BooleanValue) |
			(term instanceof ConditionFormula));
	}
	
	@Override
	public ConditionFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		Term<?> newTerm = term.replaceAtomicTerm(replacement);
		// Comparing by identity keeps an unchanged subtree as the same instance, so enclosing
		// composites can also detect that nothing changed.
		if (newTerm == term) {
			return this;
		}
		else {
			if (isValidTerm(newTerm)) {
				return new BooleanTerm(newTerm);
			}
			else {
				throw new IllegalArgumentException("Replacement must be an boolean attribute, variable, constant, value or function;");
			}
		}
	}
	
	@Override
	public ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
		// Unlike replaceAtomicTerm, the adapter is applied only to the wrapped term itself and
		// does not descend into it.
		Term<?> newTerm = replacement.adapt(term);
		if (newTerm == term) {
			return this;
		}
		else {
			if (isValidTerm(newTerm)) {
				return new BooleanTerm(newTerm);
			}
			else {
				throw new IllegalArgumentException("Replacement must be an attribute");
			}
		}
	}
	
	@Override
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		term.collect(filter, terms);
	}
	
	@Override
	protected int compareToImpl(AtomicConditionFormula o) {
		// Compare class/ID
		int cmp = super.compareToImpl(o);
		// A zero from the superclass means the ID matched, so the cast holds and the wrapped terms
		// break the tie.
		if (cmp == 0) {
			// Cast
			BooleanTerm c = (BooleanTerm) o;
			
			// Compare terms
			cmp = term.compareTo(c.term);
		}
		
		return cmp;
	}
	
	@Override
	public int hashCode() {
		// Combines the superclass hash with the term's hash by XOR.
		return super.hashCode() ^ term.hashCode();
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append("( ");
		// The inner term is written with no indent of its own, so the output reads like "( term )"
		// on the caller's indent level.
		term.writeTo(sb, 0);
		sb.append(" )");
	}
}
