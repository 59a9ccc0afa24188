/*
 * Maps Dura type names to BasicTypeID and decides whether two basic types are compatible, with
 * isNumber marking INT, LONG, FLOAT and DOUBLE as the numeric types.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public class DuraBasicTypesMapping {

    private static final FixedArrayNavigableMap<String, BasicTypeID> fromDuraMap = new FixedArrayNavigableMap<>(
            new String[]{"timestamp", "duration", "boolean", "int", "long", "float", "double", "string", "identifier", "reference"},
            new BasicTypeID[]{BasicTypeID.TIMESTAMP, BasicTypeID.DURATION, BasicTypeID.BOOLEAN, BasicTypeID.INT, BasicTypeID.LONG, BasicTypeID.FLOAT, BasicTypeID.DOUBLE, BasicTypeID.STRING, BasicTypeID.IDENTIFIER, BasicTypeID.REFERENCE});

    public static BasicTypeID fromDuraName(String duraTypeName){
        return fromDuraMap.get(duraTypeName);
    }

    /**
     * Argument order matters. The INT-to-IDENTIFIER case holds only with t1 INT and t2 IDENTIFIER.
     * Among numbers, t1 must not compare greater than t2, so the check goes one way only. Any pair
     * that includes a non-number needs types that compare equal, so IDENTIFIER then INT takes that
     * exact-match path.
     */
    public static boolean compatible(BasicType t1, BasicType t2){
        // An int literal may stand for an identifier, e.g. the parent action id 0 of an action
        // that a reactive rule executes.
        if(t1.ID == BasicTypeID.INT && t2.ID == BasicTypeID.IDENTIFIER){
            return true;
        }
        if(isNumber(t1) && isNumber(t2)){
            return t1.compareTo(t2) <= 0;
        } else {
            return t1.compareTo(t2) == 0;
        }
    }

    public static boolean isNumber(BasicType t){
        switch (t.ID){
            case INT:
            case LONG:
            case FLOAT:
            case DOUBLE:
                return true;
            default:
                return false;
        }
    }
}
