/*
 * Maps operator and function tokens such as "/" or "greatest" to TupleFunctionID and infers the
 * BasicType a TupleFunction yields from its typed arguments. getType first requires every argument
 * to be typed with a BasicType. It then tries the temporal and division cases by function ID, and
 * otherwise falls back to the highest-ranking numeric type among the arguments. It throws
 * DuraUnexpectedTypeException when a non-number remains.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnexpectedTypeException;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.antlr.runtime.tree.Tree;

public class DuraMathFunctionMapping {

    private static final
    FixedArrayNavigableMap<String, TupleFunctionID> fromDuraMap = new FixedArrayNavigableMap<>(
            new String[]{"/","greatest","least","-","+","^","*"},
            new TupleFunctionID[]{TupleFunctionID.DIVISION,
                    TupleFunctionID.GREATEST, TupleFunctionID.LEAST,
                    TupleFunctionID.MINUS,TupleFunctionID.PLUS,
                    TupleFunctionID.POWER, TupleFunctionID.TIMES});

    /**
     * Asserts the token kind and looks up the raw token text; for example "^" gives POWER.
     */
    public static TupleFunctionID fromToken(Tree token){
        assert(token.getType() == 9);
        return fromDuraMap.get(token.getText());
    }

    public static BasicType getType(TupleFunction<?> fn, Term<?>[] typedArguments) throws DuraUnexpectedTypeException {
        // Keeps the argument types in argument order, so the cases below can read the first and
        // second argument by position.
        ArrayList<BasicType> argumentTypes = new ArrayList<>(typedArguments.length);
        for(Term<?> argument: typedArguments){
            if(argument.isTyped && argument.type instanceof BasicType)
                argumentTypes.add((BasicType) argument.type);
            else
                throw new DuraUnexpectedTypeException(String.format("arguments of function %s must be basic types, found %s", fn.name, argument.type));
        }

        switch (fn.ID){
            // PLUS and MINUS read positions 0 and 1, so they need at least two arguments. Only the
            // listed temporal orders match here. DURATION + TIMESTAMP is not matched, reaches the
            // numeric fallback, and is rejected there because TIMESTAMP is not a number.
            case PLUS:
                if(argumentTypes.get(0).ID == BasicTypeID.TIMESTAMP && argumentTypes.get(1).ID == BasicTypeID.DURATION)
                    return BasicTypeID.TIMESTAMP.type;
                if(argumentTypes.get(0).ID == BasicTypeID.DURATION && argumentTypes.get(1).ID == BasicTypeID.DURATION)
                    return BasicTypeID.DURATION.type;
                break;
            case MINUS:
                if(argumentTypes.get(0).ID == BasicTypeID.TIMESTAMP && argumentTypes.get(1).ID == BasicTypeID.TIMESTAMP)
                    return BasicTypeID.DURATION.type;
                if(argumentTypes.get(0).ID == BasicTypeID.TIMESTAMP && argumentTypes.get(1).ID == BasicTypeID.DURATION)
                    return BasicTypeID.TIMESTAMP.type;
                break;
            case LEAST:
            case GREATEST:
                // Starts true, so LEAST or GREATEST with no arguments also returns TIMESTAMP. A
                // mix such as TIMESTAMP and INT goes to the numeric fallback and fails there.
                boolean allTimestamps = true;
                for(BasicType type: argumentTypes){
                    if(type.ID != BasicTypeID.TIMESTAMP){
                        allTimestamps = false;
                        break;
                    }
                }
                if(allTimestamps) return BasicTypeID.TIMESTAMP.type;
                break;
            case DIVISION:
                // Returns DOUBLE for any basic argument types, so INT / INT is DOUBLE.
                return BasicTypeID.DOUBLE.type;
        }

        // max numeric type
        BasicType functionType = BasicTypeID.INT.type;
        // Starting from INT, the result is replaced by any number argument that compares greater.
        // An empty argument list therefore gives INT.
        for(BasicType argumentType: argumentTypes){
            if(DuraBasicTypesMapping.isNumber(argumentType)){
                if(argumentType.compareTo(functionType) > 0) functionType = argumentType;
            } else {
                throw new DuraUnexpectedTypeException(String.format("arguments of function %s must be number types, found %s", fn.name, argumentType));
            }
        }
        return functionType;
    }
}
