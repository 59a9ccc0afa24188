/*
 * Disjunction of condition subformulas, with normalization, flattening and expansion to DNF and
 * CNF. Every constructor leads to the three-flag package constructor; the flags for normalized and
 * flattened are computed from the subformulas unless the caller passes them. normalizeImpl drops
 * Bottom members, returns Top at once if any member is Top, unwraps a single member and turns an
 * all-negated disjunction into a negated conjunction. flatenImpl then merges nested disjunctions
 * into one level. DNF expansion joins the members' DNF collections, while CNF expansion forms
 * their cross product.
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

public class DisjunctiveConditionFormula extends CompositeConditionFormula<DisjunctiveConditionFormula>
{
	public DisjunctiveConditionFormula(
			@ElementList(entry = "condition", inline = true, required = false, empty = false) ArrayList<? extends ConditionFormula> subformulas)
	{
		// A list that is absent from the XML can arrive as null and then gives an empty
		// disjunction.
		this(subformulas == null ? new ConditionFormula[0] : subformulas.toArray(new ConditionFormula[subformulas.size()]));
	}

	public DisjunctiveConditionFormula(Collection<? extends ConditionFormula> subformulas)
	{
		this(subformulas.toArray(new ConditionFormula[subformulas.size()]));
	}

	public DisjunctiveConditionFormula(de.pritatia.ifi.pms.java.util.collection.Collection<? extends ConditionFormula> subformulas)
	{
		this(subformulas.toArray(new ConditionFormula[subformulas.size()]));
	}

	public DisjunctiveConditionFormula(ConditionFormula... subformulas)
	{
		// Public construction works out the normalized flag from the subformulas; package code
		// that already knows the flags can pass them directly.
		this(initialIsNormalized(subformulas), subformulas);
	}

	/**
	 * package interface for direct initialization of subformulas
	 * 
	 * @param isNormalized
	 * @param subformulas
	 */
	DisjunctiveConditionFormula(boolean isNormalized, ConditionFormula... subformulas)
	{
		this(isNormalized, initialIsFlatened(isNormalized, subformulas), subformulas);
	}

	/**
	 * package interface for direct initialization of subformulas
	 * 
	 * @param isNormalized
	 * @param isFlatened
	 * @param subformulas
	 */
	DisjunctiveConditionFormula(boolean isNormalized, boolean isFlatened, ConditionFormula... subformulas)
	{
		super(ConditionFormulaID.DISJUNCTIVE, isNormalized, isFlatened, subformulas);
	}

	/* ============== */
	/* == NORMALIZE == */
	/* ============== */

	/**
	 * checks preconditions for a formula to be normalized:
	 * <ul>
	 * <li>consists of at least 2 subformulas, that are normalized and neither Top nor Bottom, and</li>
	 * <li>at least one subformula is not negated</li>
	 * </ul>
	 * 
	 * @param subformulas the subformulas, for which to check
	 * @return true if and only if all preconditions for normalized formulas apply to the given subformulas
	 */
	protected static boolean initialIsNormalized(/* not null */ConditionFormula... subformulas)
	{
		// Fewer than two members is never normalized, so an empty or single-member disjunction has
		// to go through normalize.
		if (subformulas.length < 2) {
			return false;
		}
		int numberOfNegatedSubformulas = 0;
		for (final ConditionFormula subformula : subformulas) {
			// A Top, Bottom or not yet normalized member rules the flag out at once.
			if ((((subformula.ID == ConditionFormulaID.TOP) | (subformula.ID == ConditionFormulaID.BOTTOM)) | !subformula.isNormalized)) {
				return false;
			}
			if (subformula.ID == ConditionFormulaID.NEGATED) {
				numberOfNegatedSubformulas++;
			}
		}
		// Example: three members of which two are negated give 2 < 3 and true; three negated
		// members give false, because normalizeImpl rewrites that case.
		if (numberOfNegatedSubformulas < subformulas.length) {
			return true;
		}
		return false;
	}

	/**
	 * checks preconditions for a formula to be flatened:
	 * <ul>
	 * <li>is normalized (true == isNormalized)</li>
	 * <li>does not have disjunctive subformulas, and all subformulas are flatened</li>
	 * </ul>
	 * 
	 * @param isNormalized the formula as a whole is normalized or not
	 * @param subformulas the subformulas to check
	 * @return true if and only if all preconditions for flatened formulas apply to the given subformulas
	 */
	protected static boolean initialIsFlatened(boolean isNormalized, /* not null */ConditionFormula... subformulas)
	{
		if (isNormalized) {
			for (final ConditionFormula subformula : subformulas) {
				if (!subformula.isFlatened) {
					return false;
				}
				// A disjunction directly among the members is still a level that has to be merged,
				// so the formula is not flattened.
				if (subformula.ID == ConditionFormulaID.DISJUNCTIVE) {
					return false;
				}
			}
			return true;
		} else {
			/*
			 * A formula that is not normalized is not flatened.
			 */
			return false;
		}
	}

	@Override
	protected ConditionFormula normalizeImpl()
	{
		final de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula> new_subformulas = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>(this.subformulas.length);
		int numberOfNegatedNormalizedSubformulas = 0;
		for (final ConditionFormula subformula : this.subformulas) {
			// Each member is normalized first. A Top member makes the whole disjunction Top, and
			// Bottom members are dropped because they can never make it true.
			final ConditionFormula normalizedSubFormula = subformula.normalize();
			if (normalizedSubFormula.ID == ConditionFormulaID.TOP) {
				return Top;
			}
			if (normalizedSubFormula.ID != ConditionFormulaID.BOTTOM) {
				if (normalizedSubFormula.ID == ConditionFormulaID.NEGATED) {
					numberOfNegatedNormalizedSubformulas++;
				}
				new_subformulas.add(normalizedSubFormula);
			}
		}
		// Every member was Bottom, or there were none, so the disjunction is Bottom.
		if (new_subformulas.size() == 0) {
			return Bottom;
		}
		// A single remaining member stands for the whole disjunction.
		if (new_subformulas.size() == 1) {
			return new_subformulas.first();
		}
		// When every remaining member is negated, De Morgan turns NOT x OR NOT y into NOT (x AND
		// y). The inner conjunction is built as normalized, and the negation gets both flags set
		// to true.
		if (numberOfNegatedNormalizedSubformulas == new_subformulas.size()) {
			final ConditionFormula[] new_positiveSubFormulas = new ConditionFormula[new_subformulas.size()];
			for (int subFormula = 0; subFormula < new_positiveSubFormulas.length; subFormula++) {
				new_positiveSubFormulas[subFormula] = ((NegatedConditionFormula) new_subformulas.get(subFormula)).subformula;
			}
			return new NegatedConditionFormula(true, true, new ConjunctiveConditionFormula(true, new_positiveSubFormulas));
		}
		// Passing isNormalized as true still lets the flattened flag be computed from the members.
		return new DisjunctiveConditionFormula( //
				true, //
				new_subformulas.toArray(new ConditionFormula[new_subformulas.size()]));
	}

	/* ============ */
	/* == FLATEN == */
	/* ============ */

	@Override
	protected ConditionFormula flatenImpl()
	{
		// These asserts check that only a normalized formula that is not yet flattened reaches
		// this method.
		assert this.isNormalized;
		assert !this.isFlatened;

		final de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula> new_subformulas = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>(this.subformulas.length);
		// Members from all nesting depths are collected into one list, and the result is built
		// with both flags set to true rather than computed again.
		this.flatenImpl(new_subformulas);
		return new DisjunctiveConditionFormula( //
				true, //
				true, //
				new_subformulas.toArray(new ConditionFormula[new_subformulas.size()]));
	}

	/**
	 * Recursive helper that walks nested disjunctions in place, so ((a OR b) OR c) gives [a, b,
	 * c]. Each other member is flattened on its own and must be neither Top nor Bottom.
	 */
	protected void flatenImpl(de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula> new_subformulas)
	{
		for (final ConditionFormula c : this.subformulas) {
			if (c.ID == ConditionFormulaID.DISJUNCTIVE) {
				((DisjunctiveConditionFormula) c).flatenImpl(new_subformulas);
			} else {
				final ConditionFormula flatened = c.flaten();
				assert flatened.ID != ConditionFormulaID.TOP;
				assert flatened.ID != ConditionFormulaID.BOTTOM;
				new_subformulas.add(flatened);
			}
		}
	}

	/* ========== */
	/* == DNF == */
	/* ========== */

	@Override
	public int DNFsize()
	{
		// A disjunction's DNF is the union of its members' DNFs, so the sizes add up; members of
		// sizes 2 and 3 give 5.
		int size = 0;
		for (final ConditionFormula c : this.subformulas) {
			size += c.DNFsize();
		}
		return size;
	}

	@Override
	protected AbstractCollection<ConditionFormula> DNFiteration(boolean positivePolarity)
	{
		@SuppressWarnings("unchecked")
		final AbstractCollection<ConditionFormula>[] iterations = new AbstractCollection[this.subformulas.length];
		int size = 0;
		// Each member's DNF collection is built once, here, and the total of their sizes is kept
		// as the reported size.
		for (int i = 0; i < iterations.length; i++) {
			iterations[i] = this.subformulas[i].DNFiteration(positivePolarity);
			size += iterations[i].size();
		}
		final int fixedSize = size;
		return new AbstractCollection<ConditionFormula>() {
			@Override public Iterator<ConditionFormula> iterator()
			{
				// Each call makes a new ComposedIterator over the member collections.
				return new ComposedIterator<ConditionFormula>(iterations);
			}

			@Override public int size()
			{
				return fixedSize;
			}
		};
	}

	/* ========== */
	/* == CNF == */
	/* ========== */

	@Override
	public int CNFsize()
	{
		// Distributing the disjunction over its members' CNF clauses multiplies the sizes: sizes 2
		// and 3 give 6, and any member of size 0 gives 0. Starting at 1 makes an empty disjunction
		// report size 1.
		int size = 1;
		for (final ConditionFormula c : this.subformulas) {
			size *= c.CNFsize();
		}
		return size;
	}

	@Override
	protected AbstractCollection<ConditionFormula> CNFiteration(boolean positivePolarity)
	{
		@SuppressWarnings("unchecked")
		final AbstractCollection<ConditionFormula>[] iterations = new AbstractCollection[this.subformulas.length];
		// The product of the member sizes is fixed here; each tuple of the cross product takes one
		// clause from every member.
		int size = 1;
		for (int i = 0; i < iterations.length; i++) {
			iterations[i] = this.subformulas[i].CNFiteration(positivePolarity);
			size *= iterations[i].size();
		}
		final int fixedSize = size;
		return new AbstractCollection<ConditionFormula>() {
			@Override public Iterator<ConditionFormula> iterator()
			{
				return new FixedIteratorAdapter<ConditionFormula[], ConditionFormula>(
						new FixedCrossProductArrayIterator<ConditionFormula>(ConditionFormula.class, iterations)) {
					@Override public ConditionFormula adapt(ConditionFormula[] subformulas)
					{
						// With positive polarity, each tuple becomes a disjunction of the chosen
						// clauses, and otherwise a conjunction. For example, members with clauses
						// {A, B} and {C} give A OR C and B OR C.
						if (positivePolarity) {
							return new DisjunctiveConditionFormula(subformulas);
						} else {
							return new ConjunctiveConditionFormula(subformulas);
						}
					}
				};
			}

			@Override public int size()
			{
				return fixedSize;
			}
		};
	}

	@Override
	public boolean containsNegation()
	{
		// True as soon as any member contains a negation; an empty disjunction gives false.
		for (final ConditionFormula subFormula : this.subformulas) {
			if (subFormula.containsNegation()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean containsConjunction()
	{
		// Looks only at the members, since a disjunction node is not itself a conjunction.
		for (final ConditionFormula subFormula : this.subformulas) {
			if (subFormula.containsConjunction()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean containsDisjunction()
	{
		// A disjunction node counts as a disjunction itself, whatever its members are.
		return true;
	}

	@Override
	protected DisjunctiveConditionFormula newFormula(ConditionFormula[] subformulas)
	{
		// Builds through the public varargs constructor, so both flags are computed again from the
		// given members.
		return new DisjunctiveConditionFormula(subformulas);
	}
}
