/*
 * Checked compilation exception whose message says the given name cannot be seen from the current
 * context.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

public class DuraVisibilityException extends DuraUnspecificCompliationException {

    public DuraVisibilityException(String name) {
        super(String.format("%s is not visible from this context", name));
    }

}
