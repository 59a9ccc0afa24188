/*
 * Accepts a StreamBoundConstraint only when its atomic term is a BasicTypeAttribute whose ID is
 * IDENTIFIER or TIMESTAMP. Other terms and other formula kinds are rejected, and a shared instance
 * sits in the static field.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBoundConstraint;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

public class StreamBoundConstraintFilter extends AbstractFilter<ConditionFormula> {

    public static StreamBoundConstraintFilter instance = new StreamBoundConstraintFilter();

    public StreamBoundConstraintFilter() {}

    @Override
    public boolean accepts(ConditionFormula element) {
        if (element instanceof StreamBoundConstraint) {
            StreamBoundConstraint streamBound = (StreamBoundConstraint) element;
            // Any term that is not a BasicTypeAttribute fails here, whatever its type.
            if (streamBound.atomicTerm instanceof BasicTypeAttribute) {
                BasicTypeAttribute attribute = (BasicTypeAttribute) streamBound.atomicTerm;
                return attribute.ID == BasicTypeID.IDENTIFIER | attribute.ID == BasicTypeID.TIMESTAMP;
            }
        }
        return false;
    }

}
