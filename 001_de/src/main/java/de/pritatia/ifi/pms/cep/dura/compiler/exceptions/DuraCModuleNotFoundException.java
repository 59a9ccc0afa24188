package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;

public class DuraCModuleNotFoundException extends DuraCompilationException {

    /**
     * message schema when module not found
     */
    private static final String msg = "Module %s is not contained in the set of source files.";

    /**
     * if module is not contained in source set
     * @param moduleName
     */
    public DuraCModuleNotFoundException(String moduleName) {
        // No position is attached, so the message holds just the module name.
        super(String.format(msg, moduleName));
    }
    
    
    /**
     * if module is not contained in source set
     * 
     * @param moduleName
     * @param cause
     */
    public DuraCModuleNotFoundException(String moduleName, DuraTree cause) {
        // Adds the tree node position so the error points at the referencing source.
        super(String.format(msg, moduleName), cause.getPositionDescription());
    }
}
