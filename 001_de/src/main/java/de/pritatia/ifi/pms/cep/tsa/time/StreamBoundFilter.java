/*
 * Accepts a condition formula exactly when it is a StreamBoundConstraint, with no check on its
 * terms or types; a shared instance sits in the static field.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBoundConstraint;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

public class StreamBoundFilter extends AbstractFilter<ConditionFormula> {

    public static StreamBoundFilter instance = new StreamBoundFilter();

    public StreamBoundFilter() {}

    @Override
    public boolean accepts(ConditionFormula element) {
        return element instanceof StreamBoundConstraint;
    }

}
