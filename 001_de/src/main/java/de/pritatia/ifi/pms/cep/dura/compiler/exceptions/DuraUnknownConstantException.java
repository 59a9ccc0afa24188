/*
 * Checked compilation exception that puts an undefined constant's name into a fixed message.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

public class DuraUnknownConstantException extends DuraUnspecificCompliationException{

	public DuraUnknownConstantException(String name) {
		super(String.format("found undefined constant name: %s", name));
	}
}
