/*
 * Resolves a stream kind (event, state or action) either from a parser token's numeric type or
 * from an identifier prefix string.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchemaTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.antlr.runtime.tree.Tree;

public class DuraStreamTypesMapping {

    /**
     * Keyed by token type code. Two codes each lead to EVENT and STATE and one code leads to
     * ACTION, so five token kinds are accepted.
     */
    private final static FixedArrayNavigableMap<Integer, TemporalStreamSchemaTypeID> fromTokenMap = new FixedArrayNavigableMap<>(
            new Integer[]{29, 30, 60, 61, 4},
            new TemporalStreamSchemaTypeID[]{TemporalStreamSchemaTypeID.EVENT,TemporalStreamSchemaTypeID.EVENT,
                    TemporalStreamSchemaTypeID.STATE, TemporalStreamSchemaTypeID.STATE, TemporalStreamSchemaTypeID.ACTION}
    );

    private final static FixedArrayNavigableMap<String, TemporalStreamSchemaTypeID> fromIdentifierMap = new FixedArrayNavigableMap<>(
            new String[]{"event", "state", "action"},
            new TemporalStreamSchemaTypeID[]{TemporalStreamSchemaTypeID.EVENT, TemporalStreamSchemaTypeID.STATE, TemporalStreamSchemaTypeID.ACTION}
    );

    /**
     * Looks up by token type rather than by text, after asserting that the token is not the
     * excluded type.
     */
    public static TemporalStreamSchemaTypeID fromToken(Tree token){
        assert(token.getType() != 41);
        return fromTokenMap.get(token.getType());
    }

    public static TemporalStreamSchemaTypeID fromIdentifierPrefix(String prefix){
        return fromIdentifierMap.get(prefix);
    }

}
