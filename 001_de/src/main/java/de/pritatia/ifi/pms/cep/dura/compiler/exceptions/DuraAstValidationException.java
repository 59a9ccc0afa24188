package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import org.antlr.runtime.RecognitionException;

/**
 * represents an non-recoverable problem in the abstract syntax tree of one module
 */
public class DuraAstValidationException extends DuraCompilationException {

    /**
     * create an exception from the given ANTLR exception
     * 
     * @param e
     * @param filename
     */
    public DuraAstValidationException(RecognitionException e, String filename) {
        // Uses the line reported by ANTLR, so the position names the source file and line.
        super(e.getMessage(), filename, e.line);
    }


}
