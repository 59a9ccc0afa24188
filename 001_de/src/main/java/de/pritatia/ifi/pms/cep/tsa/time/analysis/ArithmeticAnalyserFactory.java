/*
 * Abstract factory for ArithmeticAnalyser objects. The ConditionFormula overloads first run
 * formulaExtractor.extract to get a TemporalRelationFormula, then delegate to the abstract
 * TemporalRelationFormula overloads that subclasses implement. The constructors chain from a
 * BasicTypeID to its type, and from a BasicType to a new extractor for that type.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.time.ArithmeticRelationFormulaExtractor;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.TemporalRelationFormula;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

public abstract class ArithmeticAnalyserFactory {

	/**
	 * Shared by both ConditionFormula overloads and set once through the constructor chain.
	 */
	final ArithmeticRelationFormulaExtractor formulaExtractor;

	public ArithmeticAnalyserFactory(BasicTypeID type) {
		this(type.type);
	}

	public ArithmeticAnalyserFactory(BasicType type) {
		this(new ArithmeticRelationFormulaExtractor(type));
	}

	public ArithmeticAnalyserFactory(ArithmeticRelationFormulaExtractor arithmeticFormulaExtractor) {
		this.formulaExtractor = arithmeticFormulaExtractor;
	}

	public ArithmeticAnalyser make(ConditionFormula focusedFormula) {
		return make(formulaExtractor.extract(focusedFormula));
	}

	/**
	 * The relevant name sets are passed through unchanged; only the formula is converted before
	 * delegation.
	 */
	public ArithmeticAnalyser make(
			ConditionFormula focusedFormula,
			FixedArrayNavigableSet<String> relevantAttributeNames,
			FixedArrayNavigableSet<String> relevantVariableNames) {
		return make(
				formulaExtractor.extract(focusedFormula),
				relevantAttributeNames,
				relevantVariableNames);
	}

	public abstract ArithmeticAnalyser make(TemporalRelationFormula temporalRelationFormula);

	public abstract ArithmeticAnalyser make(
			TemporalRelationFormula temporalRelationFormula,
			FixedArrayNavigableSet<String> relevantAttributes,
			FixedArrayNavigableSet<String> relevantVariables);

}
