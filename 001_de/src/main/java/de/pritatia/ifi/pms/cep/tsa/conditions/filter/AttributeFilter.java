/*
 * Filter over terms that accepts only terms that are Attribute instances, shared through one
 * stateless instance.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.filter;

import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

public final class AttributeFilter extends AbstractFilter<Term<?>> {
	
	public final static AttributeFilter instance = new AttributeFilter();
	
	@Override
	public boolean accepts(Term<?> element) {
		// instanceof is false for null, so a null term is rejected.
		return element instanceof Attribute;
	}
	
}
