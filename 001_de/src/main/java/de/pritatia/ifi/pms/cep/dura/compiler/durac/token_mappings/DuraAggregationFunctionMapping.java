/*
 * Turns an aggregation token of a Dura query into an AggregationFunctionID by its lowercase text,
 * and works out the BasicType an aggregation yields for a typed argument. fromToken only names the
 * function. getType is then called with the built AggregationFunction and its argument term, and
 * it throws DuraUnexpectedTypeException when the argument type does not fit.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnexpectedTypeException;
import de.pritatia.ifi.pms.cep.tsa.conditions.AggregationFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.AggregationFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.antlr.runtime.tree.Tree;

public class DuraAggregationFunctionMapping {

    private static final FixedArrayNavigableMap<String,AggregationFunctionID> fromDuraMap = new FixedArrayNavigableMap<>(
            new String[]{"count", "min", "max", "avg", "sum"},
            new AggregationFunctionID[]{AggregationFunctionID.COUNT, AggregationFunctionID.MIN, AggregationFunctionID.MAX, AggregationFunctionID.AVG, AggregationFunctionID.SUM});

    /**
     * Asserts the token kind, then looks up the raw token text, so only the five exact lowercase
     * names are keys; for example "Max" is not one of them.
     */
    public static AggregationFunctionID fromToken(Tree token){
        assert(token.getType() == 7);
        return fromDuraMap.get(token.getText());
    }

    /**
     * COUNT gives INT for any argument. AVG gives DOUBLE, but only over a number type, so avg of
     * an INT argument is DOUBLE. Every other ID, such as MIN, MAX or SUM, keeps the argument's own
     * basic type, so sum of an INT stays INT.
     */
    public static BasicType getType(AggregationFunction<?> fn, Term<? extends Type> argument) throws DuraUnexpectedTypeException {
        switch (fn.ID){
            case COUNT:
                return BasicTypeID.INT.type;
            case AVG:
                if(argument.type instanceof BasicType && DuraBasicTypesMapping.isNumber((BasicType) argument.type))
                    return BasicTypeID.DOUBLE.type;
                else
                    throw new DuraUnexpectedTypeException(String.format("argument of function %s expects a number type, found %s", fn.name, argument.type));
            default:
                if(argument.type instanceof BasicType)
                    return (BasicType) argument.type;
                else
                    throw new DuraUnexpectedTypeException(String.format("argument of function %s expects a basic type, found %s", fn.name, argument.type));
        }
    }
}
