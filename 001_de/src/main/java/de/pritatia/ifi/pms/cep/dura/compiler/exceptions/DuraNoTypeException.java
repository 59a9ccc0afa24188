package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import de.pritatia.ifi.pms.cep.tsa.conditions.Term;

public class DuraNoTypeException extends DuraUnspecificCompliationException{
    
    /**
     * exception indicating unknown type that cannot be further deduced
     * @param term
     */
    public DuraNoTypeException(Term<?> term){
        // The term is printed through its toString.
        super(String.format("could not determine type of term %s", term));
    }

}
