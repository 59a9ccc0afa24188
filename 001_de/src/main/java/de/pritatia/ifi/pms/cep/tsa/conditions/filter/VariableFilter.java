/*
 * Filter over terms that accepts only terms that are Variable instances, shared through one
 * stateless instance.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.filter;

import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

public final class VariableFilter extends AbstractFilter<Term<?>> {
	
	public final static VariableFilter instance = new VariableFilter();
	
	@Override
	public boolean accepts(Term<?> element) {
		// instanceof is false for null, so a null term is rejected.
		return element instanceof Variable;
	}
	
}
