/*
 * Accepts only stream-bound constraints on a basic-type attribute whose ID is IDENTIFIER or
 * TIMESTAMP, and rejects every other formula. A single shared instance is kept for reuse.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBoundConstraint;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

public class StreamBoundBasicAttributeFilter extends AbstractFilter<ConditionFormula> {

	public static StreamBoundBasicAttributeFilter instance = new StreamBoundBasicAttributeFilter();
	@Override
	public boolean accepts(ConditionFormula element) {
		if (element instanceof StreamBoundConstraint){
			StreamBoundConstraint streamBound = (StreamBoundConstraint)element;
			if (streamBound.atomicTerm instanceof BasicTypeAttribute){
				BasicTypeAttribute attribute = (BasicTypeAttribute) streamBound.atomicTerm;
				// The non-short-circuit | evaluates both comparisons, but the result is the same
				// as with ||.
				return (attribute.ID == BasicTypeID.IDENTIFIER) | (attribute.ID == BasicTypeID.TIMESTAMP);
			}
		}
		return false;
	}

}
