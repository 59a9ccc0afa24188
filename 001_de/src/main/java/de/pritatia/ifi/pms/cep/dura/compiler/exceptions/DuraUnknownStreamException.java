/*
 * Checked compilation exception that puts an unknown stream's name into a fixed message.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

public class DuraUnknownStreamException extends DuraUnspecificCompliationException{

	public DuraUnknownStreamException(String name) {
		super(String.format("found unknown stream name: %s", name));
	}

}
