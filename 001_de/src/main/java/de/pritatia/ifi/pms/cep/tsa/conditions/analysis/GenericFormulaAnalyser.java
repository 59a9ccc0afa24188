/*
 * Decides the consistency and implication of condition formulas by splitting each check across
 * several focused analysers. First every atom is rewritten by each analyser's local adapter, and
 * the results are joined into a conjunction. Then each conjunction of the disjunctive normal form
 * is sorted, literal by literal, into positive and negative lists per analyser according to its
 * post-adapt focus. A conjunction counts as consistent only if every analyser accepts its own
 * lists. Implication is tested as the inconsistency of the first formula conjoined with the
 * negation of the second.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.analysis;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.NegatedConditionFormula;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.collection.composition.FixedComposedCollection;

public class GenericFormulaAnalyser {
	
	/**
	 * The position of each analyser here is the index used for the per-analyser literal arrays in
	 * isConsitentFlat.
	 */
	public final FixedArray<SimpleFocusedFormulaAnalyser> simpleAnalysers;
	/**
	 * Maps an atom to the conjunction of its forms under all analysers. An atom that no analyser
	 * covers throws.
	 */
	public final Adapter<AtomicConditionFormula, ConditionFormula> combinedAdaptor;
	
	public GenericFormulaAnalyser(SimpleFocusedFormulaAnalyser... simpleAnalysers) {
		this(new FixedArray<SimpleFocusedFormulaAnalyser>(simpleAnalysers));
	}
	
	public GenericFormulaAnalyser(FixedArray<SimpleFocusedFormulaAnalyser> simpleAnalysers) {
		super();
		this.simpleAnalysers = simpleAnalysers;

		this.combinedAdaptor =
				new Adapter<AtomicConditionFormula, ConditionFormula>() {

					// A null result means the analyser does not cover the atom. An unchanged atom
					// is added at most once, while distinct rewritten atoms are all kept.
					public ConditionFormula adapt(AtomicConditionFormula atom) {
						ArrayList<AtomicConditionFormula> adoptedAtoms = new ArrayList<AtomicConditionFormula>();
						boolean addedOriginal = false;
						for(SimpleFocusedFormulaAnalyser simpleAnalyser : simpleAnalysers) {
							@SuppressWarnings("unchecked")
							AtomicConditionFormula adoptedAtom
							= (AtomicConditionFormula) simpleAnalyser.localType().adapt(atom);
							if(adoptedAtom == null) {
								// pass
							} else if(adoptedAtom == atom) {
								if(addedOriginal) {
									// pass
								} else {
									adoptedAtoms.add(atom);
									addedOriginal = true;
								} 
							} else {
								adoptedAtoms.add(adoptedAtom);
							}
						}

						// At least one analyser must cover each atom.
						if(adoptedAtoms.size() == 0) {
							throw new IllegalArgumentException(
									"Atom is not covered by the given Analysers: " + atom);
						}
						// A single result is returned bare rather than wrapped in a one-element
						// conjunction.
						if(adoptedAtoms.size() == 1) {
							return adoptedAtoms.first();
						} else {
							return new ConjunctiveConditionFormula(adoptedAtoms);
						}
					}
				};
	}
	

	/**
	 * A formula is consistent exactly when it does not imply Bottom.
	 */
	public boolean isConsitent(ConditionFormula formula) {
		ConditionFormula adoptedConditionFormula
		= formula.replaceAtomicFormula(combinedAdaptor);
		return !implies(
				adoptedConditionFormula,
				ConditionFormula.Bottom);
	}

	/**
	 * Expects a conjunction whose subformulas flatten to literals: Top, Bottom, an atom, or a
	 * negated atom. An atom accepted by several analysers is handed to each of them.
	 */
	public boolean isConsitentFlat(ConjunctiveConditionFormula conjunction) {
		final FixedArray<ConditionFormula> literals= conjunction.subformulas();

		// initialization
		@SuppressWarnings("unchecked")
		ArrayList<AtomicConditionFormula>[] positiveLiterals =
		(ArrayList<AtomicConditionFormula>[]) new ArrayList[simpleAnalysers.size()];
		@SuppressWarnings("unchecked")
		ArrayList<AtomicConditionFormula>[] negativeLiterals =
		(ArrayList<AtomicConditionFormula>[]) new ArrayList[simpleAnalysers.size()];
		{
			for(
					int simpleAnalyser = 0;
					simpleAnalyser < simpleAnalysers.size();
					simpleAnalyser++
					) {
				positiveLiterals[simpleAnalyser] = new ArrayList<AtomicConditionFormula>(literals.size());
				negativeLiterals[simpleAnalyser] = new ArrayList<AtomicConditionFormula>(literals.size());
			}
		}

		// analysis
		for(int literalIndex = 0; literalIndex < literals.size(); literalIndex++) {
			// Flattening must remove nested conjunctions and disjunctions, as the assertions below
			// require.
			ConditionFormula literal = literals.get(literalIndex).flaten();
			assert literal.ID != ConditionFormulaID.CONJUNCTIVE;
			assert literal.ID != ConditionFormulaID.DISJUNCTIVE;


			if(literal.ID == ConditionFormulaID.TOP) {
				//pass
			} else if(literal.ID == ConditionFormulaID.BOTTOM) {
				// A literal that is Bottom makes the whole conjunction inconsistent, so no
				// analyser needs to be consulted.
				return false;
			} else if(literal.ID == ConditionFormulaID.ATOMIC) {
				AtomicConditionFormula atom = (AtomicConditionFormula) literal;
				for(
						int simpleAnalyser = 0;
						simpleAnalyser < simpleAnalysers.size();
						simpleAnalyser++
						) {
					// Analysers see only the atoms their focus accepts, so each one judges just
					// its own slice of the conjunction.
					if(simpleAnalysers.get(simpleAnalyser).postAdaptFocus().accepts(atom)) {
						positiveLiterals[simpleAnalyser].add(atom);
					}
				}
			} else {
				// Anything other than Top, Bottom or an atom must be the negation of an atom.
				assert literal.ID == ConditionFormulaID.NEGATED;
				assert(((NegatedConditionFormula) literal)
						.subformula()).ID == ConditionFormulaID.ATOMIC;
				AtomicConditionFormula atom = (AtomicConditionFormula)
						((NegatedConditionFormula) literal).subformula();
				for(
						int simpleAnalyser = 0;
						simpleAnalyser < simpleAnalysers.size();
						simpleAnalyser++
						) {
					if(simpleAnalysers.get(simpleAnalyser).postAdaptFocus().accepts(atom)) {
						negativeLiterals[simpleAnalyser].add(atom);
					}
				}
			}
		}

		// aggregate
		for(
				int simpleAnalyser = 0;
				simpleAnalyser < simpleAnalysers.size();
				simpleAnalyser++
				) {
			// A single analyser that finds its share inconsistent is enough to make the whole
			// conjunction inconsistent.
			if(!simpleAnalysers.get(simpleAnalyser).isConsistent(positiveLiterals[simpleAnalyser], negativeLiterals[simpleAnalyser])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * formula1 implies formula2 when no DNF conjunction of formula1 combined with one of
	 * not-formula2 is consistent. For example, with p implies p, the pair {p, not p} gives the
	 * propositional analyser p in both lists, so it is inconsistent and the result is true.
	 */
	public boolean implies(
			ConditionFormula formula1,
			ConditionFormula formula2) {
				
		ConditionFormula adoptedConditionFormula1
				= formula1.replaceAtomicFormula(combinedAdaptor);
		boolean isBottom2 = formula2 == ConditionFormula.Bottom;
		ConditionFormula negatedAdoptedConditionFormula2;
		// Negated Bottom is Top, so each conjunction of formula1 is checked on its own.
		if (isBottom2) {
			negatedAdoptedConditionFormula2 = ConditionFormula.Top;
		} else {
			ConditionFormula adoptedConditionFormula2
					= formula2.replaceAtomicFormula(combinedAdaptor);
			negatedAdoptedConditionFormula2 = new NegatedConditionFormula(
					adoptedConditionFormula2);
		}

		for (ConjunctiveConditionFormula conjunction1
		: adoptedConditionFormula1.DNFiteration()) {
			for (ConjunctiveConditionFormula conjunction2
			: negatedAdoptedConditionFormula2.DNFiteration()) {
				final ConjunctiveConditionFormula conjunction;
				if(isBottom2) {
					conjunction = conjunction1;
				} else {
					conjunction = new ConjunctiveConditionFormula(
							new FixedComposedCollection<ConditionFormula>(
									conjunction1.subformulas(),
									conjunction2.subformulas()));
				}
				// One consistent combination is a counterexample, so the implication fails.
				if (isConsitentFlat(conjunction)) {
					return false;
				}
			}
		}
		return true;
	}
	
}
