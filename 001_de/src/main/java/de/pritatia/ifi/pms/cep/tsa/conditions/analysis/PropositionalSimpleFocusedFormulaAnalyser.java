/*
 * Treats every atomic condition as an opaque proposition. The local adapter returns atoms
 * unchanged and the focus accepts all of them, so this analyser covers every atom. A conjunction
 * is inconsistent only when the same atom occurs both positively and negated.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.analysis;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;

public class PropositionalSimpleFocusedFormulaAnalyser extends SimpleFocusedFormulaAnalyser {

	public static final Filter<AtomicConditionFormula> focus
	= new AbstractFilter<AtomicConditionFormula>() {

		public boolean accepts(AtomicConditionFormula element) {
			return true;
		}
	};
	
	@Override
	public Adapter<AtomicConditionFormula, AtomicConditionFormula> localType() {
		return localType;
	}

	@Override
	public Filter<AtomicConditionFormula> postAdaptFocus() {
		return focus;
	}

	public static final Adapter<AtomicConditionFormula, AtomicConditionFormula>
	localType = new Adapter<AtomicConditionFormula, AtomicConditionFormula>() {

		public AtomicConditionFormula adapt(AtomicConditionFormula atom) {
			return atom;
		}
	};

	/**
	 * Compares every positive literal with every negative literal using equals. For example, p
	 * positive and p negated gives false. Empty lists, or lists with no shared atom, give true.
	 */
	public boolean isConsistent(
			AbstractCollection<AtomicConditionFormula> positiveLiterals,
			AbstractCollection<AtomicConditionFormula> negativeLiterals) {

		for (AtomicConditionFormula positiveLiteral : positiveLiterals) {
			for (AtomicConditionFormula negativeLiteral : negativeLiterals) {
				if (positiveLiteral.equals(negativeLiteral)) {
					return false;
				}
			}
		}
		return true;
	}
}
