/*
 * Filter over condition formulas that accepts only an AtomicStreamBoundFormula whose stream bound
 * has type IDENTIFIER or TIMESTAMP and whose atomic term has an equal type. Everything else is
 * rejected, including other formula kinds. A shared instance is kept in the static field.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicStreamBoundFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

public class AtomicStreamBoundFormulaFilter extends AbstractFilter<ConditionFormula> {

    public static AtomicStreamBoundFormulaFilter instance = new AtomicStreamBoundFormulaFilter();

    public AtomicStreamBoundFormulaFilter() {}

    @Override
    public boolean accepts(ConditionFormula element) {
        if (element instanceof AtomicStreamBoundFormula) {
            AtomicStreamBoundFormula streamBound = (AtomicStreamBoundFormula) element;
            // Both ID tests use the non-short-circuit |, so both are evaluated. The equals check
            // ties the term's type to the bound's type, so a TIMESTAMP bound on an IDENTIFIER term
            // is rejected.
            if ((streamBound.streamBound.type.ID == BasicTypeID.IDENTIFIER
                    | streamBound.streamBound.type.ID == BasicTypeID.TIMESTAMP)
                    && streamBound.atomicTerm.type.equals(streamBound.streamBound.type)) {
                // Accepted terms are expected to be attributes or variables; this is checked only
                // when assertions are enabled.
                assert streamBound.atomicTerm instanceof Attribute
                        | streamBound.atomicTerm instanceof Variable;
                return true;
            }
        }
        return false;
    }

}
