/*
 * Reads the children of a modifier token. It picks out the external modifiers input, output and
 * log as DTSA_BufferType values and, separately, checks for the static modifier.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.HashSet;
import java.util.Set;

import org.antlr.runtime.tree.Tree;

public class DuraExternalModifierMapping {
    private static final FixedArrayNavigableMap<String, DTSA_BufferType> fromDuraMap = new FixedArrayNavigableMap<>(new String[]{"input", "output", "log"},
            new DTSA_BufferType[]{DTSA_BufferType.INPUT, DTSA_BufferType.OUTPUT, DTSA_BufferType.LOG});

    /**
     * Skips children that are not external modifiers, such as static or public. Repeated modifiers
     * collapse in the set, and a token without children yields an empty set.
     */
    public static Set<DTSA_BufferType> fromToken(Tree modifier){
        assert (modifier.getType() == 48);
        Set<DTSA_BufferType> result = new HashSet<>();
        for(int i = 0; i < modifier.getChildCount(); i++){
            String name = modifier.getChild(i).getText();
            if(isExternalModifier(name)){
               result.add(fromDuraMap.get(name));
            }
        }
        return result;
    }

    public static boolean isExternalModifier(String name){
        return fromDuraMap.has(name);
    }

    /**
     * Exact, case-sensitive text match on "static", stopping at the first hit.
     */
    public static boolean containsStaticModifier(Tree modifier){
        assert (modifier.getType() == 48);
        for(int i = 0; i < modifier.getChildCount(); i++){
            if(modifier.getChild(i).getText().equals("static")) return true;
        }
        return false;
    }
}
