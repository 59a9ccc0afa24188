package de.pritatia.ifi.pms.cep.tsa.conditions;

/**
 * Kind of a condition formula; toString gives the keyword used when writing formulas.
 */
public enum ConditionFormulaID {
	/**
	 * A condition that is always true.
	 */
	TOP {
		@Override
		public String toString() {
			return "TRUE";
		}
	},

	/**
	 * A condition that is always false.
	 */
	BOTTOM {
		@Override
		public String toString() {
			return "FALSE";
		}
	},

	/**
	 * An atomic condition-term. May contain more complex terms to express semantics like data-type-tests
	 * (e.g. check property key).
	 * 
	 * @see AtomicConditionFormula
	 */
	ATOMIC,

	/**
	 * A conjunction of sub-formulas.
	 * 
	 * @see ConjunctiveConditionFormula
	 */
	CONJUNCTIVE {
		@Override
		public String toString() {
			return "AND";
		}
	},

	/**
	 * A disjunction of sub-formulas.
	 * 
	 * @see DisjunctiveConditionFormula
	 */
	DISJUNCTIVE {
		@Override
		public String toString() {
			return "OR";
		}
	},

	/**
	 * A negated condition.
	 * 
	 * @see NegatedConditionFormula
	 */
	NEGATED {
		@Override
		public String toString() {
			return "NOT";
		}
	};
}
