/*
 * Represents the logical negation of one temporal relation formula and forwards most operations to
 * that single subformula. Normalization cancels double negations and swaps Top and Bottom.
 * Flattening rebuilds the negation over a flattened subformula. Simple-form and DNF/CNF operations
 * push the negation inward by flipping polarity and swapping the two normal forms. The normalized
 * and flattened flags are derived from the subformula and checked by assertions, so the
 * package-private constructors must be given flags that match those rules.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

public class NegatedTemporalRelationFormula extends TemporalRelationFormula {

	///////////////////////////////////////////////////////////////////////////
	protected final TemporalRelationFormula subformula;

	///////////////////////////////////////////////////////////////////////////
	public NegatedTemporalRelationFormula(TemporalRelationFormula subformula) {
		// The public constructor derives both flags itself, so callers outside the package cannot
		// build a negation whose flags disagree with its subformula.
		this(initialIsNormalized(subformula), subformula);
	}
	
	NegatedTemporalRelationFormula(boolean isNormalized, TemporalRelationFormula subformula) {
		this(isNormalized, initialIsFlatened(isNormalized, subformula), subformula);
	}

	NegatedTemporalRelationFormula(boolean isNormalized, boolean isFlatened, TemporalRelationFormula subformula) {
		super(ConditionFormulaID.NEGATED, isNormalized, isFlatened);
		// These assertions restate the flag rules; with assertions enabled, passing true for
		// isNormalized over an unnormalized subformula or over another negation fails here.
		assert isNormalized == initialIsNormalized(subformula);
		assert isFlatened == initialIsFlatened(isNormalized, subformula);
		// A normalized negation whose subformula is already flattened must itself count as
		// flattened.
		assert !(isNormalized & !isFlatened & subformula.isFlatened);
		this.subformula = subformula;
	}

	protected static boolean initialIsNormalized(TemporalRelationFormula subformula) {
		// A negation is normalized only if its subformula is normalized and is not itself a
		// negation, because normalization removes double negations.
		return subformula.isNormalized & subformula.ID!=ConditionFormulaID.NEGATED;
	}

	protected static boolean initialIsFlatened(boolean isNormalized, TemporalRelationFormula subformula) {
		// Only normalized negations can be flattened, so an unnormalized negation never counts as
		// flattened, even over a flattened subformula.
		return isNormalized & subformula.isFlatened;
	}

	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void VariableNames(ArrayList<String> variables) {
		subformula.VariableNames(variables);
	}

	@Override
	protected void AttributeNames(ArrayList<String> attributes) {
		subformula.AttributeNames(attributes);
	}

	///////////////////////////////////////////////////////////////////////////
	@Override
	protected TemporalRelationFormula normalizeImpl() {
		assert !this.isNormalized;
		// !!f is reduced to the normalized inner f without building an intermediate negation;
		// normalize() is called rather than normalizeImpl() because the inner formula may already
		// be normalized.
		if (this.subformula.ID == ConditionFormulaID.NEGATED) {// simple constraint optimization
			return ((NegatedTemporalRelationFormula) this.subformula).subformula.normalize();
		} else {
			// Holds because this negation is not normalized and the subformula is not a negation,
			// so by initialIsNormalized the subformula cannot be normalized.
			assert !subformula.isNormalized;
			TemporalRelationFormula normalizedSubFormula = this.subformula.normalizeImpl();
			switch (normalizedSubFormula.ID) { // switch on identifier (instead of instanceof) in order to get compile-time
												// warnings (due to forgotten cases)
			case ATOMIC: {
				// true is passed because the normalized subformula here is atomic, conjunctive or
				// disjunctive, which is what initialIsNormalized would compute.
				return new NegatedTemporalRelationFormula(true, normalizedSubFormula);
			}
			case BOTTOM:
				// Negating Bottom yields Top, and the TOP case below does the reverse.
				return Top;
			case CONJUNCTIVE: {
				return new NegatedTemporalRelationFormula(true, normalizedSubFormula);
			}
			case DISJUNCTIVE: {
				return new NegatedTemporalRelationFormula(true, normalizedSubFormula);
			}
			case NEGATED: {
				// Normalizing the subformula produced a negation !g, so !!g collapses to g, which
				// is already normalized.
				return ((NegatedTemporalRelationFormula) normalizedSubFormula).subformula; // double negation
			}
			case TOP:
				return Bottom;
			default: {
				throw new Error("Forgotten Case");
			}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	protected TemporalRelationFormula flatenImpl() {
		assert isNormalized;// flaten works only on normalized constraint, because we need to have
							// Push-Negation-Inside already avaliable
		assert !this.isFlatened;
		assert (subformula.ID != ConditionFormulaID.NEGATED);
		assert (subformula.isNormalized); // this case is already covered by normalization
		assert (!subformula.isFlatened); // this case belongs to preconditions
		// Both flags are set to true directly; the assertions in that constructor require the
		// flattened subformula to report itself flattened.
		return new NegatedTemporalRelationFormula(true, true, subformula.flatenImpl());
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	protected TemporalRelationFormula simpleForm(boolean positivePolarity) {
		// The negation is pushed into the subformula by flipping polarity, so !f in positive
		// polarity becomes f in negative polarity.
		return subformula.simpleForm(!positivePolarity);
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	public int tempDNFsize() {
		// By De Morgan the negation of a CNF with k clauses is a DNF with k disjuncts, so the DNF
		// size of !f equals the CNF size of f; tempCNFsize mirrors this.
		return subformula.tempCNFsize();
	}

	@Override
	protected AbstractCollection<TemporalRelationFormula> tempDNFiteration(boolean positivePolarity) {
		// Each CNF clause of the subformula, read with flipped polarity, becomes one disjunct of
		// this negation's DNF.
		return subformula.tempCNFiteration(!positivePolarity);
	}

	@Override
	public int tempCNFsize() {
		return subformula.tempDNFsize();
	}

	@Override
	protected AbstractCollection<TemporalRelationFormula> tempCNFiteration(boolean positivePolarity) {
		return subformula.tempDNFiteration(!positivePolarity);
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		subformula.collect(filter, terms);
	}

	//////////////////////////////////////////////////////////////////////////
    @Override
    public TemporalRelationFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
    	TemporalRelationFormula subformula = this.subformula.replaceAtomicTerm(replacement);
    	// Returning this when the subformula object is unchanged avoids a new allocation and keeps
    	// unchanged trees shared.
    	if(subformula == this.subformula) return this;
    	// The public constructor recomputes the flags, because the replaced subformula may no
    	// longer be normalized or flattened.
    	return new NegatedTemporalRelationFormula(subformula);
    }
    
    @Override
    public TemporalRelationFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
    	TemporalRelationFormula subformula = this.subformula.replaceTerm(replacement);
    	if(subformula == this.subformula) return this;
    	return new NegatedTemporalRelationFormula(subformula);
    }

	//////////////////////////////////////////////////////////////////////////
    @Override
    public void writeTo(StringBuilder sb, int indentDepth) {
    	// Output is the ID and an opening brace, then the subformula one indent deeper on its own
    	// line, then a closing brace at this depth.
    	SQL_QueryBuildHelper.indentTab(sb, indentDepth);
    	sb.append(ID);
    	sb.append("{\n");
    	subformula.writeTo(sb, indentDepth+1);
    	sb.append("\n");
    	SQL_QueryBuildHelper.indentTab(sb, indentDepth);
    	sb.append("}");
    }
}
