/*
 * Compiles a relation-constraint token into a ConditionFormula according to its text. bound and
 * default build constraints from child terms compiled by DuraCQueryCompiler.compileTerm.
 * references and key give ConditionFormula.Top, and any other text raises
 * UnexpectedTokenException.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.DuraCQueryCompiler;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.UnexpectedTokenException;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DefaultDefinition;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBoundConstraint;

public class DuraRelationConstraintMapping {

    public static ConditionFormula fromToken(DuraTree token){
        assert (token.getType() == 22);
        String name = token.getText();
        if(name.equals("bound")){
            // The compiled child must be an Attribute, or the cast throws ClassCastException. The
            // false flag is passed to StreamBoundConstraint unchanged.
            Attribute<?> path = (Attribute<?>) DuraCQueryCompiler.compileTerm(token.getChild(0));
            return new StreamBoundConstraint(path, false);
        } else if(name.equals("default")){
            // The single child is a unification node. Its first child is the attribute path and
            // its second is the clock term, and each is cast to the class expected.
            DuraTree unification = token.getChild(0);
            Attribute<?> path = (Attribute<?>) DuraCQueryCompiler.compileTerm(unification.getChild(0));
            ClockFunction clock = (ClockFunction ) DuraCQueryCompiler.compileTerm(unification.getChild(1));
            return new DefaultDefinition(path, clock);
        } else if(name.equals("references")){
            return ConditionFormula.Top; // not enforced
        } else if(name.equals("key")){
            return ConditionFormula.Top; // not enforced
        } else {
            throw new UnexpectedTokenException(token);
        }
    }
}
