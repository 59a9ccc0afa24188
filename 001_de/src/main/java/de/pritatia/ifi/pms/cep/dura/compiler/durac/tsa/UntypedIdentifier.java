/*
 * Variable whose type is always the identifier basic type; new instances come from the static
 * factory or from renaming, since the constructor is protected.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa;

import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

/**
 * 
 * Behaves like an Identifier Expression. Represents identifiers that are not yet known.
 *
 */
public class UntypedIdentifier extends BasicTypeVariable {
    
    protected UntypedIdentifier(String name){
        super(name, BasicTypeID.IDENTIFIER);
    }
    
    /**
     * Renaming returns a fresh instance with the new name, so the copy keeps the identifier type.
     */
    @Override
    public UntypedIdentifier rename(String newName){
        return new UntypedIdentifier(newName);
    }
    
    public static UntypedIdentifier create(String name){
        return new UntypedIdentifier(name);
    }
}
