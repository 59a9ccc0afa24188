/*
 * A base for analysers that each handle one kind of atomic condition. localType rewrites an atom
 * into the analyser's form, or returns null when the atom is not covered. postAdaptFocus selects
 * the atoms whose literals the analyser receives, and isConsistent judges a conjunction given as
 * positive and negated atoms.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.analysis;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;

public abstract  class SimpleFocusedFormulaAnalyser {
	
	/**
	 * An atom is accepted exactly when the adapter yields a non-null result. The adapter is run
	 * again on every test.
	 */
	public static AbstractFilter<AtomicConditionFormula> 
	preAdaptFocus(final Adapter<AtomicConditionFormula, ? extends AtomicConditionFormula> localType) {
		return new AbstractFilter<AtomicConditionFormula>() {
			@Override
			public boolean accepts(AtomicConditionFormula element) {
				return localType.adapt(element) != null;
			}
		};
	}
	
	public Filter<AtomicConditionFormula> 
	preAdaptFocus() {
		return preAdaptFocus(localType());
	}
	
	/**
	 * A null result marks an uncovered atom; GenericFormulaAnalyser relies on this when it
	 * combines the analysers.
	 */
	public abstract Adapter<AtomicConditionFormula, ? extends AtomicConditionFormula> localType();
	
	public abstract Filter<AtomicConditionFormula> postAdaptFocus();
	
	public abstract boolean isConsistent(
			AbstractCollection<AtomicConditionFormula> positiveLiterals,
			AbstractCollection<AtomicConditionFormula> negativeLiterals);

}
