/*
 * Picks a visibility from a modifier token's children. The first child spelled "public" or
 * "private" decides, and DEFAULT is returned when neither appears, including for a token with no
 * children.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;

import java.util.HashMap;
import java.util.Map;

public enum  DuraVisibilityModifier {
    PUBLIC, DEFAULT, PRIVATE;

    /**
     * DEFAULT has no entry here, so it can come only from the fallback.
     */
    private static final Map<String,DuraVisibilityModifier> duraNameMapping = new HashMap<>();

    static {
        duraNameMapping.put("public", PUBLIC);
        duraNameMapping.put("private", PRIVATE);
    }

    public static DuraVisibilityModifier toVisibilityModifier(DuraTree modifiers){
        assert modifiers.getType() == 48;
        for(int i = 0; i < modifiers.getChildCount(); i++){
            String modifier = modifiers.getChild(i).getText();
            if(duraNameMapping.containsKey(modifier)){
                return duraNameMapping.get(modifier);
            }
        }
        return DEFAULT;
    }

}
