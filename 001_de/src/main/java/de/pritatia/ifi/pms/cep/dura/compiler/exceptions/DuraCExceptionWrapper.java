/*
 * Unchecked wrapper that holds a checked compilation exception in a public field, so the error can
 * be thrown as a RuntimeException.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;

public class DuraCExceptionWrapper extends RuntimeException{

    /**
     * The wrapped exception
     */
    public final DuraUnspecificCompliationException cause;
    
    /**
     * A type error is converted into an unknown-attribute exception built from its simple message.
     * Throwable.getCause() stays null, so the error must be read from the field.
     */
    public DuraCExceptionWrapper(TSA_TypeException cause) {
        this.cause = new DuraUnknownAttributeException(cause.getSimpleMessage());
    }
    
    public DuraCExceptionWrapper(DuraUnspecificCompliationException cause) {
        this.cause = cause;
    }
}
