/*
 * Models a leaf of a temporal relation formula tree: a formula with no subformulas, so every
 * normal-form step stops here. Normalizing and flattening return the formula itself. Both the DNF
 * and the CNF expansion yield exactly one clause, either the formula or its negation. Subclasses
 * supply name collection, term collection and atomic-term replacement, which composite parents
 * reach by recursing into their children.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.tupel.Single;

/**
 * A temporal relation formula that has no subformulas.
 * 
 */
public abstract class AtomicTemporalRelationFormula extends TemporalRelationFormula {
	/**
	 * A public atomic formula starts out both normalized and flattened, with the ATOMIC
	 * identifier.
	 */
	public AtomicTemporalRelationFormula() {
		this(true, true);
	}

	AtomicTemporalRelationFormula(boolean isNormalized, boolean isFlatened) {
		this(ConditionFormulaID.ATOMIC, isNormalized, isFlatened);
	}

	AtomicTemporalRelationFormula(ConditionFormulaID ID, boolean isNormalized, boolean isFlatened) {
		super(ID, isNormalized, isFlatened);
	}

	AtomicTemporalRelationFormula(ConditionFormulaID superID, ConditionFormulaID ID, boolean isNormalized,
			boolean isFlatened) {
		super(superID, ID, isNormalized, isFlatened);
	}

	// ////////////////////////////////////////////////
	// access methods
	// ////////////////////////////////////////////////

	@Override
	abstract protected void VariableNames(ArrayList<String> names);

	@Override
	abstract protected void AttributeNames(ArrayList<String> names);

	// ////////////////////////////////////////////////
	// normal form methods
	// ////////////////////////////////////////////////

	@Override
	protected TemporalRelationFormula normalizeImpl() {
		// Nothing below a leaf can be simplified, so the formula is already its own normal form.
		return this;
	}

	@Override
	protected TemporalRelationFormula flatenImpl() {
		return this;
	}

	// ////////////////////////////////////////////////
	// dnf methods
	// ////////////////////////////////////////////////

	@Override
	public int tempDNFsize() {
		// A leaf counts as one clause, and composite parents multiply or add these counts; a
		// conjunction of three leaves, for example, has DNF size 1 * 1 * 1 = 1.
		return 1;
	}

	@Override
	protected AbstractCollection<TemporalRelationFormula> tempDNFiteration(final boolean positivePolarity) {
		if (positivePolarity) {
			return new Single<TemporalRelationFormula>(this);
		} else {
			// Under negative polarity a leaf cannot push the negation any further down, so it is
			// wrapped in a negation node.
			return new Single<TemporalRelationFormula>(new NegatedTemporalRelationFormula(this));
		}
	}

	@Override
	public AbstractCollection<ConjunctiveTemporalRelationFormula> tempDNFiteration() {
		// The single clause is a one-member conjunction, and its constructor marks it not
		// normalized because initialIsNormalized needs at least two subformulas.
		return new Single<ConjunctiveTemporalRelationFormula>(new ConjunctiveTemporalRelationFormula(this));
	}

	// ////////////////////////////////////////////////
	// cnf methods
	// ////////////////////////////////////////////////

	@Override
	public int tempCNFsize() {
		return 1;
	}

	@Override
	protected AbstractCollection<TemporalRelationFormula> tempCNFiteration(final boolean positivePolarity) {
		if (positivePolarity) {
			return new Single<TemporalRelationFormula>(this);
		} else {
			return new Single<TemporalRelationFormula>(new NegatedTemporalRelationFormula(this));
		}
	}

	@Override
	public AbstractCollection<DisjunctiveTemporalRelationFormula> tempCNFiteration() {
		// The CNF case has the same shape: one clause, here a one-member disjunction.
		return new Single<DisjunctiveTemporalRelationFormula>(new DisjunctiveTemporalRelationFormula(this));
	}

	// ////////////////////////////////////////////////
	// predicate methods
	// ////////////////////////////////////////////////

	@Override
	protected abstract void collect(final Filter<Term<?>> filter, final ArrayList<Term<?>> temp);

	/**
	 * Composite parents compare the returned reference with the child they passed in and rebuild
	 * only when the two differ, so an implementation should return this when it replaces nothing.
	 */
	@Override
	public abstract TemporalRelationFormula replaceAtomicTerm(final Adapter<? super AtomicTerm<?>, ? extends Term<?>> adapter);
}
