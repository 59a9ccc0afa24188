/*
 * Checked compilation exception that passes the caller's message unchanged to its base class.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

public class DuraUnexpectedTypeException extends DuraUnspecificCompliationException{

    public DuraUnexpectedTypeException(String msg) {
        super(msg);
    }

}
