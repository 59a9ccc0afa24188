/*
 * Leaf of the condition-formula tree: an atom holds no negation, conjunction or disjunction.
 * Normalizing and flattening therefore return it unchanged, and each normal form is a one-element
 * wrapper around it. In DNF it becomes a disjunction holding one conjunction of itself, and in CNF
 * a conjunction holding one disjunction of itself. Equality and hashing start from the runtime
 * class, and subclasses extend them with their own fields through compareToImpl.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.tupel.Single;

public abstract class AtomicConditionFormula extends ConditionFormula {

	public AtomicConditionFormula(boolean isNormalized, boolean isFlatened) {
		this(ConditionFormulaID.ATOMIC, isNormalized, isFlatened);
	}
	
	protected AtomicConditionFormula(ConditionFormulaID ID, boolean isNormalized, boolean isFlatened) {
		super(ID, isNormalized, isFlatened);
	}
	
	@Override
	protected ConditionFormula normalizeImpl() {
		return this;
	}
	
	@Override
	protected ConditionFormula flatenImpl() {
		return this;
	}

	@Override
	public int DNFsize() {
		return 1;
	}
	
	@Override
	protected AbstractCollection<ConditionFormula> DNFiteration(boolean positivePolarity) {
		// Under negative polarity the single element is this atom wrapped in a
		// NegatedConditionFormula instead of the bare atom.
		if (positivePolarity) {
			return new Single<ConditionFormula>(this);
		} else {
			return new Single<ConditionFormula>(new NegatedConditionFormula(this));
		}
	}
	
	@Override
	public DisjunctiveConditionFormula DNF() {
		return new DisjunctiveConditionFormula(new ConditionFormula[] {
				new ConjunctiveConditionFormula(this)
				});
	}
	
	@Override
	public AbstractCollection<ConjunctiveConditionFormula> DNFiteration() {
		return new Single<ConjunctiveConditionFormula>(new ConjunctiveConditionFormula(this));
	}

	@Override
	public int CNFsize() {
		return 1;
	}
	
	@Override
	protected AbstractCollection<ConditionFormula> CNFiteration(boolean positivePolarity) {
		if (positivePolarity) {
			return new Single<ConditionFormula>(this);
		} else {
			return new Single<ConditionFormula>(new NegatedConditionFormula(this));
		}
	}
	
	@Override
	public ConjunctiveConditionFormula CNF() {
		return new ConjunctiveConditionFormula(new ConditionFormula[] {
				new DisjunctiveConditionFormula(this)
				});
	}
	
	@Override
	public AbstractCollection<DisjunctiveConditionFormula> CNFiteration() {
		return new Single<DisjunctiveConditionFormula>(new DisjunctiveConditionFormula(this));
	}
	
	@Override
	public boolean containsNegation() {
		return false;
	}
	
	@Override
	public boolean containsConjunction() {
		return false;
	}
	
	@Override
	public boolean containsDisjunction() {
		return false;
	}
	
	@Override
	protected ConditionFormula focus(Filter<? super AtomicConditionFormula> topic, boolean positivePolarity) {
		// An atom the filter rejects is replaced by Top under positive polarity and by Bottom
		// under negative polarity, so the chosen constant follows the sign the atom carries at
		// this point of the formula.
		if (topic.accepts(this)) {
			return this;
		} else {
			if (positivePolarity) {
				return ConditionFormula.Top;
			} else {
				return ConditionFormula.Bottom;
			}
		}
	}
	
	@Override
	public ConditionFormula replaceAtomicFormula(Adapter<AtomicConditionFormula, ? extends ConditionFormula> replacement) {
		return replacement.adapt(this);
	}
	
	@Override
	abstract public ConditionFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement);
	
	@Override
	abstract public ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement);

	protected int compareToImpl(AtomicConditionFormula o) {
		// Orders atoms of different classes by fully qualified class name; a zero result means the
		// same class, which subclasses then refine with their own fields.
		return getClass().getName().compareTo(o.getClass().getName());
	}
	
	@Override
	protected boolean equalsImpl(Object o) {
		// isInstance admits o only if it is of this class or a subclass, so the cast holds and
		// compareToImpl decides equality.
		if (getClass().isInstance(o)) {
			return compareToImpl((AtomicConditionFormula) o) == 0;
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Equal atoms share a class, so the class hash stays consistent with equalsImpl;
		// subclasses XOR in their fields.
		return getClass().hashCode();
	}

}
