/*
 * Builds an ArithmeticAnalyzer for a condition formula. The one-argument make passes two new empty
 * sets, for attribute and variable names, to the abstract three-argument make.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

public abstract class ArithmeticAnalyzerFactory{

	public ArithmeticAnalyzer make(ConditionFormula cf){
		return make(cf, new FixedArrayNavigableSet<String>(), new FixedArrayNavigableSet<String>());
	}

	public abstract ArithmeticAnalyzer make(ConditionFormula cf,
			FixedArrayNavigableSet<String> attributeNames, FixedArrayNavigableSet<String> variableNames);
}
