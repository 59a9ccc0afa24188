/*
 * Checked compilation exception for an unknown variable. It keeps the variable's name in a public
 * field next to the formatted message.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;

public class DuraUnknownVariableException extends DuraUnspecificCompliationException{

    public final String name;

    public DuraUnknownVariableException(Variable<?> var) {
        super(String.format("unknown variable: %s", var.name));
        this.name = var.name;
    }

}
