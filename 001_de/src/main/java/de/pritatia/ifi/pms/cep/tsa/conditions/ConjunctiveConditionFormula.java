/*
 * Represents a conjunction of sub-formulas and derives its normalized and flattened flags from the
 * members when built, so later normalize or flaten calls can skip work. Normalization drops true
 * members and collapses to false on any false member. It reduces zero or one remaining members to
 * true or to that member, and turns a conjunction of negations only into a negated disjunction.
 * Flattening splices nested conjunctions into one level. DNF items combine one item from each
 * member, while CNF clauses are the members' clauses laid end to end.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.java.lang.iteration.ComposedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.FixedCrossProductArrayIterator;
import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.adaption.FixedIteratorAdapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.ElementList;

/**
 * A logical conjunction of sub-formulas.
 * 
 */
public class ConjunctiveConditionFormula extends CompositeConditionFormula<ConjunctiveConditionFormula> {
	/**
	 * Used by Simple XML; the inline condition list is optional, so a missing list arrives as null
	 * and becomes a conjunction with no members.
	 */
	public ConjunctiveConditionFormula(@ElementList(entry = "condition", inline = true, required = false, empty = false) ArrayList<ConditionFormula> subformulas) {
		this(subformulas == null ? new ConditionFormula[0] : subformulas.toArray(new ConditionFormula[subformulas.size()]));
	}
	
	public ConjunctiveConditionFormula(Collection<? extends ConditionFormula> subformulas) {
		this(subformulas.toArray(new ConditionFormula[subformulas.size()]));
	}

	public ConjunctiveConditionFormula(de.pritatia.ifi.pms.java.util.collection.Collection<? extends ConditionFormula> subformulas) {
		this(subformulas.toArray(new ConditionFormula[subformulas.size()]));
	}
	
	/**
	 * The public constructors end here and derive both flags from the members.
	 */
	public ConjunctiveConditionFormula(final ConditionFormula... subformulas) {
		this(initialIsNormalized(subformulas), subformulas);
	}

	/**
	 * The caller supplies isNormalized, and only the flattened flag is derived.
	 */
	ConjunctiveConditionFormula(final boolean isNormalized, final ConditionFormula... subformulas) {
		this(isNormalized, initialIsFlatened(isNormalized, subformulas), subformulas);
	}

	ConjunctiveConditionFormula(final boolean isNormalized, final boolean isFlatened, final ConditionFormula... subformulas) {
		super(ConditionFormulaID.CONJUNCTIVE, isNormalized, isFlatened, subformulas);
	}
	
	/**
	 * Normalized only if normalizeImpl would keep the conjunction as is: at least two members,
	 * none Top or Bottom, each normalized, and at least one not negated. and(not a, b) with
	 * normalized atomic a and b counts as normalized. and(not a, not b) does not, because
	 * normalizeImpl rewrites it by De Morgan.
	 */
	protected static boolean initialIsNormalized(final ConditionFormula... subformulas) {
		if (subformulas.length < 2) {
			return false;
		} else {
			int numberOfNegatedSubformulas = 0;
			for (final ConditionFormula subformula : subformulas) {
				if ((subformula.ID == ConditionFormulaID.TOP)
						| (subformula.ID == ConditionFormulaID.BOTTOM)
						| !subformula.isNormalized) {
					return false;
				}
				if (subformula.ID == ConditionFormulaID.NEGATED) {
					numberOfNegatedSubformulas++;
				}
			}
			return numberOfNegatedSubformulas < subformulas.length;
		}
	}

	/**
	 * Flattened only if normalized, each member is flattened, and no member is a conjunction that
	 * flatenImpl would splice in.
	 */
	protected static boolean initialIsFlatened(final boolean isNormalized, final ConditionFormula... subformulas) {
		if (isNormalized) {
			for (final ConditionFormula subformula : subformulas) {
				if (!subformula.isFlatened | (subformula.ID == ConditionFormulaID.CONJUNCTIVE)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected ConditionFormula normalizeImpl() {
		de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula> new_subformulas = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula>(
				subformulas.length);
		int numberOfNegatedNormalizedSubformulas = 0;
		for (final ConditionFormula subformula : subformulas) {
			final ConditionFormula normalizedSubFormula = subformula.normalize();
			// Top members are skipped, since they do not change a conjunction.
			if (normalizedSubFormula.ID != ConditionFormulaID.TOP) {
				if (normalizedSubFormula.ID == ConditionFormulaID.BOTTOM) {
					// One false member makes the whole conjunction false, so the loop stops at
					// once; and(Top, a, Bottom) returns Bottom.
					return ConditionFormula.Bottom;
				} else {
					if (normalizedSubFormula.ID == ConditionFormulaID.NEGATED) {
						numberOfNegatedNormalizedSubformulas++;
					}
					new_subformulas.add(normalizedSubFormula);
				}
			}
		}
		// All members were Top, or there were none, and the empty conjunction is true.
		if (new_subformulas.size() == 0) {
			return ConditionFormula.Top;
		} else if (new_subformulas.size() == 1) {
			// A single survivor stands for the conjunction; and(Top, a) returns the normalized a.
			return new_subformulas.first();
		} else if (numberOfNegatedNormalizedSubformulas == new_subformulas.size()) {
			// all sub formulas are negations:
			// use De Morgan
			final ConditionFormula[] new_positiveSubFormulas = new ConditionFormula[new_subformulas
					.size()];
			// Strips each negation, relying on the count check that every member is a
			// NegatedConditionFormula; and(not a, not b) becomes not(or(a, b)).
			for (int subFormula = 0; subFormula < new_positiveSubFormulas.length; subFormula++) {
				new_positiveSubFormulas[subFormula] = ((NegatedConditionFormula) new_subformulas
						.get(subFormula)).subformula;
			}
			return new NegatedConditionFormula(true, true, new DisjunctiveConditionFormula(
					true, new_positiveSubFormulas));
		} else {
			// Mixed members are rebuilt with isNormalized true, and the flattened flag is still
			// derived from them.
			return new ConjunctiveConditionFormula(
					true,
					new_subformulas
							.toArray(new ConditionFormula[new_subformulas.size()]));
		}
	}
	
	/**
	 * Builds a single-level conjunction and marks it both normalized and flattened.
	 */
	@Override
	protected ConditionFormula flatenImpl() {
		assert (isNormalized);
		assert (!isFlatened);

		final de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula> new_subformulas = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula>(
				subformulas.length);

		flatenImpl(new_subformulas);

		return new ConjunctiveConditionFormula(true, true,
				new_subformulas.toArray(new ConditionFormula[new_subformulas.size()]));
	}

	/**
	 * Appends members to the shared list in order. A nested conjunction recurses into the same
	 * list instead of being added, so and(a, and(b, c)) becomes and(a, b, c). Other members are
	 * flattened on their own; the assertions hold because normalized members are not Top or
	 * Bottom.
	 */
	protected void flatenImpl(final de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula> new_subformulas) {
		for (final ConditionFormula c : subformulas) {
			// c is not a Top or Bottom
			// c is normalized
			if (c.ID == ConditionFormulaID.CONJUNCTIVE) {
				((ConjunctiveConditionFormula) c).flatenImpl(new_subformulas);
			} else {
				final ConditionFormula flatened = c.flaten();
				assert (flatened.ID != ConditionFormulaID.TOP);
				assert (flatened.ID != ConditionFormulaID.BOTTOM);
				new_subformulas.add(flatened);
			}
		}
	}

	/**
	 * Product of the members' DNF sizes, starting at 1, so an empty conjunction counts one.
	 * and(Top, Bottom) gives 1 * 0 = 0. The multiplication uses plain int, so a very large product
	 * wraps around.
	 */
	@Override
	public int DNFsize() {
		int size = 1;
		for (final ConditionFormula c : subformulas) {
			size *= c.DNFsize();
		}
		return size;
	}
	
	/**
	 * Fetches each member's items with the same polarity up front and multiplies their counts for
	 * the size. A member with no items, such as Bottom under positive polarity, makes the size 0.
	 */
	@Override
	protected AbstractCollection<ConditionFormula> DNFiteration(final boolean positivePolarity) {
		final AbstractCollection<ConditionFormula>[] iterations = new AbstractCollection[subformulas.length];
		int size = 1;
		for (int i = 0; i < iterations.length; i++) {
			iterations[i] = subformulas[i].DNFiteration(positivePolarity);
			size *= iterations[i].size();
		}
		
		// Copied into a final local so the anonymous collection can return it.
		final int fixedSize = size;

		// Each call to iterator starts a fresh pass over the stored member iterations. Each array
		// holding one item per member becomes a conjunction under positive polarity and a
		// disjunction under negative polarity.
		return new AbstractCollection<ConditionFormula>() {
			@Override
			public Iterator<ConditionFormula> iterator() {
				return new FixedIteratorAdapter<ConditionFormula[], ConditionFormula>(
						new FixedCrossProductArrayIterator<ConditionFormula>(ConditionFormula.class,
								iterations)) {
					@Override
					public ConditionFormula adapt(final ConditionFormula[] subformulas) {
						if (positivePolarity) {
							return new ConjunctiveConditionFormula(subformulas);
						} else {
							return new DisjunctiveConditionFormula(subformulas);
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

	/**
	 * Sum of the members' CNF sizes, starting at 0; and(Bottom, Top) gives 1 + 0 = 1.
	 */
	@Override
	public int CNFsize() {
		int size = 0;
		for (final ConditionFormula c : subformulas) {
			size += c.CNFsize();
		}
		return size;
	}
	
	/**
	 * The clauses are the members' clauses one after another, each member asked with the same
	 * polarity; the size is their sum, computed when this method runs.
	 */
	@Override
	protected AbstractCollection<ConditionFormula> CNFiteration(final boolean positivePolarity) {
		final AbstractCollection<ConditionFormula>[] iterations = new AbstractCollection[subformulas.length];
		int size = 0;
		for (int i = 0; i < iterations.length; i++) {
			iterations[i] = subformulas[i].CNFiteration(positivePolarity);
			size += iterations[i].size();
		}
		
		final int fixedSize = size;
		
		return new AbstractCollection<ConditionFormula>() {
			@Override
			public Iterator<ConditionFormula> iterator() {
				return new ComposedIterator<ConditionFormula>(iterations);
			}

			@Override
			public int size() {
				return fixedSize;
			}
		};
	}

	@Override
	public boolean containsNegation() {
		for (final ConditionFormula subFormula : subformulas) {
			if (subFormula.containsNegation()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A conjunction always counts itself; negation and disjunction are found only in members.
	 */
	@Override
	public boolean containsConjunction() {
		return true;
	}
	
	@Override
	public boolean containsDisjunction() {
		for (final ConditionFormula subFormula : subformulas) {
			if (subFormula.containsDisjunction()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds through the public varargs constructor, so both flags are derived afresh from the
	 * new members.
	 */
	@Override
	protected ConjunctiveConditionFormula newFormula(final ConditionFormula[] subformulas) {
		return new ConjunctiveConditionFormula(subformulas);
	}
}
