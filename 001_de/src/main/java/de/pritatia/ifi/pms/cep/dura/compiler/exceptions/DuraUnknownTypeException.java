/*
 * Checked compilation exception that puts an unknown type's name into a fixed message.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

public class DuraUnknownTypeException extends DuraUnspecificCompliationException{

	public DuraUnknownTypeException(String name) {
		super(String.format("found unknown type name: %s", name));
	}

}
