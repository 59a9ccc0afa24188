package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import java.util.Map;

public class DuraUnknownAttributeException extends DuraUnspecificCompliationException{

    public DuraUnknownAttributeException(String msg) {
        super(msg);
    }

    /**
     * creates an error message and substitutes any identified prefix
     *      
     * @param substituePrefix map from valid prefix to the substitution string it replaces in the message
     * @return the substituted message
     */
    public String getMessage(Map<String, String> substituePrefix) {
        // Replaces each substitution string back with its prefix, e.g. with "a" mapped to "s1_"
        // the text "s1_x" becomes "ax"; overlapping entries depend on map iteration order.
        String result = getMessage();
        for(String prefix : substituePrefix.keySet()){
            String substitute = substituePrefix.get(prefix);
            result = result.replace(substitute, prefix);
        }
        return result;
    }
    
    

}
