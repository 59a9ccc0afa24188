/*
 * Represents a disjunction of any number of temporal relation formulas and builds its normal
 * forms, mirroring the conjunction class with the roles of Top and Bottom swapped. The flags come
 * from the children, and assertions check any precomputed values. Normalization returns Top on any
 * Top child, drops Bottom children and unwraps zero or one remaining child; flattening inlines
 * nested disjunctions. The CNF expansion takes the Cartesian product of the children's clause
 * collections and the DNF expansion concatenates them, while simpleForm and the CNF expansion
 * switch to a conjunction under negative polarity.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.java.lang.iteration.ComposedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.FixedCrossProductArrayIterator;
import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.adaption.FixedIteratorAdapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;

/**
 * A condition that is a (possibly empty) disjunction of conditions.
 * 
 */
public class DisjunctiveTemporalRelationFormula extends CompositeTemporalRelationFormula {

	// ////////////////////////////////////////////////
	// Construction methods
	// ////////////////////////////////////////////////

	/**
	 * creates a new {@link DisjunctiveTemporalRelationFormula}
	 * 
	 * @param subConditions the subformulas for this disjunction
	 */
	public DisjunctiveTemporalRelationFormula(Collection<? extends TemporalRelationFormula> subConditions) {
		this(subConditions.toArray(new TemporalRelationFormula[subConditions.size()]));
	}

	/**
	 * creates a new {@link DisjunctiveTemporalRelationFormula}
	 * 
	 * @param subConditions the subformulas for this disjunction
	 */
	public DisjunctiveTemporalRelationFormula(TemporalRelationFormula... subConditions) {
		// OR(a, b) whose two children are normalized and neither Top nor Bottom counts as
		// normalized; OR(a) or OR() never does.
		this(initialIsNormalized(subConditions), subConditions);
	}

	DisjunctiveTemporalRelationFormula(boolean isNormalized, TemporalRelationFormula... subConditions) {
		this(isNormalized, initialIsFlatened(isNormalized, subConditions), subConditions);
	}

	DisjunctiveTemporalRelationFormula(boolean isNormalized, boolean isFlatened, TemporalRelationFormula... subConditions) {
		super(ConditionFormulaID.DISJUNCTIVE, isNormalized, isFlatened, subConditions);

		// These checks make sure that flags precomputed by a package-private caller match what the
		// public constructors would derive.
		assert isNormalized == initialIsNormalized(subConditions);
		assert isFlatened == initialIsFlatened(isNormalized, subConditions);
	}

	/**
	 * computes the {@link TemporalRelationFormula#isNormalized} field
	 * 
	 * @param subConditions the subformulas of this composition
	 * @return the correct {@link TemporalRelationFormula#isNormalized} field
	 */
	protected static boolean initialIsNormalized(TemporalRelationFormula... subConditions) {
		// Fewer than two children cannot be normalized, because normalizeImpl would replace them
		// by Bottom or by the single child.
		if (subConditions.length < 2) {
			return false;
		} else {
			for (TemporalRelationFormula c : subConditions) {
				if (c.ID == ConditionFormulaID.TOP | c.ID == ConditionFormulaID.BOTTOM | !c.isNormalized) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * computes the {@link TemporalRelationFormula#isFlatened} field
	 * 
	 * @param subConditions the subformulas for this disjunction
	 * @return the correct {@link TemporalRelationFormula#isFlatened} field
	 */
	protected static boolean initialIsFlatened(boolean isNormalized, TemporalRelationFormula... subConditions) {
		if (isNormalized) {
			for (TemporalRelationFormula c : subConditions) {
				// Any disjunctive child means flattening still has work to do; OR(a, OR(b, c)) is
				// not flattened, while OR(a, AND(b, c)) can be.
				if (!c.isFlatened | c.ID == ConditionFormulaID.DISJUNCTIVE) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	// ////////////////////////////////////////////////
	// normal form methods
	// ////////////////////////////////////////////////

	@Override
	protected TemporalRelationFormula simpleForm(final boolean positivePolarity) {
		TemporalRelationFormula[] subformulas;
		boolean changed = false;

		subformulas = new TemporalRelationFormula[this.subformulas.length];
		for (int i = 0; i < this.subformulas.length; i++) {
			subformulas[i] = this.subformulas[i].simpleForm(positivePolarity);

			changed |= subformulas[i] != this.subformulas[i];
		}

		if (positivePolarity) {
			if (changed) {
				return new DisjunctiveTemporalRelationFormula(subformulas);
			} else {
				return this;
			}
		} else {
			// Under negative polarity De Morgan's law turns not(a or b) into (not a) and (not b),
			// using the children already simplified with negative polarity.
			return new ConjunctiveTemporalRelationFormula(subformulas);
		}
	}

	@Override
	protected TemporalRelationFormula normalizeImpl() {
		final ArrayList<TemporalRelationFormula> new_subformulas = new ArrayList<>(subformulas.length);

		for (TemporalRelationFormula c : subformulas) {
			TemporalRelationFormula normalizedChild = c.normalize();

			//operand is absorbing
			if (normalizedChild.ID == ConditionFormulaID.TOP) {
				// One true child makes the whole disjunction true, and the remaining children are
				// not examined.
				return Top;
			} else if (normalizedChild.ID == ConditionFormulaID.BOTTOM) {
				// Bottom is neutral in a disjunction and is dropped, so OR(Bottom, a, b)
				// normalizes to OR(a, b).
				continue;
			}

			new_subformulas.add(normalizedChild);
		}
		if (new_subformulas.size() == 0) {
			// Every child was Bottom, or there were none, and an empty disjunction is false.
			return Bottom;
		} else if (new_subformulas.size() == 1) {
			// A single surviving child replaces the disjunction, so OR(Bottom, a) normalizes to a.
			return new_subformulas.first();
		} else {
			// At least two normalized children remain and none is Top or Bottom, which is exactly
			// what initialIsNormalized accepts.
			return new DisjunctiveTemporalRelationFormula(true, new_subformulas.toArray(new TemporalRelationFormula[new_subformulas.size()]));
		}
	}

	@Override
	protected TemporalRelationFormula flatenImpl() {
		// Precondition, checked by assertion: the node must be normalized and not yet flattened.
		assert isNormalized;
		assert !isFlatened;

		final ArrayList<TemporalRelationFormula> new_subformulas = new ArrayList<>(subformulas.length);

		flatenImpl(new_subformulas);

		return new DisjunctiveTemporalRelationFormula(true, true, new_subformulas.toArray(new TemporalRelationFormula[new_subformulas.size()]));
	}

	protected void flatenImpl(ArrayList<TemporalRelationFormula> new_subformulas) {
		for (TemporalRelationFormula c : subformulas) {
			// Nested disjunctions are inlined recursively, so OR(a, OR(b, OR(c, d))) yields the
			// children a, b, c, d in that order.
			if (c.ID == ConditionFormulaID.DISJUNCTIVE) {
				((DisjunctiveTemporalRelationFormula) c).flatenImpl(new_subformulas);
			} else {
				// Any other child is flattened on its own, and the assertions expect none of them
				// to become Top, Bottom or a disjunction.
				TemporalRelationFormula flatened = c.flaten();

				assert flatened.ID != ConditionFormulaID.TOP;
				assert flatened.ID != ConditionFormulaID.BOTTOM;
				assert flatened.ID != ConditionFormulaID.DISJUNCTIVE;

				new_subformulas.add(flatened);
			}
		}
	}

	// ////////////////////////////////////////////////
	// dnf methods
	// ////////////////////////////////////////////////

	@Override
	public int tempDNFsize() {
		// A disjunction's DNF lists every child's clauses, so the sizes add: OR(AND(a, b), c) has
		// 1 + 1 = 2 clauses.
		int size = 0;

		for (TemporalRelationFormula c : this.subformulas) {
			size += c.tempDNFsize();
		}

		return size;
	}

	@Override
	protected AbstractCollection<TemporalRelationFormula> tempDNFiteration(final boolean positivePolarity) {
		//this is a combination of child iterators

		@SuppressWarnings("unchecked")
		final AbstractCollection<TemporalRelationFormula>[] iterations = new AbstractCollection[subformulas.length];

		int size = 0;
		for (int i = 0; i < iterations.length; i++) {
			iterations[i] = subformulas[i].tempDNFiteration(positivePolarity);
			size += iterations[i].size();
		}

		final int fixedSize = size;

		return new AbstractCollection<TemporalRelationFormula>() {

			@Override
			public Iterator<TemporalRelationFormula> iterator() {
				// Walks the child collections one after another, giving their clauses in child
				// order.
				return new ComposedIterator<TemporalRelationFormula>(iterations);

			}

			@Override
			public int size() {
				return fixedSize;
			}
		};
	}

	// ////////////////////////////////////////////////
	// cnf methods
	// ////////////////////////////////////////////////

	@Override
	public int tempCNFsize() {
		// A disjunction's CNF has one clause for each combination of child clauses, so the sizes
		// multiply: OR(AND(a, b), AND(c, d, e)) gives 2 * 3 = 6, and with no children the product
		// is 1.
		int size = 1;

		for (TemporalRelationFormula c : this.subformulas) {
			size *= c.tempCNFsize();
		}
		return size;
	}

	@Override
	protected AbstractCollection<TemporalRelationFormula> tempCNFiteration(final boolean positivePolarity) {
		//this is Cartesian product where all combinations of child fixed iterators are produced

		@SuppressWarnings("unchecked")
		final AbstractCollection<TemporalRelationFormula>[] iterations = new AbstractCollection[subformulas.length];

		// The child collections are fetched once and shared by every iterator created later, and
		// the size is computed from them right away.
		int size = 1;
		for (int i = 0; i < iterations.length; i++) {
			iterations[i] = subformulas[i].tempCNFiteration(positivePolarity);
			size *= iterations[i].size();
		}

		final int fixedSize = size;

		return new AbstractCollection<TemporalRelationFormula>() {

			@Override
			public Iterator<TemporalRelationFormula> iterator() {
				return new FixedIteratorAdapter<TemporalRelationFormula[], TemporalRelationFormula>(
						new FixedCrossProductArrayIterator<TemporalRelationFormula>(TemporalRelationFormula.class, iterations)) {
					@Override
					public TemporalRelationFormula adapt(TemporalRelationFormula[] subformulas) {
						// A combination of child clauses is a disjunctive clause, but under
						// negative polarity the children are already negated, so it is joined by a
						// conjunction.
						if (positivePolarity) {
							return new DisjunctiveTemporalRelationFormula(subformulas);
						} else {
							return new ConjunctiveTemporalRelationFormula(subformulas);
						}
					}
				};
			}

			@Override
			public int size() {
				return fixedSize;
			}
		};
	}

	@Override
	protected CompositeTemporalRelationFormula newFormula(final TemporalRelationFormula[] subformulas) {
		// This uses the public constructor, so the flags are recomputed for the replacement
		// children.
		return new DisjunctiveTemporalRelationFormula(subformulas);
	}
}
