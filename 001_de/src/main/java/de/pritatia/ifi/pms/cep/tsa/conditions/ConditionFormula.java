/*
 * Defines the root of boolean condition formulas, which are terms of boolean type, and the two
 * constant formulas, true and false, as shared singletons. Each formula carries flags saying
 * whether it is already normalized and flattened. normalize and flaten check these flags and call
 * the subclass hooks only when work remains, and an unnormalized formula is normalized before it
 * is flattened. DNF and CNF ask a formula for its items under a polarity flag and adapt each item
 * into a conjunction or a disjunction. Static and, or and not helpers build composite formulas.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.collection.fixed.empty.Empty;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.tupel.Single;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Resolve;

@Root(name = "condition")
public abstract class ConditionFormula extends Term<BasicType> {
	/**
	 * The constant false formula. Its constructor is private, so Bottom is its only instance. It
	 * is marked normalized and flattened, and its replace, focus and collect methods leave it
	 * unchanged.
	 */
	public final static class BottomC extends ConditionFormula {
		private BottomC() {
			super(ConditionFormulaID.BOTTOM, true, true);
		}

		@Override
		protected ConditionFormula.BottomC normalizeImpl() {
			return this;
		}

		@Override
		protected ConditionFormula.BottomC flatenImpl() {
			return this;
		}

		/**
		 * Prints the indentation, then the ID, whose text is FALSE.
		 */
		@Override
		public void writeTo(final StringBuilder sb, final int indentDepth) {
			SQL_QueryBuildHelper.indentTab(sb, indentDepth);
			sb.append(ID);
		}

		/**
		 * Wraps the constant in a one-member conjunction inside a one-member disjunction, unlike
		 * DNFiteration, which yields no conjunctions at all.
		 */
		@Override
		public DisjunctiveConditionFormula DNF() {
			return new DisjunctiveConditionFormula(new ConjunctiveConditionFormula(this));
		}

		@Override
		public AbstractCollection<ConjunctiveConditionFormula> DNFiteration() {
			return Empty.instance();
		}

		/**
		 * A conjunction holding one empty disjunction; an empty disjunction is false, so the
		 * conjunction is false too.
		 */
		@Override
		public ConjunctiveConditionFormula CNF() {
			return new ConjunctiveConditionFormula(new DisjunctiveConditionFormula());
		}

		@Override
		public AbstractCollection<DisjunctiveConditionFormula> CNFiteration() {
			return new Single<DisjunctiveConditionFormula>(new DisjunctiveConditionFormula());
		}

		@Override
		public ConditionFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
			return this;
		}

		@Override
		public ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
			return this;
		}

		@Override
		protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		}

		/**
		 * Simple XML calls this after reading the object and uses the returned shared Bottom in
		 * place of the freshly read instance.
		 */
		@Resolve
		ConditionFormula.BottomC resolve() {
			return Bottom;
		}

		@Override
		protected ConditionFormula.BottomC focus(Filter<? super AtomicConditionFormula> topic, boolean positivePolarity) {
			return this;
		}

		@Override
		public ConditionFormula.BottomC replaceAtomicFormula(Adapter<AtomicConditionFormula, ? extends ConditionFormula> replacement) {
			return this;
		}

		/**
		 * Reached only for an object other than this, as the assertion states; with a single
		 * instance, nothing else is equal.
		 */
		@Override
		protected boolean equalsImpl(final Object o) {
			assert (this != o);
			return false;
		}

		/**
		 * Positive polarity gives no DNF items, matching DNFsize of 0. Negative polarity acts as
		 * not false, so it yields Top's positive items, which are a single Top.
		 */
		@Override
		protected AbstractCollection<ConditionFormula> DNFiteration(final boolean positivePolarity) {
			if (positivePolarity) {
				return Empty.instance();
			} else {
				return Top.DNFiteration(true);
			}
		}

		/**
		 * Positive polarity gives one clause, Bottom itself, matching CNFsize of 1. Negative
		 * polarity takes Top's positive clauses, which are empty.
		 */
		@Override
		protected AbstractCollection<ConditionFormula> CNFiteration(boolean positivePolarity) {
			if (positivePolarity) {
				return new Single<ConditionFormula>(this);
			} else {
				return Top.CNFiteration(true);
			}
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
		public int DNFsize() {
			return 0;
		}

		@Override
		public int CNFsize() {
			return 1;
		}
	}

	/**
	 * The constant true formula, the mirror image of BottomC. Top is its one shared instance,
	 * already normalized and flattened, and replace, focus and collect leave it unchanged.
	 */
	public final static class TopC extends ConditionFormula {
		private TopC() {
			super(ConditionFormulaID.TOP, true, true);
		}

		@Override
		protected ConditionFormula.TopC normalizeImpl() {
			return this;
		}

		@Override
		protected ConditionFormula.TopC flatenImpl() {
			return this;
		}

		/**
		 * Prints the indentation, then TRUE.
		 */
		@Override
		public void writeTo(final StringBuilder sb, final int indentDepth) {
			SQL_QueryBuildHelper.indentTab(sb, indentDepth);
			sb.append(ID);
		}

		/**
		 * An empty conjunction is true, so the DNF is a disjunction of exactly one empty
		 * conjunction.
		 */
		@Override
		public DisjunctiveConditionFormula DNF() {
			return new DisjunctiveConditionFormula(new ConjunctiveConditionFormula());
		}

		@Override
		public AbstractCollection<ConjunctiveConditionFormula> DNFiteration() {
			return new Single<ConjunctiveConditionFormula>(new ConjunctiveConditionFormula());
		}

		/**
		 * Wraps Top in a one-member disjunction, while CNFiteration(true) yields no clauses at
		 * all.
		 */
		@Override
		public ConjunctiveConditionFormula CNF() {
			return new ConjunctiveConditionFormula(new DisjunctiveConditionFormula(this));
		}

		@Override
		public AbstractCollection<DisjunctiveConditionFormula> CNFiteration() {
			return new Single<DisjunctiveConditionFormula>(new DisjunctiveConditionFormula(this));
		}

		@Override
		public ConditionFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
			return this;
		}

		@Override
		protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		}

		@Override
		public ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
			return this;
		}

		/**
		 * Swaps a deserialized instance for the shared Top.
		 */
		@Resolve
		ConditionFormula.TopC resolve() {
			return Top;
		}

		@Override
		protected ConditionFormula.TopC focus(Filter<? super AtomicConditionFormula> topic, boolean positivePolarity) {
			return this;
		}

		@Override
		public ConditionFormula.TopC replaceAtomicFormula(Adapter<AtomicConditionFormula, ? extends ConditionFormula> replacement) {
			return this;
		}

		/**
		 * Same rule as in BottomC: a distinct object is never equal to the single Top.
		 */
		@Override
		protected boolean equalsImpl(final Object o) {
			assert (this != o);
			return false;
		}

		/**
		 * Positive polarity yields Top itself as the one DNF item. Negative polarity behaves like
		 * Bottom and yields nothing.
		 */
		@Override
		protected AbstractCollection<ConditionFormula> DNFiteration(boolean positivePolarity) {
			if (positivePolarity) {
				return new Single<ConditionFormula>(this);
			} else {
				return Bottom.DNFiteration(true);
			}
		}

		/**
		 * Positive polarity has no CNF clauses, matching CNFsize of 0. Negative polarity yields
		 * Bottom's positive clause, Bottom.
		 */
		@Override
		protected AbstractCollection<ConditionFormula> CNFiteration(boolean positivePolarity) {
			if (positivePolarity) {
				return Empty.instance();
			} else {
				return Bottom.CNFiteration(true);
			}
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
		public int DNFsize() {
			return 1;
		}

		@Override
		public int CNFsize() {
			return 0;
		}
	}

	public static final ConditionFormula.BottomC	Bottom						= new ConditionFormula.BottomC();
	public static final ConditionFormula.TopC		Top							= new ConditionFormula.TopC();

	/**
	 * Kind of the formula. DNFiteration and CNFiteration switch on the ID of each flattened item,
	 * and the constants print it.
	 */
	public final ConditionFormulaID					ID;

	/**
	 * When true, normalize returns this formula unchanged.
	 */
	public final boolean							isNormalized;

	/**
	 * When true, flaten returns this formula unchanged; the constructor asserts it is never set
	 * without isNormalized.
	 */
	public final boolean	isFlatened;

	ConditionFormula(final ConditionFormulaID ID, final boolean isNormalized, final boolean isFlatened) {
		// Every formula is a boolean-function term of boolean type, whatever its ID.
		super(TermID.BOOLEAN_FUNCTION, BasicTypeID.BOOLEAN.type);
		this.ID = ID;
		this.isNormalized = isNormalized;
		this.isFlatened = isFlatened;
		assert (!(isFlatened & !isNormalized));
	}

	public ConditionFormula normalize() {
		if (isNormalized) {
			return this;
		} else {
			return normalizeImpl();
		}
	}

	/**
	 * Called by normalize only when isNormalized is false.
	 */
	protected abstract ConditionFormula normalizeImpl();

	/**
	 * Three cases: a flattened formula returns this, a normalized one runs flatenImpl, and any
	 * other is normalized first. flatenImpl works on normalized input, and
	 * ConjunctiveConditionFormula asserts this.
	 */
	public ConditionFormula flaten() {
		if (isFlatened) {
			return this;
		} else {
			if (isNormalized) {
				return flatenImpl();
			} else {
				return normalize().flaten();
			}
		}
	}

	/**
	 * Called by flaten only on a normalized formula that is not yet flattened.
	 */
	protected abstract ConditionFormula flatenImpl();

	/**
	 * The disjunction of every conjunction that DNFiteration produces.
	 */
	public DisjunctiveConditionFormula DNF() {
		AbstractCollection<ConjunctiveConditionFormula> conjunctions = DNFiteration();
		return new DisjunctiveConditionFormula(conjunctions);
	}

	/**
	 * Adapts each positive-polarity item into a conjunction. An item whose flattened form is
	 * atomic, negated, Bottom or Top is wrapped unflattened as a one-member conjunction. For any
	 * other item, the flattened form is cast to ConjunctiveConditionFormula.
	 */
	public AbstractCollection<ConjunctiveConditionFormula> DNFiteration() {
		return new CollectionAdapter<ConditionFormula, ConjunctiveConditionFormula>(DNFiteration(true)) {
			@Override
			public ConjunctiveConditionFormula adapt(ConditionFormula source) {
				ConditionFormula flatenedSource = source.flaten();
				switch (flatenedSource.ID) {
					case ATOMIC:
						return new ConjunctiveConditionFormula(source);
					case NEGATED:
						return new ConjunctiveConditionFormula(source);
					case BOTTOM:
						return new ConjunctiveConditionFormula(source);
					case TOP:
						return new ConjunctiveConditionFormula(source);
					default:
						return (ConjunctiveConditionFormula) flatenedSource;
				}
			}
		};
	}

	/**
	 * Number of conjunctions the positive DNF iteration yields, for example 0 for Bottom and 1 for
	 * Top.
	 */
	public abstract int DNFsize();
	
	/**
	 * Yields the DNF items of this formula, or of its negation when positivePolarity is false; the
	 * public DNFiteration turns them into conjunctions.
	 */
	protected abstract AbstractCollection<ConditionFormula> DNFiteration(boolean positivePolarity);

	/**
	 * The conjunction of every clause that CNFiteration produces.
	 */
	public ConjunctiveConditionFormula CNF() {
		AbstractCollection<DisjunctiveConditionFormula> disjunctions = CNFiteration();
		return new ConjunctiveConditionFormula(disjunctions);
	}

	/**
	 * Mirrors DNFiteration for clauses; only atomic, negated and bottom items are wrapped, everything
	 * else is cast to a disjunction.
	 */
	public AbstractCollection<DisjunctiveConditionFormula> CNFiteration() {
		return new CollectionAdapter<ConditionFormula, DisjunctiveConditionFormula>(CNFiteration(true)) {
			@Override
			public DisjunctiveConditionFormula adapt(ConditionFormula source) {
				ConditionFormula flatenedSource = source.flaten();
				switch (flatenedSource.ID) {
					case ATOMIC:
						return new DisjunctiveConditionFormula(source);
					case NEGATED:
						return new DisjunctiveConditionFormula(source);
					case BOTTOM:
						return new DisjunctiveConditionFormula(source);
					default:
						return (DisjunctiveConditionFormula) flatenedSource;
				}
			}
		};
	}

	/**
	 * Number of clauses the positive CNF iteration yields, 1 for Bottom and 0 for Top.
	 */
	public abstract int CNFsize();
	
	/**
	 * Yields the CNF clauses of this formula, or of its negation when positivePolarity is false.
	 */
	protected abstract AbstractCollection<ConditionFormula> CNFiteration(boolean positivePolarity);

	/**
	 * These report whether the formula holds a negation, conjunction or disjunction; both
	 * constants answer false to all three.
	 */
	public abstract boolean containsNegation();
	
	public abstract boolean containsConjunction();
	
	public abstract boolean containsDisjunction();
	
	/**
	 * Starts focusing with positive polarity; both constants return themselves.
	 */
	public ConditionFormula focus(Filter<? super AtomicConditionFormula> topic) {
		return this.focus(topic, true);
	}

	protected abstract ConditionFormula focus(Filter<? super AtomicConditionFormula> topic, boolean positivePolarity);

	public abstract ConditionFormula replaceAtomicFormula(Adapter<AtomicConditionFormula, ? extends ConditionFormula> replacement);

	@Override
	public abstract ConditionFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement);

	public abstract ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement);

	/**
	 * Gathers the formulas the filter accepts into a new list; the base overload tests only this
	 * formula.
	 */
	public AbstractCollection<ConditionFormula> collectFormulas(Filter<ConditionFormula> filter) {
		ArrayList<ConditionFormula> formulas = new ArrayList<ConditionFormula>();
		collectFormulas(filter, formulas);
		return formulas;
	}

	protected void collectFormulas(Filter<ConditionFormula> filter, ArrayList<ConditionFormula> formulas) {
		if (filter.accepts(this)) {
			formulas.add(this);
		}
	}

	@Override
	protected abstract void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms);

	@Override
	public abstract void writeTo(StringBuilder sb, final int indentDepth);

	/**
	 * Writes at indentation depth 0.
	 */
	@Override
	public void writeTo(StringBuilder sb) {
		writeTo(sb, 0);
	}

	/**
	 * Renders through writeTo, so Bottom prints as FALSE and Top as TRUE.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}

	/**
	 * The new formulas derive their own flags. For example, and(a) is not marked normalized,
	 * because normalization collapses a one-member conjunction to a.
	 */
	public static ConjunctiveConditionFormula and(final ConditionFormula... formulas) {
		return new ConjunctiveConditionFormula(formulas);
	}

	public static ConjunctiveConditionFormula and(final Collection<? extends ConditionFormula> formulas) {
		return new ConjunctiveConditionFormula(formulas);
	}

	public static DisjunctiveConditionFormula or(final ConditionFormula... formulas) {
		return new DisjunctiveConditionFormula(formulas);
	}

	public static DisjunctiveConditionFormula or(final Collection<? extends ConditionFormula> formulas) {
		return new DisjunctiveConditionFormula(formulas);
	}

	public static NegatedConditionFormula not(final ConditionFormula formula) {
		return new NegatedConditionFormula(formula);
	}
}
