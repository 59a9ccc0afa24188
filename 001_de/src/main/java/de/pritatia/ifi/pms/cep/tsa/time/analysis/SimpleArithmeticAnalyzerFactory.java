/*
 * Concrete factory whose TemporalRelationFormula overloads construct SimpleArithmeticAnalyzer
 * instances. The extractor setup and the ConditionFormula overloads are inherited from
 * ArithmeticAnalyserFactory.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.time.ArithmeticRelationFormulaExtractor;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.TemporalRelationFormula;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

public class SimpleArithmeticAnalyzerFactory extends ArithmeticAnalyserFactory {

	public SimpleArithmeticAnalyzerFactory(ArithmeticRelationFormulaExtractor arithmeticFormulaExtractor) {
		super(arithmeticFormulaExtractor);
	}

	public SimpleArithmeticAnalyzerFactory(BasicType type) {
		super(type);
	}

	public SimpleArithmeticAnalyzerFactory(BasicTypeID type) {
		super(type);
	}

	@Override
	public SimpleArithmeticAnalyzer make(TemporalRelationFormula temporalRelationFormula) {
		return new SimpleArithmeticAnalyzer(temporalRelationFormula);
	}

	@Override
	public ArithmeticAnalyser make(TemporalRelationFormula temporalRelationFormula,
			FixedArrayNavigableSet<String> relevantAttributes, FixedArrayNavigableSet<String> relevantVariables) {
		// The given sets decide which names get rows in the analyzer's result matrix; distance
		// rejects every other name.
		return new SimpleArithmeticAnalyzer(temporalRelationFormula,
				relevantAttributes,
				relevantVariables);
	}

}
